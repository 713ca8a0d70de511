/*
 * Dagger factory for the interceptor bound under the invalid-token qualifier. Each get() asks the
 * module for a new instance and turns a null result into a NullPointerException. It needs no other
 * dependency, so create takes only the module.
 */
package com.jallevo.account;

import com.jallevo.library.networking.api.Interceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AccountModule_ProvideErrorListenerFactory
        implements Factory<Interceptor> {
    private final AccountModule module;

    public AccountModule_ProvideErrorListenerFactory(AccountModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public Interceptor get() {
        return Preconditions.checkNotNull(
                module.provideErrorListener(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Interceptor> create(AccountModule module) {
        return new AccountModule_ProvideErrorListenerFactory(module);
    }
}
