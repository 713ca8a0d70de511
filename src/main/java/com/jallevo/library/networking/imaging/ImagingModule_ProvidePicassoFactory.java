/*
 * Dagger factory that builds Picasso by pulling each dependency from its Provider and delegating
 * to ImagingModule.providePicasso. The constructor only stores the module and providers, and every
 * call to get runs providePicasso again.
 */
package com.jallevo.library.networking.imaging;

import android.content.Context;

import com.squareup.picasso.Picasso;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ImagingModule_ProvidePicassoFactory
        implements Factory<Picasso> {
    private final ImagingModule module;

    private final Provider<Context> contextProvider;

    private final Provider<OkHttpClient> clientProvider;

    /**
     * Unlike the other providers, this one is passed through to providePicasso without calling
     * get.
     */
    private final Provider<String> accessTokenProvider;

    private final Provider<String> apiHostProvider;

    public ImagingModule_ProvidePicassoFactory(ImagingModule module,
                                               Provider<Context> contextProvider,
                                               Provider<OkHttpClient> clientProvider,
                                               Provider<String> accessTokenProvider,
                                               Provider<String> apiHostProvider) {
        // These checks only run when assertions are enabled in the JVM; otherwise null arguments
        // are stored as given.
        assert module != null;
        this.module = module;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert clientProvider != null;
        this.clientProvider = clientProvider;
        assert accessTokenProvider != null;
        this.accessTokenProvider = accessTokenProvider;
        assert apiHostProvider != null;
        this.apiHostProvider = apiHostProvider;
    }

    @Override
    public Picasso get() {
        // Context, client and host are resolved on each call, and a null result from
        // providePicasso makes checkNotNull throw a NullPointerException carrying this message.
        return Preconditions.checkNotNull(
                module.providePicasso(
                        contextProvider.get(),
                        clientProvider.get(),
                        accessTokenProvider,
                        apiHostProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Returns a new factory over the same arguments without calling get.
     */
    public static Factory<Picasso> create(ImagingModule module,
                                          Provider<Context> contextProvider,
                                          Provider<OkHttpClient> clientProvider,
                                          Provider<String> accessTokenProvider,
                                          Provider<String> apiHostProvider) {
        return new ImagingModule_ProvidePicassoFactory(
                module,
                contextProvider,
                clientProvider,
                accessTokenProvider,
                apiHostProvider);
    }
}
