/*
 * Lets Dagger build NotificationSubscriptionHandler: the factory keeps providers for
 * SubscriptionIdStore and PCNotificationManager and resolves both whenever get() is called, create
 * returns such a factory for given providers, and newNotificationSubscriptionHandler skips
 * providers and takes ready dependencies.
 */
package com.jallevo.networking.subscribe.handlers;

import com.jallevo.networking.subscribe.PCNotificationManager;
import com.jallevo.networking.subscribe.store.SubscriptionIdStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationSubscriptionHandler_Factory implements Factory<NotificationSubscriptionHandler> {
  private final Provider<SubscriptionIdStore> subscriptionIdStoreProvider;
  private final Provider<PCNotificationManager> notificationManagerProvider;
  public NotificationSubscriptionHandler_Factory(Provider<SubscriptionIdStore> subscriptionIdStoreProvider, Provider<PCNotificationManager> notificationManagerProvider) { 
    // Checked only when assertions are on; with them off, a null provider fails with
    // NullPointerException on the first get().
    assert subscriptionIdStoreProvider != null;
    this.subscriptionIdStoreProvider = subscriptionIdStoreProvider;
    assert notificationManagerProvider != null;
    this.notificationManagerProvider = notificationManagerProvider;
  }

  
  @Override
  public NotificationSubscriptionHandler get() {
    // A new handler per call, built from whatever the providers return at that moment.
    return new NotificationSubscriptionHandler(subscriptionIdStoreProvider.get(), notificationManagerProvider.get());
  }
  
  public static Factory<NotificationSubscriptionHandler> create(Provider<SubscriptionIdStore> subscriptionIdStoreProvider, Provider<PCNotificationManager> notificationManagerProvider) { 
    return new NotificationSubscriptionHandler_Factory(subscriptionIdStoreProvider, notificationManagerProvider);
  }

  public static NotificationSubscriptionHandler newNotificationSubscriptionHandler(SubscriptionIdStore subscriptionIdStore, PCNotificationManager notificationManager) { 
    return new NotificationSubscriptionHandler(subscriptionIdStore, notificationManager);
  }
}
