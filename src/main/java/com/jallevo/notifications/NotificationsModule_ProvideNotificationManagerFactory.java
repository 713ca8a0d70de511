/*
 * Dagger factory for PCNotificationManager that delegates to
 * NotificationsModule.provideNotificationManager. get() resolves the event driver, API connector
 * and database helper from their providers on every call and builds a new manager each time. Any
 * sharing of a single instance has to come from the provider that wraps this factory. The static
 * proxy calls the module directly with values the caller has already resolved.
 */
package com.jallevo.notifications;

import com.jallevo.library.clients.EventDriver;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.networking.api.PCApiConnector;
import com.jallevo.networking.subscribe.PCNotificationManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NotificationsModule_ProvideNotificationManagerFactory implements Factory<PCNotificationManager> {
  private final NotificationsModule module;

  private final Provider<EventDriver> eventDriverProvider;

  private final Provider<PCApiConnector> apiConnectorProvider;

  private final Provider<DBHelper> dbHelperProvider;

  public NotificationsModule_ProvideNotificationManagerFactory(
      NotificationsModule module,
      Provider<EventDriver> eventDriverProvider,
      Provider<PCApiConnector> apiConnectorProvider,
      Provider<DBHelper> dbHelperProvider) {  
    assert module != null;
    this.module = module;
    assert eventDriverProvider != null;
    this.eventDriverProvider = eventDriverProvider;
    assert apiConnectorProvider != null;
    this.apiConnectorProvider = apiConnectorProvider;
    assert dbHelperProvider != null;
    this.dbHelperProvider = dbHelperProvider;
  }

  @Override
  public PCNotificationManager get() {  
    // A null return from the @Provides method is turned into a NullPointerException with this
    // message, since the method is not marked @Nullable.
    return Preconditions.checkNotNull(
        module.provideNotificationManager(
            eventDriverProvider.get(), apiConnectorProvider.get(), dbHelperProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PCNotificationManager> create(
      NotificationsModule module,
      Provider<EventDriver> eventDriverProvider,
      Provider<PCApiConnector> apiConnectorProvider,
      Provider<DBHelper> dbHelperProvider) {
    return new NotificationsModule_ProvideNotificationManagerFactory(
        module, eventDriverProvider, apiConnectorProvider, dbHelperProvider);
  }

  /**
   * Unlike get(), this skips the null check and takes dependencies the caller has already resolved
   * rather than their providers.
   */
  public static PCNotificationManager proxyProvideNotificationManager(
      NotificationsModule instance,
      EventDriver eventDriver,
      PCApiConnector apiConnector,
      DBHelper dbHelper) {
    return instance.provideNotificationManager(eventDriver, apiConnector, dbHelper);
  }
}
