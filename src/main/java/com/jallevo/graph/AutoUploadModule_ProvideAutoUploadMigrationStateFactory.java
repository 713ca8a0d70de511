/*
 * Adapts AutoUploadModule.provideAutoUploadMigrationState to a Dagger Factory. get() takes a
 * Context from its provider, passes it to the module to construct an AutoUploadMigrationState and
 * rejects a null result.
 */
package com.jallevo.graph;

import android.content.Context;

import com.jallevo.autoupload.migration.AutoUploadMigrationState;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AutoUploadModule_ProvideAutoUploadMigrationStateFactory
    implements Factory<AutoUploadMigrationState> {
  private final AutoUploadModule module;

  private final Provider<Context> contextProvider;

  public AutoUploadModule_ProvideAutoUploadMigrationStateFactory(
      AutoUploadModule module, Provider<Context> contextProvider) {
    // These asserts are skipped unless assertions are enabled. A null argument then fails later,
    // when get() dereferences it.
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public AutoUploadMigrationState get() {
    // Each call constructs a new AutoUploadMigrationState. checkNotNull throws
    // NullPointerException with the message shown if the module returns null.
    return Preconditions.checkNotNull(
        module.provideAutoUploadMigrationState(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AutoUploadMigrationState> create(
      AutoUploadModule module, Provider<Context> contextProvider) {
    return new AutoUploadModule_ProvideAutoUploadMigrationStateFactory(module, contextProvider);
  }
}
