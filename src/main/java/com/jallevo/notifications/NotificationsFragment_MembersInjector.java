/*
 * Fills the four @Inject fields of NotificationsFragment from Dagger providers, which works
 * because those fields are package-private and this class shares their package. injectMembers sets
 * all four at once, taking a fresh get() from each provider on every call. The static inject
 * methods each set one field from one provider. The assert checks on the providers only run when
 * Java assertions are enabled.
 */
package com.jallevo.notifications;

import com.jallevo.library.clients.EventDriver;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.utils.imageloading.ImageLoader;
import com.jallevo.networking.subscribe.PCNotificationManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotificationsFragment_MembersInjector implements MembersInjector<NotificationsFragment> {
  private final Provider<PCNotificationManager> notificationManagerProvider;

  private final Provider<DBHelper> dbHelperProvider;

  private final Provider<EventDriver> eventDriverProvider;

  private final Provider<ImageLoader> imageLoaderProvider;

  /**
   * Stores one provider per injected field; nothing is resolved until injectMembers runs.
   */
  public NotificationsFragment_MembersInjector(
      Provider<PCNotificationManager> notificationManagerProvider,
      Provider<DBHelper> dbHelperProvider,
      Provider<EventDriver> eventDriverProvider,
      Provider<ImageLoader> imageLoaderProvider) {  
    assert notificationManagerProvider != null;
    this.notificationManagerProvider = notificationManagerProvider;
    assert dbHelperProvider != null;
    this.dbHelperProvider = dbHelperProvider;
    assert eventDriverProvider != null;
    this.eventDriverProvider = eventDriverProvider;
    assert imageLoaderProvider != null;
    this.imageLoaderProvider = imageLoaderProvider;
  }

  public static MembersInjector<NotificationsFragment> create(
      Provider<PCNotificationManager> notificationManagerProvider,
      Provider<DBHelper> dbHelperProvider,
      Provider<EventDriver> eventDriverProvider,
      Provider<ImageLoader> imageLoaderProvider) {
    return new NotificationsFragment_MembersInjector(
        notificationManagerProvider, dbHelperProvider, eventDriverProvider, imageLoaderProvider);
  }

  @Override
  public void injectMembers(NotificationsFragment instance) {
    // A null fragment fails fast with a descriptive NullPointerException instead of failing on the
    // first field assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each field gets whatever its provider returns at this moment, so scoping decides whether
    // fragments share instances.
    instance.notificationManager = notificationManagerProvider.get();
    instance.dbHelper = dbHelperProvider.get();
    instance.eventDriver = eventDriverProvider.get();
    instance.imageLoader = imageLoaderProvider.get();
  }

  /**
   * Sets only one field, for callers that inject fields one at a time; it has no null check on the
   * instance.
   */
  public static void injectNotificationManager(
      NotificationsFragment instance,
      Provider<PCNotificationManager> notificationManagerProvider) {
    instance.notificationManager = notificationManagerProvider.get();
  }

  public static void injectDbHelper(
      NotificationsFragment instance, Provider<DBHelper> dbHelperProvider) {
    instance.dbHelper = dbHelperProvider.get();
  }

  public static void injectEventDriver(
      NotificationsFragment instance, Provider<EventDriver> eventDriverProvider) {
    instance.eventDriver = eventDriverProvider.get();
  }

  public static void injectImageLoader(
      NotificationsFragment instance, Provider<ImageLoader> imageLoaderProvider) {
    instance.imageLoader = imageLoaderProvider.get();
  }
}
