/*
 * Dagger Factory for the device name String. Each get takes a DeviceNameProvider from
 * providerProvider and hands it to ApplicationModule.provideDeviceName, and a null name throws a
 * NullPointerException with the given message. The factory keeps no result between calls.
 * proxyProvideDeviceName reaches the same module method with a provider the caller supplies, and
 * it does not check the result.
 */
package com.jallevo.library.graph;

import com.jallevo.library.utils.device.DeviceNameProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideDeviceNameFactory implements Factory<String> {
  private final ApplicationModule module;
  private final Provider<DeviceNameProvider> providerProvider;

  public ApplicationModule_ProvideDeviceNameFactory(ApplicationModule module, Provider<DeviceNameProvider> providerProvider) {  
    assert module != null;
    this.module = module;
    assert providerProvider != null;
    this.providerProvider = providerProvider;
  }

  @Override
  public String get() {  
    return Preconditions.checkNotNull(
        module.provideDeviceName(providerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<String> create(ApplicationModule module, Provider<DeviceNameProvider> providerProvider) {  
    return new ApplicationModule_ProvideDeviceNameFactory(module, providerProvider);
  }

  /** Proxies {@link ApplicationModule#provideDeviceName(DeviceNameProvider)}. */
  public static String proxyProvideDeviceName(ApplicationModule instance, DeviceNameProvider provider) {  
    return instance.provideDeviceName(provider);
  }
}
