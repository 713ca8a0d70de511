/*
 * Dagger members injector that fills a ManageIncomingShareActivity from five providers, one per
 * dependency. create wraps the providers in a new instance, and injectMembers calls get() on the
 * providers and writes the results into the activity's fields, handing the error listener to
 * BaseActivity_MembersInjector.
 */
package com.jallevo.shares;

import com.jallevo.abstraction.networking.clients.SharesClient;
import com.jallevo.library.BaseActivity_MembersInjector;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.utils.ErrorListener;
import com.jallevo.networking.subscribe.SubscriptionStreamsProvider;
import com.jallevo.rate.RateTheAppController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ManageIncomingShareActivity_MembersInjector implements MembersInjector<ManageIncomingShareActivity> {
  private final Provider<ErrorListener> errorListenerProvider;
  private final Provider<DBHelper> dB_linkProvider;
  private final Provider<RateTheAppController> rateTheAppControllerProvider;
  private final Provider<SharesClient> sharesClientProvider;
  private final Provider<SubscriptionStreamsProvider> subscriptionStreamsProvider;

  public ManageIncomingShareActivity_MembersInjector(
      Provider<ErrorListener> errorListenerProvider,
      Provider<DBHelper> dB_linkProvider,
      Provider<RateTheAppController> rateTheAppControllerProvider,
      Provider<SharesClient> sharesClientProvider,
      Provider<SubscriptionStreamsProvider> subscriptionStreamsProvider) {
    // These null checks are assert statements, so they only run when the JVM has assertions
    // enabled.
    assert errorListenerProvider != null;
    this.errorListenerProvider = errorListenerProvider;
    assert dB_linkProvider != null;
    this.dB_linkProvider = dB_linkProvider;
    assert rateTheAppControllerProvider != null;
    this.rateTheAppControllerProvider = rateTheAppControllerProvider;
    assert sharesClientProvider != null;
    this.sharesClientProvider = sharesClientProvider;
    assert subscriptionStreamsProvider != null;
    this.subscriptionStreamsProvider = subscriptionStreamsProvider;
  }

  /**
   * Static factory with the same effect as the constructor, returned as a MembersInjector.
   */
  public static MembersInjector<ManageIncomingShareActivity> create(
      Provider<ErrorListener> errorListenerProvider,
      Provider<DBHelper> dB_linkProvider,
      Provider<RateTheAppController> rateTheAppControllerProvider,
      Provider<SharesClient> sharesClientProvider,
      Provider<SubscriptionStreamsProvider> subscriptionStreamsProvider) {
    return new ManageIncomingShareActivity_MembersInjector(
        errorListenerProvider,
        dB_linkProvider,
        rateTheAppControllerProvider,
        sharesClientProvider,
        subscriptionStreamsProvider);
  }

  @Override
  public void injectMembers(ManageIncomingShareActivity instance) {
    // A null target fails with a NullPointerException before any provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseActivity_MembersInjector.injectErrorListener(instance, errorListenerProvider);
    instance.DB_link = dB_linkProvider.get();
    instance.rateTheAppController = rateTheAppControllerProvider.get();
    ((ManageSharesActivity) instance).sharesClient = sharesClientProvider.get();
    instance.subscriptionStreamsProvider = subscriptionStreamsProvider.get();
    // ManageIncomingShareActivity declares its own sharesClient, which hides the one in
    // ManageSharesActivity, so the cast statement above fills the parent's field and this line
    // fills the subclass's; get() is called once for each.
    instance.sharesClient = sharesClientProvider.get();
  }

  /**
   * Sets only the subclass's sharesClient field, leaving the parent's field as it was.
   */
  public static void injectSharesClient(ManageIncomingShareActivity instance, Provider<SharesClient> sharesClientProvider) {
    instance.sharesClient = sharesClientProvider.get();
  }
}
