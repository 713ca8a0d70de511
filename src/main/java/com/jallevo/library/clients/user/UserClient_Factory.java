/*
 * Provides UserClient instances for dagger. get() builds a new UserClient from the three
 * providers' current values, then runs the members injector on it before returning it. Anything
 * that injector sets is therefore set only after the constructor has finished. The constructor
 * checks its arguments only through assert, so null checks happen only when assertions are
 * enabled.
 */
package com.jallevo.library.clients.user;

import com.jallevo.library.clients.EventDriver;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.networking.api.PCApiConnector;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class UserClient_Factory implements Factory<UserClient> {
  private final MembersInjector<UserClient> userClientMembersInjector;
  private final Provider<EventDriver> eventDriverProvider;
  private final Provider<DBHelper> dB_linkProvider;
  private final Provider<PCApiConnector> aPIConnectorProvider;

  public UserClient_Factory(
      MembersInjector<UserClient> userClientMembersInjector,
      Provider<EventDriver> eventDriverProvider,
      Provider<DBHelper> dB_linkProvider,
      Provider<PCApiConnector> aPIConnectorProvider) {
    assert userClientMembersInjector != null;
    this.userClientMembersInjector = userClientMembersInjector;
    assert eventDriverProvider != null;
    this.eventDriverProvider = eventDriverProvider;
    assert dB_linkProvider != null;
    this.dB_linkProvider = dB_linkProvider;
    assert aPIConnectorProvider != null;
    this.aPIConnectorProvider = aPIConnectorProvider;
  }

  @Override
  public UserClient get() {
    // Member injection runs after construction, so members it sets are not yet available while the
    // UserClient constructor runs.
    return MembersInjectors.injectMembers(
        userClientMembersInjector,
        new UserClient(
            eventDriverProvider.get(), dB_linkProvider.get(), aPIConnectorProvider.get()));
  }

  /**
   * Static creator returning the factory as its Factory interface.
   */
  public static Factory<UserClient> create(
      MembersInjector<UserClient> userClientMembersInjector,
      Provider<EventDriver> eventDriverProvider,
      Provider<DBHelper> dB_linkProvider,
      Provider<PCApiConnector> aPIConnectorProvider) {
    return new UserClient_Factory(
        userClientMembersInjector, eventDriverProvider, dB_linkProvider, aPIConnectorProvider);
  }
}
