/*
 * Contract for trash operations: listing a trashed folder, restoring one item and permanently
 * clearing one item. Each operation is authenticated by a token and fails with IOException or
 * ApiException.
 */
package com.jallevo.library.networking.task.trash;

import com.jallevo.library.model.PCFile;
import com.jallevo.library.networking.api.ApiException;

import java.io.IOException;

public interface TrashFolderApi {

  int INVALID_FOLDER_ID = 1017;

  int INVALID_FILE_ID = 1018;

  PCFile trashList(String token, long folderId) throws IOException, ApiException;

  void trashRestore(String token, PCFile pcFile) throws IOException, ApiException;

  void trashClear(String token, PCFile pcFile) throws IOException, ApiException;
}
