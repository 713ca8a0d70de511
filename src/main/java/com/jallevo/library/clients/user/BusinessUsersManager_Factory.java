/*
 * Builds BusinessUsersManager instances for dagger from three javax.inject Providers. Each get()
 * takes a current value from every provider and constructs a new manager. Whether callers share
 * one instance therefore depends on the component's scoping, not on this factory.
 */
package com.jallevo.library.clients.user;

import com.jallevo.library.clients.EventDriver;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.networking.api.PCApiConnector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BusinessUsersManager_Factory implements Factory<BusinessUsersManager> {
  private final Provider<DBHelper> dB_linkProvider;
  private final Provider<PCApiConnector> aPIConnectorProvider;
  private final Provider<EventDriver> eventDriverProvider;

  public BusinessUsersManager_Factory(
      Provider<DBHelper> dB_linkProvider,
      Provider<PCApiConnector> aPIConnectorProvider,
      Provider<EventDriver> eventDriverProvider) {
    // Null providers are rejected only when Java assertions are enabled. Otherwise a null one
    // surfaces as NullPointerException in get().
    assert dB_linkProvider != null;
    this.dB_linkProvider = dB_linkProvider;
    assert aPIConnectorProvider != null;
    this.aPIConnectorProvider = aPIConnectorProvider;
    assert eventDriverProvider != null;
    this.eventDriverProvider = eventDriverProvider;
  }

  @Override
  public BusinessUsersManager get() {
    return new BusinessUsersManager(
        dB_linkProvider.get(), aPIConnectorProvider.get(), eventDriverProvider.get());
  }

  /**
   * Static creator, equivalent to the constructor, returned as the Factory interface.
   */
  public static Factory<BusinessUsersManager> create(
      Provider<DBHelper> dB_linkProvider,
      Provider<PCApiConnector> aPIConnectorProvider,
      Provider<EventDriver> eventDriverProvider) {
    return new BusinessUsersManager_Factory(dB_linkProvider, aPIConnectorProvider, eventDriverProvider);
  }
}
