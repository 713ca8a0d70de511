/*
 * Upload task whose source is a content Uri. It keeps only the application context and opens the
 * Uri read-only through the content resolver whenever the base class needs a new descriptor.
 */
package com.jallevo.library.networking.task.upload;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.support.annotation.NonNull;

import com.jallevo.library.crypto.Crypto;
import com.jallevo.library.networking.task.PCBackgroundTaskInfo;

import java.io.FileNotFoundException;

public class ContentUriUploadTask extends CryptoUploadTask {
    private Context context;

    public ContentUriUploadTask(Context context, PCBackgroundTaskInfo taskInfo, Crypto crypto, String token, boolean useEncryption, ConflictDetector conflictDetector) {
      super(taskInfo, crypto, token, useEncryption, conflictDetector);
      this.context = context.getApplicationContext();
    }

    @NonNull
    @Override
    protected ParcelFileDescriptor createDescriptor() throws FileNotFoundException {
      Uri source = getTaskInfo().getFileURI();
      // Only content-scheme Uris are accepted. A null or file Uri throws IllegalStateException,
      // which the base class reports as onFailed(0).
      if(source == null || !"content".equals(source.getScheme())){
        throw new IllegalStateException("Task info contains an invalid content Uri " + source);
      }

      ParcelFileDescriptor descriptor = context.getContentResolver().openFileDescriptor(source, "r");
      // openFileDescriptor can return null; that case becomes FileNotFoundException, so the base
      // class reports it as not found.
      if(descriptor == null){
        throw new FileNotFoundException("Could not open file descriptor for " + source);
      }

      return descriptor;
    }
  }
