/*
 * Supplies FlavorSpecificComponentsFactory. The module method needs no inputs, so this provider
 * holds only the module. get calls provideFlavorSpecificComponentsFactory, which returns a new
 * instance each time. proxyProvideFlavorSpecificComponentsFactory makes the same call without the
 * null check.
 */
package com.jallevo.graph;

import com.jallevo.FlavorSpecificComponentsFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FlavorSettingsModule_ProvideFlavorSpecificComponentsFactoryFactory implements Factory<FlavorSpecificComponentsFactory> {
  private final FlavorSettingsModule module;

  public FlavorSettingsModule_ProvideFlavorSpecificComponentsFactoryFactory(FlavorSettingsModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override 
  public FlavorSpecificComponentsFactory get() {  
    return Preconditions.checkNotNull(
        module.provideFlavorSpecificComponentsFactory(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FlavorSpecificComponentsFactory> create(FlavorSettingsModule module) {  
    return new FlavorSettingsModule_ProvideFlavorSpecificComponentsFactoryFactory(module);
  }

  public static FlavorSpecificComponentsFactory proxyProvideFlavorSpecificComponentsFactory(FlavorSettingsModule instance) {  
    return instance.provideFlavorSpecificComponentsFactory();
  }
}
