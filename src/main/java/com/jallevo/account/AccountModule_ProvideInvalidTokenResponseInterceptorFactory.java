/*
 * Dagger factory for the ResponseInterceptor bound under the invalid-token qualifier. Each get()
 * calls the module, which builds a new instance every time, and Preconditions.checkNotNull turns a
 * null return into a NullPointerException with the shown message.
 */
package com.jallevo.account;

import com.jallevo.networking.api.ResponseInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AccountModule_ProvideInvalidTokenResponseInterceptorFactory
        implements Factory<ResponseInterceptor> {
    private final AccountModule module;

    public AccountModule_ProvideInvalidTokenResponseInterceptorFactory(AccountModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public ResponseInterceptor get() {
        return Preconditions.checkNotNull(
                module.provideInvalidTokenResponseInterceptor(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ResponseInterceptor> create(AccountModule module) {
        return new AccountModule_ProvideInvalidTokenResponseInterceptorFactory(module);
    }
}
