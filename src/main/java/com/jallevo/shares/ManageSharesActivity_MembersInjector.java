/*
 * Dagger MembersInjector that fills ManageSharesActivity's @Inject fields from five providers.
 * injectMembers first hands the error listener to BaseActivity's injector, then sets DB_link,
 * rateTheAppController, sharesClient and subscriptionStreamsProvider from each provider's get().
 * The static inject methods set one field at a time for callers that inject fields separately.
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

public final class ManageSharesActivity_MembersInjector implements MembersInjector<ManageSharesActivity> {
  private final Provider<ErrorListener> errorListenerProvider;

  private final Provider<DBHelper> dB_linkProvider;

  private final Provider<RateTheAppController> rateTheAppControllerProvider;

  private final Provider<SharesClient> sharesClientProvider;

  private final Provider<SubscriptionStreamsProvider> subscriptionStreamsProvider;

  /**
   * The assert checks run only when the JVM has assertions enabled; otherwise a null provider is
   * stored as is.
   */
  public ManageSharesActivity_MembersInjector(
      Provider<ErrorListener> errorListenerProvider,
      Provider<DBHelper> dB_linkProvider,
      Provider<RateTheAppController> rateTheAppControllerProvider,
      Provider<SharesClient> sharesClientProvider,
      Provider<SubscriptionStreamsProvider> subscriptionStreamsProvider) {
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
   * Static factory that takes the same five providers as the constructor and passes them on in the
   * same order.
   */
  public static MembersInjector<ManageSharesActivity> create(
      Provider<ErrorListener> errorListenerProvider,
      Provider<DBHelper> dB_linkProvider,
      Provider<RateTheAppController> rateTheAppControllerProvider,
      Provider<SharesClient> sharesClientProvider,
      Provider<SubscriptionStreamsProvider> subscriptionStreamsProvider) {
    return new ManageSharesActivity_MembersInjector(
        errorListenerProvider,
        dB_linkProvider,
        rateTheAppControllerProvider,
        sharesClientProvider,
        subscriptionStreamsProvider);
  }

  @Override
  public void injectMembers(ManageSharesActivity instance) {
    // A null target is rejected with an explicit message before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base class fields are filled first, then this class's own fields.
    BaseActivity_MembersInjector.injectErrorListener(instance, errorListenerProvider);
    instance.DB_link = dB_linkProvider.get();
    instance.rateTheAppController = rateTheAppControllerProvider.get();
    instance.sharesClient = sharesClientProvider.get();
    instance.subscriptionStreamsProvider = subscriptionStreamsProvider.get();
  }

  /**
   * Each static injector calls get() on every call, so the field receives whatever instance the
   * provider returns at that moment.
   */
  public static void injectDB_link(
      ManageSharesActivity instance, Provider<DBHelper> dB_linkProvider) {
    instance.DB_link = dB_linkProvider.get();
  }

  public static void injectRateTheAppController(
      ManageSharesActivity instance, Provider<RateTheAppController> rateTheAppControllerProvider) {
    instance.rateTheAppController = rateTheAppControllerProvider.get();
  }

  public static void injectSharesClient(
      ManageSharesActivity instance, Provider<SharesClient> sharesClientProvider) {
    instance.sharesClient = sharesClientProvider.get();
  }

  public static void injectSubscriptionStreamsProvider(
      ManageSharesActivity instance,
      Provider<SubscriptionStreamsProvider> subscriptionStreamsProvider) {
    instance.subscriptionStreamsProvider = subscriptionStreamsProvider.get();
  }
}
