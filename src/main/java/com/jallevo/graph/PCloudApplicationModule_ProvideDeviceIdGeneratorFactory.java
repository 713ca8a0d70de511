/*
 * Supplies the DeviceIdGenerator binding. It takes the Application from its provider, passes it to
 * PCloudApplicationModule.provideDeviceIdGenerator, and rejects a null result.
 */
package com.jallevo.graph;

import android.app.Application;

import com.jallevo.utils.deviceid.DeviceIdGenerator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PCloudApplicationModule_ProvideDeviceIdGeneratorFactory implements Factory<DeviceIdGenerator> {
  private final PCloudApplicationModule module;

  private final Provider<Application> appContextProvider;

  /**
   * The asserts reject a null module or provider only when assertions are enabled; otherwise the
   * null surfaces as a NullPointerException in get().
   */
  public PCloudApplicationModule_ProvideDeviceIdGeneratorFactory(PCloudApplicationModule module, Provider<Application> appContextProvider) {
    assert module != null;
    this.module = module;
    assert appContextProvider != null;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public DeviceIdGenerator get() {
    return Preconditions.checkNotNull(
        module.provideDeviceIdGenerator(appContextProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DeviceIdGenerator> create(PCloudApplicationModule module, Provider<Application> appContextProvider) {  
      return new PCloudApplicationModule_ProvideDeviceIdGeneratorFactory(module, appContextProvider);
  }
}
