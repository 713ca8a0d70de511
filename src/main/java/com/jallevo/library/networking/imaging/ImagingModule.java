/*
 * Dagger module supplying one shared Picasso instance that downloads images through the injected
 * OkHttp client and serves file thumbnail requests through a custom request handler.
 */
package com.jallevo.library.networking.imaging;

import android.content.Context;

import com.jakewharton.picasso.OkHttp3Downloader;
import com.jallevo.library.graph.qualifier.AccessToken;
import com.jallevo.library.graph.qualifier.Global;
import com.jallevo.library.graph.qualifier.HttpApiHost;
import com.jallevo.library.utils.imageloading.FileThumbnailRequestHandler;
import com.squareup.picasso.Picasso;

import dagger.Provides;

import javax.inject.Provider;
import javax.inject.Singleton;

import okhttp3.OkHttpClient;

@dagger.Module
public class ImagingModule {


    /**
     * The access token is handed over as a Provider rather than a resolved string, so the
     * thumbnail handler can read it when it needs it instead of once when this singleton is built.
     */
    @Provides
    @Singleton
    public Picasso providePicasso(@Global Context context, OkHttpClient httpClient, @AccessToken Provider<String> accessToken
            , @HttpApiHost String apiHost){
        return new Picasso.Builder(context)
                .downloader(new OkHttp3Downloader(httpClient))
                .addRequestHandler(new FileThumbnailRequestHandler(httpClient, accessToken, apiHost))
                .build();
    }
}
