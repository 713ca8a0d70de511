/*
 * Dagger factory that builds a PCCryptoSetupPresenter on each get() by pulling a context, event
 * driver and DB helper from their providers and calling the module method. It caches nothing
 * itself: two get() calls reach the module twice, and the module constructs a new presenter each
 * time.
 */
package com.jallevo.crypto;

import android.content.Context;

import com.jallevo.library.clients.EventDriver;
import com.jallevo.library.database.DBHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PCCryptoModule_ProvidePCloudCryptoSetupPresenterFactory implements Factory<PCCryptoSetupPresenter> {
  private final PCCryptoModule module;
  private final Provider<Context> contextProvider;
  private final Provider<EventDriver> eventDriverProvider;
  private final Provider<DBHelper> dbHelperProvider;

  public PCCryptoModule_ProvidePCloudCryptoSetupPresenterFactory(
      PCCryptoModule module, 
      Provider<Context> contextProvider, 
      Provider<EventDriver> eventDriverProvider, 
      Provider<DBHelper> dbHelperProvider) {  
    // These checks run only with assertions enabled; otherwise a null provider surfaces later as a
    // NullPointerException in get().
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert eventDriverProvider != null;
    this.eventDriverProvider = eventDriverProvider;
    assert dbHelperProvider != null;
    this.dbHelperProvider = dbHelperProvider;
  }

  @Override
  public PCCryptoSetupPresenter get() {  
    // Providers are asked in parameter order on every call; a null from the module raises a
    // NullPointerException carrying the given message.
    return Preconditions.checkNotNull(
        module.providePCloudCryptoSetupPresenter(contextProvider.get(), eventDriverProvider.get(), dbHelperProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PCCryptoSetupPresenter> create(
      PCCryptoModule module, 
      Provider<Context> contextProvider, 
      Provider<EventDriver> eventDriverProvider, 
      Provider<DBHelper> dbHelperProvider) {  
    return new PCCryptoModule_ProvidePCloudCryptoSetupPresenterFactory(module, contextProvider, eventDriverProvider, dbHelperProvider);
  }
}
