package com.jallevo.appnavigation;

import com.jallevo.account.UserProvider;
import com.jallevo.networking.subscribe.PCNotificationManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the account and notification fields of the drawer fragment.
 */
public final class DefaultNavigationDrawerFragment_MembersInjector
    implements MembersInjector<DefaultNavigationDrawerFragment> {
  private final Provider<UserProvider> userProvider;

  private final Provider<PCNotificationManager> notificationManagerProvider;

  public DefaultNavigationDrawerFragment_MembersInjector(
      Provider<UserProvider> userProvider,
      Provider<PCNotificationManager> notificationManagerProvider) {
    assert userProvider != null;
    this.userProvider = userProvider;
    assert notificationManagerProvider != null;
    this.notificationManagerProvider = notificationManagerProvider;
  }

  public static MembersInjector<DefaultNavigationDrawerFragment> create(
      Provider<UserProvider> userProvider,
      Provider<PCNotificationManager> notificationManagerProvider) {
    return new DefaultNavigationDrawerFragment_MembersInjector(
        userProvider, notificationManagerProvider);
  }

  @Override
  public void injectMembers(DefaultNavigationDrawerFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.userProvider = userProvider.get();
    instance.notificationManager = notificationManagerProvider.get();
  }

  public static void injectUserProvider(
      DefaultNavigationDrawerFragment instance, Provider<UserProvider> userProvider) {
    instance.userProvider = userProvider.get();
  }

  public static void injectNotificationManager(
      DefaultNavigationDrawerFragment instance,
      Provider<PCNotificationManager> notificationManagerProvider) {
    instance.notificationManager = notificationManagerProvider.get();
  }
}
