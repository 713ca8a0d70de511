/*
 * Lets the module's loading executor be requested as a Factory. get calls the module method on
 * every request and turns a null result into a NullPointerException. proxyProvideLoadingExecutor
 * calls the same method directly, without that null check.
 */
package com.jallevo.library.navigation;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.concurrent.ExecutorService;

public final class NavigationModule_ProvideLoadingExecutorFactory
    implements Factory<ExecutorService> {
  private final NavigationModule module;

  public NavigationModule_ProvideLoadingExecutorFactory(NavigationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ExecutorService get() {
    // With this module, each get yields a separate new executor rather than a shared one.
    return Preconditions.checkNotNull(
        module.provideLoadingExecutor(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ExecutorService> create(NavigationModule module) {
    return new NavigationModule_ProvideLoadingExecutorFactory(module);
  }

  public static ExecutorService proxyProvideLoadingExecutor(NavigationModule instance) {
    return instance.provideLoadingExecutor();
  }
}
