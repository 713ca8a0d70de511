/*
 * Fills the holder's presenter field from a Provider. injectMembers rejects a null holder, while
 * the static injectPresenter writes the field with no null check.
 */
package com.jallevo.autoupload.uploadedfilesidentification;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DeleteUploadedFilesPresenterHolder_MembersInjector implements MembersInjector<DeleteUploadedFilesPresenterHolder> {
  private final Provider<DeleteUploadedFilesPresenter> presenterProvider;

  public DeleteUploadedFilesPresenterHolder_MembersInjector(Provider<DeleteUploadedFilesPresenter> presenterProvider) {  
    // Java assertions run only when enabled, so otherwise a null provider is stored and fails at
    // its first get().
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<DeleteUploadedFilesPresenterHolder> create(Provider<DeleteUploadedFilesPresenter> presenterProvider) {  
      return new DeleteUploadedFilesPresenterHolder_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(DeleteUploadedFilesPresenterHolder instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the provider again, so repeated injection may replace the field, depending on
    // how the provider scopes its instances.
    instance.presenter = presenterProvider.get();
  }

  public static void injectPresenter(DeleteUploadedFilesPresenterHolder instance, Provider<DeleteUploadedFilesPresenter> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }
}
