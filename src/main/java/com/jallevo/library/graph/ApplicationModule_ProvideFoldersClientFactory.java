/*
 * Dagger Factory for FoldersClient that holds one Provider for each of the client's six
 * dependencies and resolves all of them on every get. It passes the values to
 * ApplicationModule.provideFoldersClient in the order the module declares, and a null result
 * throws a NullPointerException. The module method has no scope, so each get yields a new client.
 * Only dependencies whose own bindings are scoped are shared between clients.
 */
package com.jallevo.library.graph;

import android.content.Context;

import com.jallevo.library.clients.EventDriver;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.networking.api.PCApiConnector;
import com.jallevo.library.networking.folders.FoldersClient;
import com.jallevo.library.networking.parser.ErrorHandler;
import com.jallevo.library.networking.task.BackgroundTasksManager2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideFoldersClientFactory implements Factory<FoldersClient> {
  private final ApplicationModule module;
  private final Provider<EventDriver> eventDriverProvider;
  private final Provider<PCApiConnector> apiConnectorProvider;
  private final Provider<DBHelper> dbHelperProvider;
  private final Provider<ErrorHandler> errorHandlerProvider;
  private final Provider<BackgroundTasksManager2> backgroundTasksManager2Provider;
  private final Provider<Context> contextProvider;

  /**
   * Parameter order must match create and the module method; the asserts that guard against null
   * run only when assertions are enabled.
   */
  public ApplicationModule_ProvideFoldersClientFactory(
      ApplicationModule module, 
      Provider<EventDriver> eventDriverProvider, 
      Provider<PCApiConnector> apiConnectorProvider, 
      Provider<DBHelper> dbHelperProvider, 
      Provider<ErrorHandler> errorHandlerProvider, 
      Provider<BackgroundTasksManager2> backgroundTasksManager2Provider, 
      Provider<Context> contextProvider) {  
    assert module != null;
    this.module = module;
    assert eventDriverProvider != null;
    this.eventDriverProvider = eventDriverProvider;
    assert apiConnectorProvider != null;
    this.apiConnectorProvider = apiConnectorProvider;
    assert dbHelperProvider != null;
    this.dbHelperProvider = dbHelperProvider;
    assert errorHandlerProvider != null;
    this.errorHandlerProvider = errorHandlerProvider;
    assert backgroundTasksManager2Provider != null;
    this.backgroundTasksManager2Provider = backgroundTasksManager2Provider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public FoldersClient get() {  
    // Java evaluates the arguments left to right, so the providers are asked in parameter order.
    // If an earlier get throws, the later dependencies are never created.
    return Preconditions.checkNotNull(
        module.provideFoldersClient(eventDriverProvider.get(), apiConnectorProvider.get(), dbHelperProvider.get(), errorHandlerProvider.get(), backgroundTasksManager2Provider.get(), contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FoldersClient> create(
      ApplicationModule module, 
      Provider<EventDriver> eventDriverProvider, 
      Provider<PCApiConnector> apiConnectorProvider, 
      Provider<DBHelper> dbHelperProvider, 
      Provider<ErrorHandler> errorHandlerProvider, 
      Provider<BackgroundTasksManager2> backgroundTasksManager2Provider, 
      Provider<Context> contextProvider) {  
    return new ApplicationModule_ProvideFoldersClientFactory(module, eventDriverProvider, apiConnectorProvider, dbHelperProvider, errorHandlerProvider, backgroundTasksManager2Provider, contextProvider);
  }

  /** Proxies {@link ApplicationModule#provideFoldersClient(EventDriver, PCApiConnector, DBHelper, ErrorHandler, BackgroundTasksManager2, Context)}. */
  public static FoldersClient proxyProvideFoldersClient(ApplicationModule instance, EventDriver eventDriver, PCApiConnector apiConnector, DBHelper dbHelper, ErrorHandler errorHandler, BackgroundTasksManager2 backgroundTasksManager2, Context context) {  
    return instance.provideFoldersClient(eventDriver, apiConnector, dbHelper, errorHandler, backgroundTasksManager2, context);
  }
}
