/*
 * Supplies SettingsFragment through FlavorComponentModule.getSettingsFragment, which creates a new
 * fragment on every get.
 */
package com.jallevo.flavors;

import com.jallevo.settings.SettingsFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FlavorComponentModule_GetSettingsFragmentFactory implements Factory<SettingsFragment> {
  private final FlavorComponentModule module;

  public FlavorComponentModule_GetSettingsFragmentFactory(FlavorComponentModule module) { 
    assert module != null;
    this.module = module;
  }

  @Override
  public SettingsFragment get() {  
    // Guards against a null fragment, throwing NullPointerException instead of letting null reach
    // the injection site.
    return Preconditions.checkNotNull(
        module.getSettingsFragment(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SettingsFragment> create(FlavorComponentModule module) { 
    return new FlavorComponentModule_GetSettingsFragmentFactory(module);
  }
}
