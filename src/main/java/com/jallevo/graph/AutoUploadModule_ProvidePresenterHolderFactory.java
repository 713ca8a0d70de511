/*
 * Adapts AutoUploadModule.providePresenterHolder to a Dagger Factory. It needs only the module,
 * because the method takes no arguments. get() returns the module's new holder after a null check.
 */
package com.jallevo.graph;

import com.jallevo.autoupload.uploadedfilesidentification.DeleteUploadedFilesPresenterHolder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AutoUploadModule_ProvidePresenterHolderFactory
    implements Factory<DeleteUploadedFilesPresenterHolder> {
  private final AutoUploadModule module;

  public AutoUploadModule_ProvidePresenterHolderFactory(AutoUploadModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public DeleteUploadedFilesPresenterHolder get() {
    // This class makes a new holder on every call. The single shared holder implied by @Singleton
    // comes from the scoping wrapper placed around this factory.
    return Preconditions.checkNotNull(
        module.providePresenterHolder(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DeleteUploadedFilesPresenterHolder> create(AutoUploadModule module) {
    return new AutoUploadModule_ProvidePresenterHolderFactory(module);
  }
}
