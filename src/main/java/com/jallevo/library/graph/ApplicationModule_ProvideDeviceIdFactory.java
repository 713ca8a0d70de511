/*
 * Dagger Factory for the device id String. Each get pulls a DeviceIdProvider from providerProvider
 * and passes it to ApplicationModule.provideDeviceId. The factory caches nothing, so every get
 * calls the module again. A null id throws a NullPointerException with the given message, while
 * proxyProvideDeviceId calls the module without that check.
 */
package com.jallevo.library.graph;

import com.jallevo.library.utils.device.DeviceIdProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideDeviceIdFactory implements Factory<String> {
  private final ApplicationModule module;
  private final Provider<DeviceIdProvider> providerProvider;

  public ApplicationModule_ProvideDeviceIdFactory(ApplicationModule module, Provider<DeviceIdProvider> providerProvider) {  
    assert module != null;
    this.module = module;
    assert providerProvider != null;
    this.providerProvider = providerProvider;
  }

  @Override
  public String get() {  
    return Preconditions.checkNotNull(
        module.provideDeviceId(providerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<String> create(ApplicationModule module, Provider<DeviceIdProvider> providerProvider) {  
    return new ApplicationModule_ProvideDeviceIdFactory(module, providerProvider);
  }

  /** Proxies {@link ApplicationModule#provideDeviceId(DeviceIdProvider)}. */
  public static String proxyProvideDeviceId(ApplicationModule instance, DeviceIdProvider provider) {  
    return instance.provideDeviceId(provider);
  }
}
