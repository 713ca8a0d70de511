/*
 * Adapts AutoUploadModule.provideAutoUploadFolderStore to a Dagger Factory. get() takes a Context
 * from its provider, which the module expects to be the @Global one, and builds a
 * SharedPrefsAutoUploadFolderStore through the module. It then rejects a null result.
 */
package com.jallevo.graph;

import android.content.Context;

import com.jallevo.autoupload.folderidentification.AutoUploadFolderStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AutoUploadModule_ProvideAutoUploadFolderStoreFactory
    implements Factory<AutoUploadFolderStore> {
  private final AutoUploadModule module;

  private final Provider<Context> contextProvider;

  public AutoUploadModule_ProvideAutoUploadFolderStoreFactory(
      AutoUploadModule module, Provider<Context> contextProvider) {
    // Argument checks happen only under enabled assertions. A null module or provider otherwise
    // fails at the first get().
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public AutoUploadFolderStore get() {
    // A fresh store is made on every call here. The @Singleton sharing on the module method is
    // applied by whatever wraps this factory, not by this class.
    return Preconditions.checkNotNull(
        module.provideAutoUploadFolderStore(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AutoUploadFolderStore> create(
      AutoUploadModule module, Provider<Context> contextProvider) {
    return new AutoUploadModule_ProvideAutoUploadFolderStoreFactory(module, contextProvider);
  }
}
