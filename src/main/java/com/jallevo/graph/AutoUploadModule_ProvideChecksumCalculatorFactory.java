/*
 * Adapts the package-private AutoUploadModule.provideChecksumCalculator to a Dagger Factory. get()
 * takes a Context from its provider and builds a NativeChecksumCalculator through the module,
 * rejecting a null result. A static proxy also lets callers invoke the module method with a
 * Context of their choosing.
 */
package com.jallevo.graph;

import android.content.Context;

import com.jallevo.library.utils.checksum.ChecksumCalculator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AutoUploadModule_ProvideChecksumCalculatorFactory
    implements Factory<ChecksumCalculator> {
  private final AutoUploadModule module;

  private final Provider<Context> contextProvider;

  public AutoUploadModule_ProvideChecksumCalculatorFactory(
      AutoUploadModule module, Provider<Context> contextProvider) {
    // Asserts run only with assertions enabled. Otherwise, a null argument fails inside get().
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public ChecksumCalculator get() {
    // The module method is unscoped, so every get() returns a new calculator.
    return Preconditions.checkNotNull(
        module.provideChecksumCalculator(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ChecksumCalculator> create(
      AutoUploadModule module, Provider<Context> contextProvider) {
    return new AutoUploadModule_ProvideChecksumCalculatorFactory(module, contextProvider);
  }

  /** Proxies {@link AutoUploadModule#provideChecksumCalculator(Context)}. */
  public static ChecksumCalculator proxyProvideChecksumCalculator(
      AutoUploadModule instance, Context context) {
    // Calls the module directly with the given Context, bypassing the provider and the null check
    // that get() applies.
    return instance.provideChecksumCalculator(context);
  }
}
