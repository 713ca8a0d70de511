/*
 * Adapts AutoUploadModule.provideAutoUploadNotifier to a Dagger Factory for MediaScanningNotifier.
 * get() takes a Context from its provider, and the module wraps it in MediaScanningNotifierImpl.
 * The result is checked for null before it is returned.
 */
package com.jallevo.graph;

import android.content.Context;

import com.jallevo.autoupload.media.MediaScanningNotifier;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AutoUploadModule_ProvideAutoUploadNotifierFactory
    implements Factory<MediaScanningNotifier> {
  private final AutoUploadModule module;

  private final Provider<Context> contextProvider;

  public AutoUploadModule_ProvideAutoUploadNotifierFactory(
      AutoUploadModule module, Provider<Context> contextProvider) {
    // Only enforced when assertions are enabled.
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public MediaScanningNotifier get() {
    // Builds a new MediaScanningNotifierImpl per call. Sharing one instance relies on the
    // @Singleton scope applied outside this class.
    return Preconditions.checkNotNull(
        module.provideAutoUploadNotifier(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MediaScanningNotifier> create(
      AutoUploadModule module, Provider<Context> contextProvider) {
    return new AutoUploadModule_ProvideAutoUploadNotifierFactory(module, contextProvider);
  }
}
