/*
 * Fills the SharesClient and SubscriptionStreamsProvider fields of a SharesPagerHolderFragment
 * from two Dagger providers. injectMembers sets both fields at once, and the two static methods
 * each set one field. Each call reads the provider again, so the scope of the binding decides
 * whether the same object is returned.
 */
package com.jallevo.shares;

import com.jallevo.abstraction.networking.clients.SharesClient;
import com.jallevo.networking.subscribe.SubscriptionStreamsProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SharesPagerHolderFragment_MembersInjector implements MembersInjector<SharesPagerHolderFragment> {
  private final Provider<SharesClient> sharesClientProvider;
  private final Provider<SubscriptionStreamsProvider> subscriptionStreamsProvider;

  public SharesPagerHolderFragment_MembersInjector(Provider<SharesClient> sharesClientProvider, Provider<SubscriptionStreamsProvider> subscriptionStreamsProvider) {  
    // Checked only when Java assertions are enabled; otherwise a null provider is accepted and
    // fails at injection time.
    assert sharesClientProvider != null;
    this.sharesClientProvider = sharesClientProvider;
    assert subscriptionStreamsProvider != null;
    this.subscriptionStreamsProvider = subscriptionStreamsProvider;
  }

  public static MembersInjector<SharesPagerHolderFragment> create(Provider<SharesClient> sharesClientProvider, Provider<SubscriptionStreamsProvider> subscriptionStreamsProvider) {  
    return new SharesPagerHolderFragment_MembersInjector(sharesClientProvider, subscriptionStreamsProvider);
  }

  @Override public void injectMembers(SharesPagerHolderFragment instance) {  
    // Fails fast with a clear message instead of an anonymous NullPointerException on the first
    // field assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Assigns the package-private fields directly, so this class must stay in the fragment's
    // package.
    instance.sharesClient = sharesClientProvider.get();
    instance.subscriptionStreamsProvider = subscriptionStreamsProvider.get();
  }

  public static void injectSharesClient(SharesPagerHolderFragment instance, Provider<SharesClient> sharesClientProvider) {  
    // Sets just this one field and, unlike injectMembers, does not reject a null instance itself.
    instance.sharesClient = sharesClientProvider.get();
  }

  public static void injectSubscriptionStreamsProvider(SharesPagerHolderFragment instance, Provider<SubscriptionStreamsProvider> subscriptionStreamsProvider) {  
    instance.subscriptionStreamsProvider = subscriptionStreamsProvider.get();
  }
}
