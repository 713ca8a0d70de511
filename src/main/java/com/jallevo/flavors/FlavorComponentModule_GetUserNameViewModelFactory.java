/*
 * Supplies UserNameViewModel by calling FlavorComponentModule.getUserNameViewModel, so each call
 * to get creates a new UserEmailViewModel.
 */
package com.jallevo.flavors;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FlavorComponentModule_GetUserNameViewModelFactory implements Factory<UserNameViewModel> {
  private final FlavorComponentModule module;

  public FlavorComponentModule_GetUserNameViewModelFactory(FlavorComponentModule module) { 
    assert module != null;
    this.module = module;
  }

  @Override
  public UserNameViewModel get() {  
    // Null is rejected with NullPointerException, so injection sites can rely on a non-null view
    // model.
    return Preconditions.checkNotNull(
        module.getUserNameViewModel(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UserNameViewModel> create(FlavorComponentModule module) { 
    return new FlavorComponentModule_GetUserNameViewModelFactory(module);
  }
}
