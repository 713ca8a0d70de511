/*
 * Builds a PCloudAccountManager on each get() call by handing
 * PCloudAccountModule.providePcloudAccountManager its four dependencies, then rejecting a null
 * result through Preconditions.checkNotNull. The storage, user-info stream and settings are
 * resolved from their providers at that moment. The user API is passed on as the provider itself,
 * so the manager decides when, and how often, to obtain a PCloudUserApi.
 */
package com.jallevo.account;

import com.jallevo.library.settings.UserSettings;
import com.jallevo.networking.PCloudUserApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import rx.Observable;

public final class PCloudAccountModule_ProvidePcloudAccountManagerFactory implements Factory<PCloudAccountManager> {
  private final PCloudAccountModule module;
  private final Provider<PCloudUserApi> userApiProvider;
  private final Provider<AccountStorage> accountStorageProvider;
  private final Provider<Observable<UserInfo>> userInfoObservableProvider;
  private final Provider<UserSettings> userSettingsProvider;

  public PCloudAccountModule_ProvidePcloudAccountManagerFactory(
      PCloudAccountModule module,
      Provider<PCloudUserApi> userApiProvider,
      Provider<AccountStorage> accountStorageProvider,
      Provider<Observable<UserInfo>> userInfoObservableProvider,
      Provider<UserSettings> userSettingsProvider) {
    assert module != null;
    this.module = module;
    assert userApiProvider != null;
    this.userApiProvider = userApiProvider;
    assert accountStorageProvider != null;
    this.accountStorageProvider = accountStorageProvider;
    assert userInfoObservableProvider != null;
    this.userInfoObservableProvider = userInfoObservableProvider;
    assert userSettingsProvider != null;
    this.userSettingsProvider = userSettingsProvider;
  }

  @Override
  public PCloudAccountManager get() {  
    // userApiProvider is deliberately not resolved here; the other three providers are each called
    // once per get(), so a non-scoped provider yields new instances on every call.
    return Preconditions.checkNotNull(
        module.providePcloudAccountManager(userApiProvider, accountStorageProvider.get(), userInfoObservableProvider.get(), userSettingsProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PCloudAccountManager> create(PCloudAccountModule module, Provider<PCloudUserApi> userApiProvider, Provider<AccountStorage> accountStorageProvider, Provider<Observable<UserInfo>> userInfoObservableProvider, Provider<UserSettings> userSettingsProvider) {  
    return new PCloudAccountModule_ProvidePcloudAccountManagerFactory(module, userApiProvider, accountStorageProvider, userInfoObservableProvider, userSettingsProvider);
  }

  /**
   * Skips the null check that get() applies, and casts accountStorage from Object, so a value that
   * is not an AccountStorage throws ClassCastException.
   */
  public static PCloudAccountManager proxyProvidePcloudAccountManager(PCloudAccountModule instance, Provider<PCloudUserApi> userApi, Object accountStorage, Observable<UserInfo> userInfoObservable, UserSettings userSettings) {  
    return instance.providePcloudAccountManager(userApi, (AccountStorage) accountStorage, userInfoObservable, userSettings);
  }
}
