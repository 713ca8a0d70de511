/*
 * Dagger Factory that builds the DeviceIdProvider from two upstream providers, one for the
 * Application and one for the DeviceNameProvider. On get it fetches both, in that order, and
 * passes them to ApplicationModule.provideDeviceIdGenerator. A null return throws a
 * NullPointerException. proxyProvideDeviceIdGenerator lets a caller that already holds both values
 * call the module directly, skipping the null check.
 */
package com.jallevo.library.graph;

import android.app.Application;

import com.jallevo.library.utils.device.DeviceIdProvider;
import com.jallevo.library.utils.device.DeviceNameProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideDeviceIdGeneratorFactory implements Factory<DeviceIdProvider> {
  private final ApplicationModule module;
  private final Provider<Application> appContextProvider;
  private final Provider<DeviceNameProvider> deviceNameProvider;

  public ApplicationModule_ProvideDeviceIdGeneratorFactory(ApplicationModule module, Provider<Application> appContextProvider, Provider<DeviceNameProvider> deviceNameProvider) {  
    assert module != null;
    this.module = module;
    assert appContextProvider != null;
    this.appContextProvider = appContextProvider;
    assert deviceNameProvider != null;
    this.deviceNameProvider = deviceNameProvider;
  }

  @Override
  public DeviceIdProvider get() {  
    return Preconditions.checkNotNull(
        module.provideDeviceIdGenerator(appContextProvider.get(), deviceNameProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DeviceIdProvider> create(ApplicationModule module, Provider<Application> appContextProvider, Provider<DeviceNameProvider> deviceNameProvider) {  
    return new ApplicationModule_ProvideDeviceIdGeneratorFactory(module, appContextProvider, deviceNameProvider);
  }

  /** Proxies {@link ApplicationModule#provideDeviceIdGenerator(Application, DeviceNameProvider)}. */
  public static DeviceIdProvider proxyProvideDeviceIdGenerator(ApplicationModule instance, Application context, DeviceNameProvider deviceNameProvider) {  
    return instance.provideDeviceIdGenerator(context, deviceNameProvider);
  }
}
