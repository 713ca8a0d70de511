/*
 * Dagger Factory for EventDriver. get calls ApplicationModule.provideEventDriver each time and
 * turns a null result into a NullPointerException. create and the unchecked static proxy give
 * other routes to the same module method.
 */
package com.jallevo.library.graph;

import com.jallevo.library.clients.EventDriver;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideEventDriverFactory implements Factory<EventDriver> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideEventDriverFactory(ApplicationModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public EventDriver get() {  
    return Preconditions.checkNotNull(
        module.provideEventDriver(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<EventDriver> create(ApplicationModule module) {  
    return new ApplicationModule_ProvideEventDriverFactory(module);
  }

  /** Proxies {@link ApplicationModule#provideEventDriver()}. */
  public static EventDriver proxyProvideEventDriver(ApplicationModule instance) {  
    return instance.provideEventDriver();
  }
}
