/*
 * Dagger factory that builds the AccountStateProvider by fetching an AccountManager from its
 * provider and handing it to the module on each get(). The constructor's asserts only fire when
 * the JVM enables assertions.
 */
package com.jallevo.account;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AccountModule_ProvideAccountStateProviderFactory
        implements Factory<AccountStateProvider> {
    private final AccountModule module;

    private final Provider<AccountManager> accountManagerProvider;

    public AccountModule_ProvideAccountStateProviderFactory(
            AccountModule module, Provider<AccountManager> accountManagerProvider) {
        assert module != null;
        this.module = module;
        assert accountManagerProvider != null;
        this.accountManagerProvider = accountManagerProvider;
    }

    @Override
    public AccountStateProvider get() {
        // The binding is not marked @Nullable, so a null from the module becomes a
        // NullPointerException carrying this message.
        return Preconditions.checkNotNull(
                module.provideAccountStateProvider(accountManagerProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<AccountStateProvider> create(
            AccountModule module, Provider<AccountManager> accountManagerProvider) {
        return new AccountModule_ProvideAccountStateProviderFactory(module, accountManagerProvider);
    }
}
