/*
 * Dagger factory that builds DefaultPCloudAccountManager. It holds one Provider per dependency,
 * and get() resolves each one except the user API provider, which is passed through unresolved.
 * get() then constructs the manager and runs the members injector on the new instance. The factory
 * caches nothing, so each get() call yields a new manager.
 */
package com.jallevo.account;

import com.jallevo.library.settings.UserSettings;
import com.jallevo.networking.PCloudUserApi;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import rx.Observable;

public final class DefaultPCloudAccountManager_Factory implements Factory<DefaultPCloudAccountManager> {
  /**
   * Applied after construction in get(), so any member injection happens after the constructor,
   * including its registerForUserInfoDiffs call, has finished.
   */
  private final MembersInjector<DefaultPCloudAccountManager>
      defaultPCloudAccountManagerMembersInjector;

  /**
   * Handed to the manager as a Provider; the manager calls get() on it for each request.
   */
  private final Provider<PCloudUserApi> userApiProvider;

  private final Provider<AccountStorage> accountStorageProvider;

  private final Provider<MutableAccountStateProvider> accountStateProvider;

  private final Provider<MutableUserProvider> userProvider;

  private final Provider<UserInfoAdapter> adapterProvider;

  private final Provider<UserSettings> userSettingsProvider;

  /**
   * Matches the constructor parameter qualified with UserInfoStream.
   */
  private final Provider<Observable<UserInfo>> userInfoObservableProvider;

  public DefaultPCloudAccountManager_Factory(
      MembersInjector<DefaultPCloudAccountManager> defaultPCloudAccountManagerMembersInjector,
      Provider<PCloudUserApi> userApiProvider,
      Provider<AccountStorage> accountStorageProvider,
      Provider<MutableAccountStateProvider> accountStateProvider,
      Provider<MutableUserProvider> userProvider,
      Provider<UserInfoAdapter> adapterProvider,
      Provider<UserSettings> userSettingsProvider,
      Provider<Observable<UserInfo>> userInfoObservableProvider) {
    // These asserts take effect only when the JVM runs with assertions enabled; otherwise a null
    // provider is stored and fails later, when get() dereferences it.
    assert defaultPCloudAccountManagerMembersInjector != null;
    this.defaultPCloudAccountManagerMembersInjector = defaultPCloudAccountManagerMembersInjector;
    assert userApiProvider != null;
    this.userApiProvider = userApiProvider;
    assert accountStorageProvider != null;
    this.accountStorageProvider = accountStorageProvider;
    assert accountStateProvider != null;
    this.accountStateProvider = accountStateProvider;
    assert userProvider != null;
    this.userProvider = userProvider;
    assert adapterProvider != null;
    this.adapterProvider = adapterProvider;
    assert userSettingsProvider != null;
    this.userSettingsProvider = userSettingsProvider;
    assert userInfoObservableProvider != null;
    this.userInfoObservableProvider = userInfoObservableProvider;
  }

  @Override
  public DefaultPCloudAccountManager get() {
    // Dependencies are resolved in constructor argument order on every call, and the injected
    // instance is what gets returned.
    return MembersInjectors.injectMembers(
        defaultPCloudAccountManagerMembersInjector,
        new DefaultPCloudAccountManager(
            userApiProvider,
            accountStorageProvider.get(),
            accountStateProvider.get(),
            userProvider.get(),
            adapterProvider.get(),
            userSettingsProvider.get(),
            userInfoObservableProvider.get()));
  }

  /**
   * Static counterpart of the constructor, taking the same arguments in the same order.
   */
  public static Factory<DefaultPCloudAccountManager> create(
      MembersInjector<DefaultPCloudAccountManager> defaultPCloudAccountManagerMembersInjector,
      Provider<PCloudUserApi> userApiProvider,
      Provider<AccountStorage> accountStorageProvider,
      Provider<MutableAccountStateProvider> accountStateProvider,
      Provider<MutableUserProvider> userProvider,
      Provider<UserInfoAdapter> adapterProvider,
      Provider<UserSettings> userSettingsProvider,
      Provider<Observable<UserInfo>> userInfoObservableProvider) {
    return new DefaultPCloudAccountManager_Factory(
        defaultPCloudAccountManagerMembersInjector,
        userApiProvider,
        accountStorageProvider,
        accountStateProvider,
        userProvider,
        adapterProvider,
        userSettingsProvider,
        userInfoObservableProvider);
  }
}
