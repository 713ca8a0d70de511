/*
 * Dagger Factory that hands out the ApplicationStateProvider held by an ApplicationModule. get
 * delegates to the module on every call and throws a NullPointerException with the given message
 * if the module returns null. create wraps a module in a new factory, and the static proxy calls
 * the module method directly without the null check.
 */
package com.jallevo.library.graph;

import com.jallevo.library.ApplicationStateProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideApplicationStateProviderFactory implements Factory<ApplicationStateProvider> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideApplicationStateProviderFactory(ApplicationModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public ApplicationStateProvider get() {  
    return Preconditions.checkNotNull(
        module.provideApplicationStateProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ApplicationStateProvider> create(ApplicationModule module) {  
    return new ApplicationModule_ProvideApplicationStateProviderFactory(module);
  }

  /** Proxies {@link ApplicationModule#provideApplicationStateProvider()}. */
  public static ApplicationStateProvider proxyProvideApplicationStateProvider(ApplicationModule instance) {  
    return instance.provideApplicationStateProvider();
  }
}
