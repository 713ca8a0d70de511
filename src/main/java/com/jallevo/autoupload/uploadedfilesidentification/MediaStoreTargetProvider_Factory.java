/*
 * Builds a new MediaStoreTargetProvider on each get(), passing it the Context the provider
 * supplies at that call.
 */
package com.jallevo.autoupload.uploadedfilesidentification;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MediaStoreTargetProvider_Factory implements Factory<MediaStoreTargetProvider> {
  private final Provider<Context> contextProvider;

  public MediaStoreTargetProvider_Factory(Provider<Context> contextProvider) {  
    // The provider is checked only by assert, which does nothing unless assertions are enabled.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public MediaStoreTargetProvider get() {  
    return new MediaStoreTargetProvider(contextProvider.get());
  }

  public static Factory<MediaStoreTargetProvider> create(Provider<Context> contextProvider) {  
    return new MediaStoreTargetProvider_Factory(contextProvider);
  }
}
