/*
 * Dagger module that binds the subscription layer's interfaces to concrete types, pulls in the
 * store and handler modules, and builds the subscription API client with a longer read timeout.
 */
package com.jallevo.networking.subscribe;

import android.content.Context;

import com.jallevo.account.UserInfo;
import com.jallevo.library.graph.components.UserInfoStream;
import com.jallevo.library.graph.qualifier.Global;
import com.jallevo.networking.api.ApiComposer;
import com.jallevo.networking.subscribe.handlers.PcloudSubscribeHandlersModule;
import com.jallevo.networking.subscribe.store.PCloudSubscriptionStoreModule;

import dagger.Module;
import dagger.Provides;

import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

import rx.Observable;

@Module(includes = {
        PCloudSubscriptionStoreModule.class,
        PcloudSubscribeHandlersModule.class
})
public class PCloudSubscriptionsModule {

    @Provides
    SubscriptionCallsFactory provideSubscriptionCallFactory(SubscribeResponseCallsFactory subscribeResponseCallFactory) {
        return subscribeResponseCallFactory;
    }

    @Provides
    ChunkSizeStrategy provideChunkSizeStrategy(@Global Context context) {
        // Not scoped, so each injection point gets its own HeapSizeChunkSizeStrategy built from
        // the global Context.
        return new HeapSizeChunkSizeStrategy(context);
    }

    @UserInfoStream
    @Provides
    @Singleton
    public Observable<UserInfo> provideUserInfoStream(SubscriptionStreamsProvider streamsProvider) {
        // Singleton, so all consumers of the UserInfoStream qualifier share one Observable that
        // maps each account operation to its UserInfo.
        return streamsProvider.accountOperations()
                .map(event -> event.userInfo());
    }

    @Provides
    @Singleton
    RealSubscriptionStreamProvider provideRealStreamProvider() {
        return new RealSubscriptionStreamProvider();
    }

    @Provides
    @Singleton
    SubscriptionStreamsProvider provideSubscriptionStreamProvider(RealSubscriptionStreamProvider streamProvider) {
        // Returns the same singleton as provideRealStreamProvider, so code injecting the
        // SubscriptionStreamsProvider interface and the manager, which takes the concrete type,
        // observe the same streams.
        return streamProvider;
    }

    @Provides
    @Singleton
    SubscriptionApi provideSubscriptionApi(ApiComposer composer) {
        // read timeout of 2 minutes
        return composer.newBuilder()
                .apiClient(composer.apiClient()
                        .newBuilder()
                        .setReadTimeout(120, TimeUnit.SECONDS)
                        .create())
                .create()
                .compose(SubscriptionApi.class);
    }

    @Provides
    @Singleton
    RetryStrategy provideSubscriptionRetryStrategy(LinearRetryStrategy retryStrategy) {
        return retryStrategy;
    }


}
