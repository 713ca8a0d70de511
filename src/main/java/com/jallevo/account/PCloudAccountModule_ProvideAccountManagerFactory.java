/*
 * A Dagger factory for the AccountManager binding. Each get() obtains a PCloudAccountManager from
 * its provider and passes it to the module's provideAccountManager. A null result is rejected with
 * the given message.
 */
package com.jallevo.account;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PCloudAccountModule_ProvideAccountManagerFactory
    implements Factory<AccountManager> {
  private final PCloudAccountModule module;
  private final Provider<PCloudAccountManager> managerProvider;

  public PCloudAccountModule_ProvideAccountManagerFactory(
      PCloudAccountModule module, Provider<PCloudAccountManager> managerProvider) {
    // These asserts run only when JVM assertions are enabled; otherwise null arguments are
    // accepted here.
    assert module != null;
    this.module = module;
    assert managerProvider != null;
    this.managerProvider = managerProvider;
  }

  @Override
  public AccountManager get() {
    // checkNotNull throws NullPointerException with this message if the module method returns
    // null.
    return Preconditions.checkNotNull(
        module.provideAccountManager(managerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AccountManager> create(
      PCloudAccountModule module, Provider<PCloudAccountManager> managerProvider) {
    return new PCloudAccountModule_ProvideAccountManagerFactory(module, managerProvider);
  }
}
