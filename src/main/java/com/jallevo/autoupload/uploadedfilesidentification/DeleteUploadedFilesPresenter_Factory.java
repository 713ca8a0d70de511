/*
 * Builds DeleteUploadedFilesPresenter instances from four dependency providers. Each get() fetches
 * all four dependencies and passes them to the constructor, which also sets up the state stream on
 * the io and main-thread schedulers. create is a static shortcut for the constructor.
 */
package com.jallevo.autoupload.uploadedfilesidentification;

import com.jallevo.autoupload.AutoUploadClient;
import com.jallevo.library.database.PCDatabase;
import com.jallevo.library.settings.UserSettings;
import com.jallevo.library.utils.FileSystemInteractor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeleteUploadedFilesPresenter_Factory implements Factory<DeleteUploadedFilesPresenter> {
  private final Provider<AutoUploadClient> autoUploadClientProvider;
  private final Provider<UserSettings> userSettingsProvider;
  private final Provider<PCDatabase> pcDatabaseProvider;
  private final Provider<FileSystemInteractor> fileSystemInteractorProvider;

  public DeleteUploadedFilesPresenter_Factory(Provider<AutoUploadClient> autoUploadClientProvider, Provider<UserSettings> userSettingsProvider, Provider<PCDatabase> pcDatabaseProvider, Provider<FileSystemInteractor> fileSystemInteractorProvider) {  
    // These assertions run only when Java assertions are enabled; otherwise a null provider is
    // stored and fails with a NullPointerException at the first get().
    assert autoUploadClientProvider != null;
    this.autoUploadClientProvider = autoUploadClientProvider;
    assert userSettingsProvider != null;
    this.userSettingsProvider = userSettingsProvider;
    assert pcDatabaseProvider != null;
    this.pcDatabaseProvider = pcDatabaseProvider;
    assert fileSystemInteractorProvider != null;
    this.fileSystemInteractorProvider = fileSystemInteractorProvider;
  }

  @Override
  public DeleteUploadedFilesPresenter get() {  
    // Builds a new presenter on every call, with dependencies fetched fresh each time, in the
    // order the constructor declares them.
    return new DeleteUploadedFilesPresenter(autoUploadClientProvider.get(), userSettingsProvider.get(), pcDatabaseProvider.get(), fileSystemInteractorProvider.get());
  }

  /**
   * Same as calling the constructor; it returns the factory typed as Factory.
   */
  public static Factory<DeleteUploadedFilesPresenter> create(Provider<AutoUploadClient> autoUploadClientProvider, Provider<UserSettings> userSettingsProvider, Provider<PCDatabase> pcDatabaseProvider, Provider<FileSystemInteractor> fileSystemInteractorProvider) {  
      return new DeleteUploadedFilesPresenter_Factory(autoUploadClientProvider, userSettingsProvider, pcDatabaseProvider, fileSystemInteractorProvider);
  }
}
