/*
 * Dagger factory for the access token qualifier: each get() fetches an AccountManager from its
 * provider and asks the module for the current token. Unlike the other account factories it has no
 * null check, so a null token passes straight through. The asserts only fire when the JVM enables
 * assertions.
 */
package com.jallevo.account;

import android.support.annotation.Nullable;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AccountModule_ProvideAccessTokenFactory
        implements Factory<String> {
    private final AccountModule module;

    private final Provider<AccountManager> accountManagerProvider;

    public AccountModule_ProvideAccessTokenFactory(
            AccountModule module, Provider<AccountManager> accountManagerProvider) {
        assert module != null;
        this.module = module;
        assert accountManagerProvider != null;
        this.accountManagerProvider = accountManagerProvider;
    }

    @Override
    @Nullable
    public String get() {
        return module.provideAccessToken(accountManagerProvider.get());
    }

    public static Factory<String> create(
            AccountModule module, Provider<AccountManager> accountManagerProvider) {
        return new AccountModule_ProvideAccessTokenFactory(module, accountManagerProvider);
    }
}
