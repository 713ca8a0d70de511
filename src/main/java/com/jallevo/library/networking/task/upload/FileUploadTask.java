/*
 * Upload task for file-scheme Uris. It opens the local file read-only and, unlike the base class,
 * saves with the file's own last-modified time in seconds instead of the task info's modified
 * value.
 */
package com.jallevo.library.networking.task.upload;

import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;

import com.jallevo.library.crypto.Crypto;
import com.jallevo.library.crypto.CryptoException;
import com.jallevo.library.crypto.io.PMobileOutputStream;
import com.jallevo.library.networking.task.PCBackgroundTaskInfo;

import java.io.File;
import java.io.FileNotFoundException;

public class FileUploadTask extends CryptoUploadTask{
  private long lastFileModifiedDate;

  public FileUploadTask(PCBackgroundTaskInfo taskInfo, Crypto crypto, String token, boolean useEncryption, ConflictDetector detector) {
    super(taskInfo, crypto, token, useEncryption, detector);
  }

  @NonNull
  @Override
  protected ParcelFileDescriptor createDescriptor() throws FileNotFoundException {
    Uri source = getTaskInfo().getFileURI();
    if(source == null || !"file".equals(source.getScheme())){
      throw new IllegalStateException("Task info contains an invalid non-file Uri " + source);
    }

    File file = new File(source.getPath());
    // lastModified is in milliseconds and is divided by 1000, so 90500 becomes 90. A missing file
    // records -1, and the open below then throws FileNotFoundException.
    lastFileModifiedDate = file.exists() ? file.lastModified() / 1000 : -1;
    return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
  }

  @Override
  @WorkerThread
  protected long saveStreamContent(PMobileOutputStream uploadStream) throws CryptoException {
    long folderId = getTaskInfo().parentFolderId;
    String fileName = getRemoteName(folderId);

    // Relies on createDescriptor having already set lastFileModifiedDate, which uploadContent does
    // before it saves.
    return uploadStream.saveContentToStorage(folderId, fileName, lastFileModifiedDate);
  }
}
