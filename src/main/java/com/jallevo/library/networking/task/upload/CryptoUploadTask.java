/*
 * Base class for uploads that copy a file descriptor's bytes into a PMobileOutputStream, which may
 * encrypt them, and then save that stream into a remote folder under a name with no conflicts.
 * Subclasses supply only the descriptor and may change how saving is done. The stream, the
 * descriptor and the byte count are shared by the copy loop and by the cancel and restart calls,
 * and one lock guards them; the three flags are atomics that the loop and the error handling read.
 * Pausing keeps the stream and descriptor open and records the count, so a later execute reuses
 * them, while cancelling and restarting close and drop both.
 */
package com.jallevo.library.networking.task.upload;

import android.os.ParcelFileDescriptor;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.jallevo.library.constants.CryptoConstants;
import com.jallevo.library.crypto.Crypto;
import com.jallevo.library.crypto.CryptoError;
import com.jallevo.library.crypto.CryptoException;
import com.jallevo.library.crypto.CryptoIOException;
import com.jallevo.library.crypto.CryptoNameEncoder;
import com.jallevo.library.crypto.io.PMobileOutputStream;
import com.jallevo.library.networking.task.PCBackgroundTask;
import com.jallevo.library.networking.task.PCBackgroundTaskInfo;
import com.jallevo.library.utils.FileUtils;
import com.jallevo.library.utils.SLog;

import java.io.Closeable;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class CryptoUploadTask extends PCBackgroundTask {
  private static final String TAG = CryptoUploadTask.class.getSimpleName();
  private static final int UPLOAD_BUFFER_SIZE = 8192; // 8KB
  /**
   * Matches the -1 that ParcelFileDescriptor.getStatSize returns when the size is unknown, and
   * makes progress indeterminate.
   */
  private static final long UNKNOWN_UPLOAD_SIZE = -1;

  /**
   * Guards uploadStream, descriptor and totalBytesWritten, which are read and replaced both by the
   * upload loop and by the cancel and restart calls.
   */
  private final Object lock = new Object();
  /**
   * taskCancelled and taskBeingRestarted keep errors caused by closing the stream on purpose from
   * being reported through onFailed.
   */
  private final AtomicBoolean taskCancelled = new AtomicBoolean(false);
  private final AtomicBoolean taskBeingRestarted = new AtomicBoolean(false);
  private final AtomicBoolean taskPaused = new AtomicBoolean(false);

  private final Crypto crypto;
  private final String accessToken;
  private final boolean useEncryption;
  private final ConflictDetector conflictDetector;

  private PMobileOutputStream uploadStream;
  private ParcelFileDescriptor descriptor;
  /**
   * Bytes already written to uploadStream; it carries the count across a pause and is reset to 0
   * whenever the stream is created or destroyed.
   */
  private long totalBytesWritten;

  protected CryptoUploadTask(PCBackgroundTaskInfo taskInfo, Crypto crypto, String token, boolean useEncryption, ConflictDetector conflictDetector) {
    super(taskInfo);
    this.crypto = crypto;
    this.accessToken = token;
    this.useEncryption = useEncryption;
    this.conflictDetector = conflictDetector;
  }

    @CallSuper
    @Override
    public void handleCancellationRequest() {
      // The flag is set before anything is closed, so a stopped or cancelled error that the copy
      // loop then gets is not reported as a failure.
      taskCancelled.set(true);
      cancelCryptoStream();
      destroyCryptoStream();
      destroyFileDescriptor();
    }

    @Override
    public void pauseTask() {
      // Only sets the flag; the loop checks it before each read, so a write already in progress
      // completes before the loop stops.
      taskPaused.set(true);
    }

    @Override
    public void resumeTask() {
      taskPaused.set(false);
    }

    /**
     * Clears the cancel flag but raises taskBeingRestarted before tearing down, so the error a
     * running loop gets is ignored; uploadContent clears the flag when it next starts, and
     * progress is reset to indeterminate.
     */
    @Override
    public void restartTask() {
      super.restartTask();
      taskCancelled.set(false);
      taskBeingRestarted.set(true);
      cancelCryptoStream();
      destroyCryptoStream();
      destroyFileDescriptor();
      notifyProgress(0, UNKNOWN_UPLOAD_SIZE);
    }

    @CallSuper
    @WorkerThread
    @Override
    public final void execute() {
      uploadContent();
    }

    @WorkerThread
    private void uploadContent() {
      // Cleared first, so that from here on stream errors count as real failures again.
      taskBeingRestarted.set(false);
      try {
        long totalRead = 0;
        long uploadSize;

        PMobileOutputStream stream;
        ParcelFileDescriptor fileDescriptor;
        // Create or reuse the stream and descriptor under the lock and copy them into locals, so
        // the loop keeps its own instances even if another thread sets the fields to null.
        synchronized (lock) {
          createUploadStreamIfNeeded();
          createFileDescriptorIfNeeded();

          stream = uploadStream;
          fileDescriptor = descriptor;
          totalRead = totalBytesWritten;
        }

        long fileSize = fileDescriptor.getStatSize();

        // Encrypted uploads send crypto's encrypted size as the progress total; an unknown size
        // stays -1 even with encryption, so progress stays indeterminate.
        if (fileSize != UNKNOWN_UPLOAD_SIZE && useEncryption) {
          uploadSize = crypto.getEncryptedSize(fileSize);
        } else {
          uploadSize = fileSize;
        }

        InputStream is = new FileInputStream(fileDescriptor.getFileDescriptor());

        byte[] buf = new byte[UPLOAD_BUFFER_SIZE];
        int readCount = 0;
        // Copies in 8KB chunks and reports progress after each write; the loop ends at end of
        // input or when a pause is seen before the next read.
        do {
          if (taskPaused.get()) {
            break;
          }

          readCount = is.read(buf, 0, buf.length);
          if (readCount == -1) {
            break;
          }
          stream.write(buf, 0, readCount);
          totalRead += readCount;
          notifyProgress(totalRead, uploadSize);
        } while (true);

        // paused before the end of the input: remember progress for resuming
        if(taskPaused.get() || readCount != -1){
          // The stored count lets a later execute continue from it, because the stream and
          // descriptor were left open.
          synchronized (lock) {
            totalBytesWritten = totalRead;
          }
          return;
        }

        // Reached only after reading to the end of input: save under a conflict-free name, then
        // release the descriptor and stream before reporting success.
        saveStreamContent(stream);

        closeDescriptorSilently(fileDescriptor);

        destroyCryptoStream();

        onFinish(getTaskInfo().fileURI.toString());
      } catch (CryptoIOException | CryptoException e) {
        // The cast works because both caught types are CryptoError, which supplies the error code.
        CryptoError error = (CryptoError) e;
        switch (error.getErrorCode()) {
          // Stopped and cancelled errors are reported only when neither a cancellation nor a
          // restart is in progress.
          case CryptoConstants.PMOBILE_ERROR_STOPPED:
            if (!taskCancelled.get() && !taskBeingRestarted.get()) {
              onFailed(error.getErrorCode());
            }
            break;
          case CryptoConstants.PMOBILE_ERROR_CANCELLED:
            if (!taskCancelled.get() && !taskBeingRestarted.get()) {
              onFailed(error.getErrorCode());
            }
            break;
          case CryptoConstants.PMOBILE_ERROR_NET_ERROR:
            // A network error calls restartTask, which raises the restart flag, drops the stream
            // and descriptor and resets progress, instead of reporting a failure.
            restartTask();
            break;
          default:
            onFailed(error.getErrorCode());
            break;
        }
        // The stream and descriptor are dropped after every crypto error, so the next execute
        // builds a new stream and starts counting from 0.
        destroyCryptoStream();
        destroyFileDescriptor();
      } catch (Exception e) {
        // Resources are released before the checks. For example, an IllegalStateException from a
        // subclass's Uri check is neither a FileNotFoundException nor an I/O or security error, so
        // it ends as onFailed(0).
        destroyCryptoStream();
        destroyFileDescriptor();

        if(taskCancelled.get() || taskBeingRestarted.get()){
          return;
        }

        if(e instanceof FileNotFoundException){
          onFailed(CryptoConstants.PMOBILE_ERROR_NOT_FOUND);
          return;
        }

        boolean ioEx = e instanceof IOException || e instanceof SecurityException;
        onFailed(ioEx ? CryptoConstants.PMOBILE_ERROR_IO_ERROR : 0);
      }
    }

    private void createFileDescriptorIfNeeded() throws FileNotFoundException, SecurityException {
      // The caller already holds the lock; taking it again is harmless because Java monitors are
      // reentrant.
      synchronized (lock) {
        if(descriptor == null){
          descriptor = createDescriptor();
        }
      }
    }

    private void createUploadStreamIfNeeded() throws CryptoException {
      synchronized (lock) {
        if(uploadStream == null) {
          // The count is reset whenever a new stream is made, so a count from an old stream is
          // never applied to a fresh one.
          totalBytesWritten = 0;
          uploadStream = new PMobileOutputStream(crypto, accessToken, useEncryption);
        }
      }
    }

    @WorkerThread
    protected long saveStreamContent(PMobileOutputStream uploadStream) throws CryptoException {
      long folderId = getTaskInfo().parentFolderId;
      long lastModified = getTaskInfo().modified;
      String fileName = getRemoteName(folderId);

      return uploadStream.saveContentToStorage(folderId, fileName, lastModified);
    }

    @NonNull
    protected String getRemoteName(long folderId) throws CryptoException {
      String name;

      if (useEncryption) {
        CryptoNameEncoder nameEncoder = null;
        try {
            nameEncoder = new CryptoNameEncoder(crypto, accessToken, folderId);

            String originalName = getTaskInfo().getFileName();
            name = nameEncoder.encodeName(originalName);

          while (conflictDetector.detectFileNameConflict(folderId, name)) {
            originalName = FileUtils.addNumber(originalName);
            name = nameEncoder.encodeName(originalName);
          }
        } finally {
          if (nameEncoder != null) {
            nameEncoder.destroy();
          }
        }
      }else{
        name = getTaskInfo().getFileName();
        while (conflictDetector.detectFileNameConflict(folderId, name)) {
          name = FileUtils.addNumber(name);
        }
      }
      return name;
    }

    private void notifyProgress(long totalRead, long uploadSize) {
      if (uploadSize != UNKNOWN_UPLOAD_SIZE) {
        // Truncated percentage: 4096 of 10000 bytes gives 40. For an empty file, 0/0 is NaN, and
        // the int cast turns it into 0.
        int progress = (int) (((float) totalRead / uploadSize) * 100f);
        onProgress(progress, uploadSize);
      } else {
        onProgress(0, UNKNOWN_UPLOAD_SIZE);
      }
    }

    private void destroyCryptoStream() {
      // Closing and clearing under the lock makes the next createUploadStreamIfNeeded build a
      // fresh stream, and the count is reset with it.
      synchronized (lock) {
        closeSilently(uploadStream);
        uploadStream = null;
        totalBytesWritten = 0;
      }
    }

    protected void destroyFileDescriptor(){
      synchronized (lock){
        closeDescriptorSilently(descriptor);
        descriptor = null;
      }
    }

    /**
     * Cancels the stream in place without releasing it; both callers follow it with
     * destroyCryptoStream.
     */
    private void cancelCryptoStream() {
      synchronized (lock) {
        if(uploadStream != null) {
          uploadStream.cancel();
        }
      }
    }

    /**
     * A close failure is only logged, so the cleanup of the other resource still runs.
     */
    protected static void closeSilently(@Nullable Closeable closeable){
      if (closeable != null) {
        try {
          closeable.close();
        } catch (IOException e) {
          SLog.e(TAG, "Error while releasing resources for " + closeable.toString(), e);
        }
      }
    }

    protected static void closeDescriptorSilently(@Nullable ParcelFileDescriptor closeable){
      if (closeable != null) {
        try {
          closeable.close();
        } catch (IOException e) {
          SLog.e(TAG, "Error while releasing resources for " + closeable.toString(), e);
        }
      }
    }

    @NonNull
    protected abstract ParcelFileDescriptor createDescriptor() throws FileNotFoundException, SecurityException;

  /**
   * getRemoteName calls the detector repeatedly, changing the name each time, until it returns
   * false for the candidate name.
   */
  public interface ConflictDetector {

    boolean detectFileNameConflict(long folderId, @NonNull String fileName);

  }
}
