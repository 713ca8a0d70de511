/*
 * Dagger module that binds the subscription call factory interface to its response-based
 * implementation, builds a heap-size chunking strategy from the global Context, and derives a user
 * info stream; it also pulls in the handler and store modules.
 */
package com.jallevo.networking.subscribe;

import android.content.Context;

import com.jallevo.account.UserInfo;
import com.jallevo.library.graph.components.UserInfoStream;
import com.jallevo.library.graph.qualifier.Global;
import com.jallevo.library.model.AccountDiffEntry;
import com.jallevo.networking.subscribe.handlers.SubscribeHandlersModule;
import com.jallevo.networking.subscribe.store.SubscriptionStoreModule;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import rx.Observable;

@Module(includes = {SubscribeHandlersModule.class, SubscriptionStoreModule.class})
public class SubscriptionsModule {

    @Provides
    SubscriptionCallsFactory provideSubscriptionCallFactory(SubscribeResponseCallsFactory impl) {
        return impl;
    }

    @Provides
    ChunkSizeStrategy provideChunkSizeStrategy(@Global Context context) {
        return new HeapSizeChunkSizeStrategy(context);
    }

    // Singleton scope means every injection of the @UserInfoStream Observable shares one mapped
    // instance instead of re-mapping per consumer.
    @UserInfoStream
    @Provides
    @Singleton
    public Observable<UserInfo> provideUserInfoStream(SubscriptionStreamsProvider provider) {
        return provider.accountOperations().map(AccountDiffEntry::userInfo);
    }

}
