/*
 * Supplies CryptoOverlayBehavior by resolving a UserProvider from its Provider and passing it to
 * FlavorComponentModule.getCryptoOverlayBehavior.
 */
package com.jallevo.flavors;

import com.jallevo.account.UserProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FlavorComponentModule_GetCryptoOverlayBehaviorFactory implements Factory<CryptoOverlayBehavior> {
  private final FlavorComponentModule module;
  /**
   * Held as a Provider, so the UserProvider is looked up at each get, not when this factory is
   * built.
   */
  private final Provider<UserProvider> userProvider;

  public FlavorComponentModule_GetCryptoOverlayBehaviorFactory(
      FlavorComponentModule module, 
      Provider<UserProvider> userProvider) { 
    assert module != null;
    this.module = module;
    assert userProvider != null;
    this.userProvider = userProvider;
  }

  @Override
  public CryptoOverlayBehavior get() {  
    // The module returns a new ExpiredCryptoOverlayBehavior each time; a null result would throw
    // NullPointerException.
    return Preconditions.checkNotNull(
        module.getCryptoOverlayBehavior(userProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CryptoOverlayBehavior> create(
      FlavorComponentModule module, 
      Provider<UserProvider> userProvider) { 
    return new FlavorComponentModule_GetCryptoOverlayBehaviorFactory(module, userProvider);
  }
}
