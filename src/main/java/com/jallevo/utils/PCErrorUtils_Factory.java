/*
 * Builds PCErrorUtils instances for Dagger. Each get() pulls a context, an event driver, a
 * database helper and an API connector from the stored providers and passes them to the
 * PCErrorUtils constructor. It then runs the members injector on the new object, so field
 * injection finishes before the object is returned. The providers are read on every get(), so
 * whether callers share one PCErrorUtils depends on how the providers are scoped. create() is a
 * static shorthand for the constructor.
 */
package com.jallevo.utils;

import android.content.Context;

import com.jallevo.library.clients.EventDriver;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.networking.api.PCApiConnector;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class PCErrorUtils_Factory implements Factory<PCErrorUtils> {
  private final MembersInjector<PCErrorUtils> pCErrorUtilsMembersInjector;

  private final Provider<Context> applicationContextProvider;

  private final Provider<EventDriver> eventDriverProvider;

  private final Provider<DBHelper> dbHelperProvider;

  private final Provider<PCApiConnector> pcApiConnectorProvider;

  public PCErrorUtils_Factory(
      MembersInjector<PCErrorUtils> pCErrorUtilsMembersInjector,
      Provider<Context> applicationContextProvider,
      Provider<EventDriver> eventDriverProvider,
      Provider<DBHelper> dbHelperProvider,
      Provider<PCApiConnector> pcApiConnectorProvider) {
    // These asserts run only when the JVM has assertions enabled; otherwise a null provider is
    // stored and fails with a NullPointerException at the first get().
    assert pCErrorUtilsMembersInjector != null;
    this.pCErrorUtilsMembersInjector = pCErrorUtilsMembersInjector;
    assert applicationContextProvider != null;
    this.applicationContextProvider = applicationContextProvider;
    assert eventDriverProvider != null;
    this.eventDriverProvider = eventDriverProvider;
    assert dbHelperProvider != null;
    this.dbHelperProvider = dbHelperProvider;
    assert pcApiConnectorProvider != null;
    this.pcApiConnectorProvider = pcApiConnectorProvider;
  }

  @Override
  public PCErrorUtils get() {
    // Constructor arguments are resolved first and member injection runs second, on the same
    // instance that is returned.
    return MembersInjectors.injectMembers(
        pCErrorUtilsMembersInjector,
        new PCErrorUtils(
            applicationContextProvider.get(),
            eventDriverProvider.get(),
            dbHelperProvider.get(),
            pcApiConnectorProvider.get()));
  }

  public static Factory<PCErrorUtils> create(
      MembersInjector<PCErrorUtils> pCErrorUtilsMembersInjector,
      Provider<Context> applicationContextProvider,
      Provider<EventDriver> eventDriverProvider,
      Provider<DBHelper> dbHelperProvider,
      Provider<PCApiConnector> pcApiConnectorProvider) {
    return new PCErrorUtils_Factory(
        pCErrorUtilsMembersInjector,
        applicationContextProvider,
        eventDriverProvider,
        dbHelperProvider,
        pcApiConnectorProvider);
  }
}
