/*
 * Dagger factory for UserProvider: each get() resolves an AccountManager through the injected
 * provider and lets the module take the user provider from it. The asserts only fire when
 * assertions are enabled.
 */
package com.jallevo.account;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AccountModule_ProvideUserProviderFactory
        implements Factory<UserProvider> {
    private final AccountModule module;

    private final Provider<AccountManager> accountManagerProvider;

    public AccountModule_ProvideUserProviderFactory(
            AccountModule module, Provider<AccountManager> accountManagerProvider) {
        assert module != null;
        this.module = module;
        assert accountManagerProvider != null;
        this.accountManagerProvider = accountManagerProvider;
    }

    @Override
    public UserProvider get() {
        // The binding is not @Nullable, so a null from the module throws a NullPointerException
        // here instead of being injected.
        return Preconditions.checkNotNull(
                module.provideUserProvider(accountManagerProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<UserProvider> create(
            AccountModule module, Provider<AccountManager> accountManagerProvider) {
        return new AccountModule_ProvideUserProviderFactory(module, accountManagerProvider);
    }
}
