/*
 * Fills the injectable fields of a BackgroundMigrationService from five providers. The constructor
 * keeps the providers and asserts each is non-null when assertions are enabled. injectMembers then
 * resolves them into a service instance, and each static inject method sets a single field the
 * same way.
 */
package com.jallevo.autoupload.migration;

import com.jallevo.account.UserProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BackgroundMigrationService_MembersInjector implements MembersInjector<BackgroundMigrationService> {
  private final Provider<String> deviceIdProvider;

  private final Provider<AutoUploadMigrationState> migrationStateProvider;

  private final Provider<MigrationFlow.Factory> migrationFlowFactoryProvider;

  /**
   * Unlike the other four, this provider is stored in the service as it is, not resolved, so each
   * tokenProvider.get() in the service asks for the current token again.
   */
  private final Provider<String> tokenProvider;

  private final Provider<UserProvider> userProvider;

  public BackgroundMigrationService_MembersInjector(Provider<String> deviceIdProvider, Provider<AutoUploadMigrationState> migrationStateProvider, Provider<MigrationFlow.Factory> migrationFlowFactoryProvider, Provider<String> tokenProvider, Provider<UserProvider> userProvider) {  
    assert deviceIdProvider != null;
    this.deviceIdProvider = deviceIdProvider;
    assert migrationStateProvider != null;
    this.migrationStateProvider = migrationStateProvider;
    assert migrationFlowFactoryProvider != null;
    this.migrationFlowFactoryProvider = migrationFlowFactoryProvider;
    assert tokenProvider != null;
    this.tokenProvider = tokenProvider;
    assert userProvider != null;
    this.userProvider = userProvider;
  }

  public static MembersInjector<BackgroundMigrationService> create(Provider<String> deviceIdProvider, Provider<AutoUploadMigrationState> migrationStateProvider, Provider<MigrationFlow.Factory> migrationFlowFactoryProvider, Provider<String> tokenProvider, Provider<UserProvider> userProvider) {  
      return new BackgroundMigrationService_MembersInjector(deviceIdProvider, migrationStateProvider, migrationFlowFactoryProvider, tokenProvider, userProvider);
  }

  @Override
  public void injectMembers(BackgroundMigrationService instance) {  
    // Rejects a null target up front with an explicit message instead of failing on the first
    // field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each get() here runs at injection time, so the device id, migration state, flow factory and
    // user provider stay fixed for the life of that service instance.
    instance.deviceId = deviceIdProvider.get();
    instance.migrationState = migrationStateProvider.get();
    instance.migrationFlowFactory = migrationFlowFactoryProvider.get();
    instance.tokenProvider = tokenProvider;
    instance.userProvider = userProvider.get();
  }

  public static void injectDeviceId(BackgroundMigrationService instance, Provider<String> deviceIdProvider) {  
    instance.deviceId = deviceIdProvider.get();
  }

  public static void injectMigrationState(BackgroundMigrationService instance, Provider<AutoUploadMigrationState> migrationStateProvider) {  
    instance.migrationState = migrationStateProvider.get();
  }

  public static void injectMigrationFlowFactory(BackgroundMigrationService instance, Provider<MigrationFlow.Factory> migrationFlowFactoryProvider) {  
    instance.migrationFlowFactory = migrationFlowFactoryProvider.get();
  }

  /**
   * Like injectMembers, this passes the provider through without calling get().
   */
  public static void injectTokenProvider(BackgroundMigrationService instance, Provider<String> tokenProvider) {  
    instance.tokenProvider = tokenProvider;
  }

  public static void injectUserProvider(BackgroundMigrationService instance, Provider<UserProvider> userProvider) {  
    instance.userProvider = userProvider.get();
  }
}
