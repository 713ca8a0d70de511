/*
 * A Dagger factory that builds a SharesClient. Each get() call pulls a fresh EventDriver, DBHelper
 * and PCApiConnector from the providers, passes them to the constructor, and then runs member
 * injection on the new instance.
 */
package com.jallevo.abstraction.networking.clients;

import com.jallevo.library.clients.EventDriver;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.networking.api.PCApiConnector;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class SharesClient_Factory implements Factory<SharesClient> {
  private final MembersInjector<SharesClient> sharesClientMembersInjector;
  private final Provider<EventDriver> eventDriverProvider;
  private final Provider<DBHelper> dbHelperProvider;
  private final Provider<PCApiConnector> pcApiConnectorProvider;

  public SharesClient_Factory(
      MembersInjector<SharesClient> sharesClientMembersInjector,
      Provider<EventDriver> eventDriverProvider,
      Provider<DBHelper> dbHelperProvider,
      Provider<PCApiConnector> pcApiConnectorProvider) {
    // These asserts reject null providers only when the JVM runs with assertions enabled.
    // Otherwise a null is stored and fails later inside get().
    assert sharesClientMembersInjector != null;
    this.sharesClientMembersInjector = sharesClientMembersInjector;
    assert eventDriverProvider != null;
    this.eventDriverProvider = eventDriverProvider;
    assert dbHelperProvider != null;
    this.dbHelperProvider = dbHelperProvider;
    assert pcApiConnectorProvider != null;
    this.pcApiConnectorProvider = pcApiConnectorProvider;
  }

  @Override
  public SharesClient get() {
    // Each call builds a new SharesClient, so there is no caching here. Field and method injection
    // runs after construction, so injected members are not yet set while the constructor runs.
    return MembersInjectors.injectMembers(
        sharesClientMembersInjector,
        new SharesClient(eventDriverProvider.get(), dbHelperProvider.get(), pcApiConnectorProvider.get()));
  }

  /**
   * This does the same as calling the constructor directly. It is typed as the Factory interface
   * for the callers that wire the graph.
   */
  public static Factory<SharesClient> create(
      MembersInjector<SharesClient> sharesClientMembersInjector,
      Provider<EventDriver> eventDriverProvider,
      Provider<DBHelper> dbHelperProvider,
      Provider<PCApiConnector> pcApiConnectorProvider) {
    return new SharesClient_Factory(
        sharesClientMembersInjector, eventDriverProvider, dbHelperProvider, pcApiConnectorProvider);
  }
}
