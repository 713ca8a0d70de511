/*
 * Supplies CopyController by calling FlavorComponentModule.getCopyController on every get, so each
 * call yields a new controller from the module.
 */
package com.jallevo.flavors;

import com.jallevo.library.actioncontrollers.CopyController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FlavorComponentModule_GetCopyControllerFactory implements Factory<CopyController> {
  private final FlavorComponentModule module;

  public FlavorComponentModule_GetCopyControllerFactory(FlavorComponentModule module) { 
    assert module != null;
    this.module = module;
  }

  @Override
  public CopyController get() {  
    // Null results are rejected with a NullPointerException rather than passed to the injection
    // site.
    return Preconditions.checkNotNull(
        module.getCopyController(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CopyController> create(FlavorComponentModule module) { 
    return new FlavorComponentModule_GetCopyControllerFactory(module);
  }
}
