/*
 * Supplies account objects to Dagger by asking the bound AccountManager, which must be a
 * BaseAccountManager or the casts throw ClassCastException. The state provider and user provider
 * are singletons. The access token has no scope, so it is read afresh on each injection and may be
 * null. Each injection of either invalid-token interceptor gets a new instance.
 */
package com.jallevo.account;

import android.support.annotation.Nullable;

import com.jallevo.library.graph.qualifier.AccessToken;
import com.jallevo.library.networking.api.Interceptor;
import com.jallevo.networking.api.ResponseInterceptor;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class AccountModule {

    @Provides
    @Singleton
    public AccountStateProvider provideAccountStateProvider(AccountManager accountManager){
        return ((BaseAccountManager) accountManager).getAccountStateProvider();
    }

    @Provides
    @Singleton
    public UserProvider provideUserProvider(AccountManager accountManager){
        return ((BaseAccountManager) accountManager).getUserProvider();
    }

    @AccessToken
    @Provides
    @Nullable
    public String provideAccessToken(AccountManager accountManager){
        return ((BaseAccountManager) accountManager).getAccessToken();
    }

    @com.jallevo.library.graph.qualifier.InvalidTokenInterceptor
    @Provides
    public Interceptor provideErrorListener(){
        return new InvalidTokenInterceptor();
    }

    @com.jallevo.library.graph.qualifier.InvalidTokenInterceptor
    @Provides
    public ResponseInterceptor provideInvalidTokenResponseInterceptor(){
        return new InvalidTokenResponseInterceptor();
    }

}
