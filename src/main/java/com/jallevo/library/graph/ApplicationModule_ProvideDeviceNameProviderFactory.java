/*
 * Dagger Factory for DeviceNameProvider with no upstream dependencies. get asks the module for a
 * provider on each call and throws a NullPointerException if the module returns null. create is
 * the static route to a new factory, and proxyProvideDeviceNameProvider calls the module directly
 * without the null check.
 */
package com.jallevo.library.graph;

import com.jallevo.library.utils.device.DeviceNameProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideDeviceNameProviderFactory implements Factory<DeviceNameProvider> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideDeviceNameProviderFactory(ApplicationModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public DeviceNameProvider get() {  
    return Preconditions.checkNotNull(
        module.provideDeviceNameProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DeviceNameProvider> create(ApplicationModule module) {  
    return new ApplicationModule_ProvideDeviceNameProviderFactory(module);
  }

  /** Proxies {@link ApplicationModule#provideDeviceNameProvider()}. */
  public static DeviceNameProvider proxyProvideDeviceNameProvider(ApplicationModule instance) {  
    return instance.provideDeviceNameProvider();
  }
}
