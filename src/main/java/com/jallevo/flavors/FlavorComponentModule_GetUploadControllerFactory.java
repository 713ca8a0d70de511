/*
 * Supplies UploadController by delegating each get to FlavorComponentModule.getUploadController,
 * which builds a fresh controller every time.
 */
package com.jallevo.flavors;

import com.jallevo.library.actioncontrollers.UploadController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FlavorComponentModule_GetUploadControllerFactory implements Factory<UploadController> {
  private final FlavorComponentModule module;

  public FlavorComponentModule_GetUploadControllerFactory(FlavorComponentModule module) { 
    assert module != null;
    this.module = module;
  }

  @Override
  public UploadController get() {  
    // A null return is converted into a NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.getUploadController(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UploadController> create(FlavorComponentModule module) { 
    return new FlavorComponentModule_GetUploadControllerFactory(module);
  }
}
