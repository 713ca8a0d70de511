/*
 * Supplies LinksClient. get resolves the context, event driver, database helper and API connector
 * from their providers at call time. It passes them to LinksModule.provideLinksClient, which
 * constructs a new LinksClient. A null from that method raises NullPointerException. create builds
 * this provider from the module and the four providers.
 */
package com.jallevo.graph;

import android.content.Context;

import com.jallevo.abstraction.networking.clients.LinksClient;
import com.jallevo.library.clients.EventDriver;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.networking.api.PCApiConnector;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LinksModule_ProvideLinksClientFactory implements Factory<LinksClient> {
  private final LinksModule module;

  private final Provider<Context> contextProvider;

  private final Provider<EventDriver> eventDriverProvider;

  private final Provider<DBHelper> dbHelperProvider;

  private final Provider<PCApiConnector> apiConnectorProvider;

  /**
   * Stores the providers without calling them; the asserts run only when assertions are enabled.
   */
  public LinksModule_ProvideLinksClientFactory(LinksModule module, Provider<Context> contextProvider, Provider<EventDriver> eventDriverProvider, Provider<DBHelper> dbHelperProvider, Provider<PCApiConnector> apiConnectorProvider) {  
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert eventDriverProvider != null;
    this.eventDriverProvider = eventDriverProvider;
    assert dbHelperProvider != null;
    this.dbHelperProvider = dbHelperProvider;
    assert apiConnectorProvider != null;
    this.apiConnectorProvider = apiConnectorProvider;
  }

  @Override 
  public LinksClient get() {  
    // Each call to get builds a new LinksClient. A null from the module method would raise
    // NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideLinksClient(contextProvider.get(), eventDriverProvider.get(), dbHelperProvider.get(), apiConnectorProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LinksClient> create(LinksModule module, Provider<Context> contextProvider, Provider<EventDriver> eventDriverProvider, Provider<DBHelper> dbHelperProvider, Provider<PCApiConnector> apiConnectorProvider) {  
    return new LinksModule_ProvideLinksClientFactory(module, contextProvider, eventDriverProvider, dbHelperProvider, apiConnectorProvider);
  }
}
