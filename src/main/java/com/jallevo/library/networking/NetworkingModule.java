/*
 * Declares Dagger bindings for the networking layer, mapping each interface to the object that
 * serves it. Bindings marked @Singleton are built once per component. The rest, such as Crypto and
 * the access token, are produced again on each request.
 */
package com.jallevo.library.networking;

import android.content.Context;
import android.support.annotation.Nullable;

import com.jallevo.library.crypto.Crypto;
import com.jallevo.library.crypto.CryptoManager;
import com.jallevo.library.database.PCDatabase;
import com.jallevo.library.graph.qualifier.AccessToken;
import com.jallevo.library.graph.qualifier.Global;
import com.jallevo.library.networking.api.PCApiConnector;
import com.jallevo.library.networking.api.PCloudApiFactory;
import com.jallevo.library.networking.proxy.EndpointProvider;
import com.jallevo.library.networking.proxy.EndpointProviderImpl;

import dagger.Provides;

import javax.inject.Singleton;
import javax.net.ssl.SSLSocketFactory;

@dagger.Module
public class NetworkingModule {

    @Provides
    Crypto provideCrypto(CryptoManager manager){
        return manager.getCrypto();
    }

    @Provides
    @Singleton
    ConnectionCache provideConnectionCache(CryptoManager cryptoManager){
        // The CryptoManager is returned as the ConnectionCache, so the cache is that manager
        // object.
        return cryptoManager;
    }

    @Provides
    @Singleton
    PCApiConnector providePCApiConnector(@Global Context appContext){
        return PCApiConnector.getInstance(appContext);
    }

    @Provides
    @Nullable
    @AccessToken
    String provideAccessToken(PCDatabase database){
        // May be null. Being unscoped, the token is read from the database again each time it is
        // injected.
        return database.getAccessToken();
    }

    @Provides
    @Singleton
    NetworkStateObserver provideNetworkStateObserver(AndroidNetworkStateObserver impl){
        return impl;
    }

    @Provides
    @Singleton
    public EndpointProvider provideEndpointProvider(EndpointProviderImpl impl){
        return impl;
    }

    @Provides
    @Singleton
    public PCloudApiFactory provideApiFactory(EndpointProvider endpointProvider){
        // Sockets come from the platform default SSL socket factory. PCSocketFactory applies 20000
        // through setSoTimeout, so reads time out after 20 seconds.
        return new PCloudApiFactory(new PCSocketFactory(SSLSocketFactory.getDefault(), endpointProvider, 20000));
    }
}
