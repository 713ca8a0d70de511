/*
 * Produces SharesClient instances for Dagger by passing the event driver, database helper and API
 * connector from three providers to SharesModule.provideSharesClient. The constructor stores the
 * module and providers, and get() asks each provider for a value on every call. The static create
 * method builds the factory, and the proxy method calls the module directly without the null
 * check.
 */
package com.jallevo.shares;

import com.jallevo.abstraction.networking.clients.SharesClient;
import com.jallevo.library.clients.EventDriver;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.networking.api.PCApiConnector;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SharesModule_ProvideSharesClientFactory implements Factory<SharesClient> {
  private final SharesModule module;
  private final Provider<EventDriver> eventDriverProvider;
  private final Provider<DBHelper> dbHelperProvider;
  private final Provider<PCApiConnector> apiConnectorProvider;

  public SharesModule_ProvideSharesClientFactory(SharesModule module, Provider<EventDriver> eventDriverProvider, Provider<DBHelper> dbHelperProvider, Provider<PCApiConnector> apiConnectorProvider) {  
    // Checked only when Java assertions are enabled; with them off, a null provider is stored
    // silently and fails on the first get().
    assert module != null;
    this.module = module;
    assert eventDriverProvider != null;
    this.eventDriverProvider = eventDriverProvider;
    assert dbHelperProvider != null;
    this.dbHelperProvider = dbHelperProvider;
    assert apiConnectorProvider != null;
    this.apiConnectorProvider = apiConnectorProvider;
  }

  @Override public SharesClient get() {  
    // Rejects a null result with NullPointerException, because the @Provides method is not marked
    // @Nullable.
    return Preconditions.checkNotNull(
        module.provideSharesClient(eventDriverProvider.get(), dbHelperProvider.get(), apiConnectorProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SharesClient> create(SharesModule module, Provider<EventDriver> eventDriverProvider, Provider<DBHelper> dbHelperProvider, Provider<PCApiConnector> apiConnectorProvider) {  
    return new SharesModule_ProvideSharesClientFactory(module, eventDriverProvider, dbHelperProvider, apiConnectorProvider);
  }

  public static SharesClient proxyProvideSharesClient(SharesModule instance, EventDriver eventDriver, DBHelper dbHelper, PCApiConnector apiConnector) {  
    // Bypasses the providers and the null check, calling the module with objects the caller
    // already holds.
    return instance.provideSharesClient(eventDriver, dbHelper, apiConnector);
  }
}
