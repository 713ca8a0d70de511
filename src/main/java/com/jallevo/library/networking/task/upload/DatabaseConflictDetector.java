/*
 * ConflictDetector that checks name clashes against the local PCDatabase's files for the folder,
 * passing the name before the folder id.
 */
package com.jallevo.library.networking.task.upload;

import android.support.annotation.NonNull;

import com.jallevo.library.database.PCDatabase;

public class DatabaseConflictDetector implements CryptoUploadTask.ConflictDetector {

  private PCDatabase database;

  public DatabaseConflictDetector(PCDatabase database) {
    this.database = database;
  }

  @Override
  public boolean detectFileNameConflict(long folderId, @NonNull String fileName) {
    return database.fileNameAlreadyExistsInFolder(fileName, folderId);
  }
}
