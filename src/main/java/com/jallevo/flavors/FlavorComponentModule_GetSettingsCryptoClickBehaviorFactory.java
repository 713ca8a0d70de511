/*
 * Supplies SettingsCryptoClickBehavior by calling
 * FlavorComponentModule.getSettingsCryptoClickBehavior each time get is invoked.
 */
package com.jallevo.flavors;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FlavorComponentModule_GetSettingsCryptoClickBehaviorFactory implements Factory<SettingsCryptoClickBehavior> {
  private final FlavorComponentModule module;

  public FlavorComponentModule_GetSettingsCryptoClickBehaviorFactory(FlavorComponentModule module) { 
    assert module != null;
    this.module = module;
  }

  @Override
  public SettingsCryptoClickBehavior get() {  
    // The module creates a new OpenCryptoSettingsOnCryptoClickBehavior; a null here would be
    // rejected with a NullPointerException carrying the message below.
    return Preconditions.checkNotNull(
        module.getSettingsCryptoClickBehavior(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SettingsCryptoClickBehavior> create(FlavorComponentModule module) { 
    return new FlavorComponentModule_GetSettingsCryptoClickBehaviorFactory(module);
  }
}
