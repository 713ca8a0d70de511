/*
 * Dagger Factory for Clock whose get() calls ApplicationModule.provideClock afresh each time and
 * rejects a null result.
 */
package com.jallevo.library.graph;

import com.jallevo.library.utils.Clock;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideClockFactory implements Factory<Clock> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideClockFactory(ApplicationModule module) {
    // An assert, so enforced only with assertions enabled; a null module otherwise fails at get().
    assert module != null;
    this.module = module;
  }

  @Override
  public Clock get() {
    return Preconditions.checkNotNull(
        module.provideClock(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * create() and the constructor are interchangeable ways to obtain this factory.
   */
  public static Factory<Clock> create(ApplicationModule module) {
    return new ApplicationModule_ProvideClockFactory(module);
  }

  /** Proxies {@link ApplicationModule#provideClock()}. */
  public static Clock proxyProvideClock(ApplicationModule instance) {
    return instance.provideClock();
  }
}
