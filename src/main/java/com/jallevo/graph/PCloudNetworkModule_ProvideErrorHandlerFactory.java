/*
 * Supplies the ErrorHandler binding. It takes the PCErrorUtils instance from its provider and
 * passes it to PCloudNetworkModule.provideErrorHandler, which returns it unchanged as the
 * interface type.
 */
package com.jallevo.graph;

import com.jallevo.library.networking.parser.ErrorHandler;
import com.jallevo.utils.PCErrorUtils;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PCloudNetworkModule_ProvideErrorHandlerFactory implements Factory<ErrorHandler> {
  private final PCloudNetworkModule module;

  private final Provider<PCErrorUtils> errorUtilsProvider;

  public PCloudNetworkModule_ProvideErrorHandlerFactory(PCloudNetworkModule module, Provider<PCErrorUtils> errorUtilsProvider) {
    assert module != null;
    this.module = module;
    assert errorUtilsProvider != null;
    this.errorUtilsProvider = errorUtilsProvider;
  }

  @Override
  public ErrorHandler get() {
    return Preconditions.checkNotNull(
        module.provideErrorHandler(errorUtilsProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ErrorHandler> create(PCloudNetworkModule module, Provider<PCErrorUtils> errorUtilsProvider) {  
      return new PCloudNetworkModule_ProvideErrorHandlerFactory(module, errorUtilsProvider);
  }
}
