/*
 * Provider for ForgottenPasswordController that delegates to
 * FlavorComponentModule.createForgottenPasswordController on each get.
 */
package com.jallevo.flavors;

import com.jallevo.forgottenpassword.ForgottenPasswordController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FlavorComponentModule_CreateForgottenPasswordControllerFactory implements Factory<ForgottenPasswordController> {
  private final FlavorComponentModule module;

  public FlavorComponentModule_CreateForgottenPasswordControllerFactory(FlavorComponentModule module) { 
    // The assert runs only when Java assertions are enabled; otherwise a null module fails later,
    // on the first get.
    assert module != null;
    this.module = module;
  }

  @Override
  public ForgottenPasswordController get() {  
    // A null from the module is turned into a NullPointerException carrying the message below.
    return Preconditions.checkNotNull(
        module.createForgottenPasswordController(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ForgottenPasswordController> create(FlavorComponentModule module) { 
    return new FlavorComponentModule_CreateForgottenPasswordControllerFactory(module);
  }
}
