/*
 * Dagger Factory for UserSettings. Each get fetches a Context from appContextProvider and passes
 * it to ApplicationModule.provideUserSettings, and a null result throws a NullPointerException.
 * The factory itself keeps no settings instance, so each get builds through the module again.
 * proxyProvideUserSettings makes the same call with a Context the caller supplies, and it does not
 * check the result.
 */
package com.jallevo.library.graph;

import android.content.Context;

import com.jallevo.library.settings.UserSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideUserSettingsFactory implements Factory<UserSettings> {
  private final ApplicationModule module;
  private final Provider<Context> appContextProvider;

  public ApplicationModule_ProvideUserSettingsFactory(ApplicationModule module, Provider<Context> appContextProvider) {  
    assert module != null;
    this.module = module;
    assert appContextProvider != null;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public UserSettings get() {  
    return Preconditions.checkNotNull(
        module.provideUserSettings(appContextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UserSettings> create(ApplicationModule module, Provider<Context> appContextProvider) {  
    return new ApplicationModule_ProvideUserSettingsFactory(module, appContextProvider);
  }

  /** Proxies {@link ApplicationModule#provideUserSettings(Context)}. */
  public static UserSettings proxyProvideUserSettings(ApplicationModule instance, Context appContext) {  
    return instance.provideUserSettings(appContext);
  }
}
