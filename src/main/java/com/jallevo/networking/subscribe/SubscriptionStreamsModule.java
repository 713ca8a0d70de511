/*
 * Dagger module that provides one stream provider per user scope and exposes it under its
 * SubscriptionStreamsProvider type.
 */
package com.jallevo.networking.subscribe;

import com.jallevo.library.graph.UserScope;

import dagger.Module;
import dagger.Provides;

@Module
public class SubscriptionStreamsModule {

    @UserScope
    @Provides
    public SubscriptionStreamsProvider subscriptionStreamsProvider(RealSubscriptionStreamProvider streams){
        return streams;
    }

    @UserScope
    @Provides
    RealSubscriptionStreamProvider realSubscriptionStreamProvider() {
        return new RealSubscriptionStreamProvider();
    }

}
