/*
 * Binds ClientDataIdStore as a singleton adapter over SubscriptionIdStore. The last client-data id
 * is therefore read from and written to the same store the subscription code uses.
 */
package com.jallevo.library.graph;

import com.jallevo.library.clientdata.ClientDataIdStore;
import com.jallevo.networking.subscribe.store.SubscriptionIdStore;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class ClientDataModule {

    @Provides
    @Singleton
    public ClientDataIdStore provideClientDataIdStore(final SubscriptionIdStore subscriptionIdStore){
        return new ClientDataIdStore() {
            @Override
            public void setLastClientDataId(long id) {
                subscriptionIdStore.setLastClientDataId(id);
            }

            @Override
            public long getLastClientDataId() {
                return subscriptionIdStore.getLastClientDataEventId();
            }

            @Override
            public void clearData() {
                // Clearing writes 0 instead of removing the value, so getLastClientDataId returns
                // 0 afterwards.
                subscriptionIdStore.setLastClientDataId(0);
            }
        };
    }

}
