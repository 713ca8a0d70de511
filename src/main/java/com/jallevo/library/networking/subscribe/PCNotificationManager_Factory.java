/*
 * Builds PCNotificationManager instances for Dagger: each get() pulls the three dependencies from
 * their providers, calls the constructor, then runs the members injector on the new instance. The
 * static create method returns a new factory for the given providers.
 */
package com.jallevo.library.networking.subscribe;

import com.jallevo.library.clients.EventDriver;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.networking.api.PCApiConnector;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class PCNotificationManager_Factory implements Factory<PCNotificationManager> {
  private final MembersInjector<PCNotificationManager> pCNotificationManagerMembersInjector;
  private final Provider<EventDriver> eventDriverProvider;
  private final Provider<PCApiConnector> pcApiConnectorProvider;
  private final Provider<DBHelper> dbHelperProvider;

  public PCNotificationManager_Factory(
      MembersInjector<PCNotificationManager> pCNotificationManagerMembersInjector,
      Provider<EventDriver> eventDriverProvider,
      Provider<PCApiConnector> pcApiConnectorProvider,
      Provider<DBHelper> dbHelperProvider) {
    // These null checks run only when Java assertions are enabled.
    assert pCNotificationManagerMembersInjector != null;
    this.pCNotificationManagerMembersInjector = pCNotificationManagerMembersInjector;
    assert eventDriverProvider != null;
    this.eventDriverProvider = eventDriverProvider;
    assert pcApiConnectorProvider != null;
    this.pcApiConnectorProvider = pcApiConnectorProvider;
    assert dbHelperProvider != null;
    this.dbHelperProvider = dbHelperProvider;
  }

  @Override
  public PCNotificationManager get() {
    // Constructor injection happens first; members injection then fills any injectable fields or
    // methods on that same object, which is returned.
    return MembersInjectors.injectMembers(
        pCNotificationManagerMembersInjector,
        new PCNotificationManager(
            eventDriverProvider.get(), pcApiConnectorProvider.get(), dbHelperProvider.get()));
  }

  public static Factory<PCNotificationManager> create(
      MembersInjector<PCNotificationManager> pCNotificationManagerMembersInjector,
      Provider<EventDriver> eventDriverProvider,
      Provider<PCApiConnector> pcApiConnectorProvider,
      Provider<DBHelper> dbHelperProvider) {
    return new PCNotificationManager_Factory(
        pCNotificationManagerMembersInjector,
        eventDriverProvider,
        pcApiConnectorProvider,
        dbHelperProvider);
  }
}
