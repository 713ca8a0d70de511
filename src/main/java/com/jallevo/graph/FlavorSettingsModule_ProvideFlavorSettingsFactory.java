/*
 * Supplies FlavorSettings. get resolves the Application from contextProvider and calls
 * FlavorSettingsModule.provideFlavorSettings, which builds a new AndroidXmlFlavorSettings each
 * time. A null result raises NullPointerException. create makes this provider, and
 * proxyProvideFlavorSettings calls the module method directly without the check.
 */
package com.jallevo.graph;

import android.app.Application;

import com.jallevo.flavors.FlavorSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FlavorSettingsModule_ProvideFlavorSettingsFactory implements Factory<FlavorSettings> {
  private final FlavorSettingsModule module;

  private final Provider<Application> contextProvider;

  public FlavorSettingsModule_ProvideFlavorSettingsFactory(FlavorSettingsModule module, Provider<Application> contextProvider) {  
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override 
  public FlavorSettings get() {  
    // The Application is fetched on each call, not when this provider is constructed.
    return Preconditions.checkNotNull(
        module.provideFlavorSettings(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FlavorSettings> create(FlavorSettingsModule module, Provider<Application> contextProvider) {  
    return new FlavorSettingsModule_ProvideFlavorSettingsFactory(module, contextProvider);
  }

  public static FlavorSettings proxyProvideFlavorSettings(FlavorSettingsModule instance, Application context) {  
    return instance.provideFlavorSettings(context);
  }
}
