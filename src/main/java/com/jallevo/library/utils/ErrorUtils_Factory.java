/*
 * Dagger factory for ErrorUtils. It holds providers for the application context, EventDriver,
 * DBHelper and PCApiConnector. Each get() builds a new ErrorUtils from a fresh get() on every
 * provider, passed in that order. create is a static shortcut for the constructor.
 */
package com.jallevo.library.utils;

import android.content.Context;

import com.jallevo.library.clients.EventDriver;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.networking.api.PCApiConnector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ErrorUtils_Factory implements Factory<ErrorUtils> {
  private final Provider<Context> applicationContextProvider;
  private final Provider<EventDriver> eventDriverProvider;
  private final Provider<DBHelper> dbHelperProvider;
  private final Provider<PCApiConnector> pcApiConnectorProvider;

  public ErrorUtils_Factory(
      Provider<Context> applicationContextProvider,
      Provider<EventDriver> eventDriverProvider,
      Provider<DBHelper> dbHelperProvider,
      Provider<PCApiConnector> pcApiConnectorProvider) {
    // These checks run only when Java assertions are enabled; otherwise a null provider is stored
    // and fails at the first get().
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
  public ErrorUtils get() {
    return new ErrorUtils(
        applicationContextProvider.get(),
        eventDriverProvider.get(),
        dbHelperProvider.get(),
        pcApiConnectorProvider.get());
  }

  public static Factory<ErrorUtils> create(
      Provider<Context> applicationContextProvider,
      Provider<EventDriver> eventDriverProvider,
      Provider<DBHelper> dbHelperProvider,
      Provider<PCApiConnector> pcApiConnectorProvider) {
    return new ErrorUtils_Factory(
        applicationContextProvider, eventDriverProvider, dbHelperProvider, pcApiConnectorProvider);
  }
}
