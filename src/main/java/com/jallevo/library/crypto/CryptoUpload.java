/*
 * Runs one file upload, plain or encrypted, as a background task whose byte work is done by native
 * methods. A static factory builds the task info and picks the size used for progress. run then
 * opens a native upload stream once, writes the file from the saved byte offset, reports full
 * progress and closes the stream. It then notifies the task base class and an optional
 * ResultHandler. While writing, native code calls back into onWrite, onProgress and onError.
 * onWrite advances the offset that a later run resumes from, and cancel, pause and resume only
 * toggle the flag that gates progress reporting.
 */
package com.jallevo.library.crypto;

import android.net.Uri;
import android.support.annotation.IntDef;

import com.jallevo.library.BaseApplication;
import com.jallevo.library.constants.CryptoConstants;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.networking.ResultHandler;
import com.jallevo.library.networking.task.PCBackgroundTask;
import com.jallevo.library.networking.task.PCBackgroundTaskInfo;
import com.jallevo.library.utils.MobileinnoNetworking;
import com.jallevo.library.utils.SLog;

import java.io.File;

public class CryptoUpload extends PCBackgroundTask {
    /**
     * Values for isEncrypted, which is passed unchanged to the native stream; UploadType below
     * restricts int arguments to these two.
     */
    public final static int STANDARD = 0, ENCRYPTED = 1;
    private static final String TAG = CryptoUpload.class.getSimpleName();
    /**
     * Denominator for progress percentages: the encrypted size for encrypted uploads and the plain
     * local size for standard ones.
     */
    private final long encryptedFileSize;
    private final String remoteName;
    private final long folderId;
    private final String filePath;
    private ResultHandler<Long, CryptoException> resultHandler;
    /**
     * Native stream handle, created on the first run and reused by later runs that resume from a
     * nonzero offset.
     */
    private long uploadPointer;
    private int isEncrypted = ENCRYPTED;
    /**
     * Byte offset handed to writeToStream; it grows through onWrite, so a rerun continues from
     * where writing stopped instead of starting over.
     */
    private long totalBytesWritten;
    /**
     * Volatile because cancel, pause and resume may set these from a thread other than the one
     * executing run.
     */
    private volatile boolean streamClosed = false;
    private volatile boolean isInterrupted = false;


    private CryptoUpload(String filePath, long encryptedFileSize, String remoteName, PCBackgroundTaskInfo taskInfo, int isEncrypted) {
        super(taskInfo, BaseApplication.getInstance().getBackgroundTasksManager());
        this.encryptedFileSize = encryptedFileSize;
        this.filePath = filePath;
        this.remoteName = remoteName;
        // The target folder comes from the task info, which the factories build with the same
        // folderId they are given.
        this.folderId = taskInfo.getTargetId();
        this.isEncrypted = isEncrypted;
    }


    public static CryptoUpload startNewCryptoUpload(CryptoManager cryptoManager, String token, String localPath, long folderId, long localSize, String remoteName) throws CryptoException {
        // Only the remote name sent to the stream is encoded with the crypto, token and folder id;
        // the task info below keeps the plain name as its file name.
        CryptoNameEncoder nameEncoder = new CryptoNameEncoder(cryptoManager.getCrypto(), token, folderId);
        String encodedRemoteName = nameEncoder.encodeName(remoteName);
        // In encrypted mode, progress is measured against the size returned here for localSize,
        // not against localSize itself.
        long encryptedSize = cryptoManager.getEncryptedFileSize(localSize);
        PCBackgroundTaskInfo taskInfo = buildBackgroundTask(localPath, folderId, remoteName);
        return new CryptoUpload(localPath,
                encryptedSize,
                encodedRemoteName,
                taskInfo,
                CryptoUpload.ENCRYPTED);
    }

    public static CryptoUpload startNewUpload(String localPath, long folderId, long localSize, String remoteName) {
        PCBackgroundTaskInfo taskInfo = buildBackgroundTask(localPath, folderId, remoteName);
        return new CryptoUpload(localPath,
                localSize,
                remoteName,
                taskInfo,
                CryptoUpload.STANDARD);
    }


    public static CryptoUpload startNewUpload(PCBackgroundTaskInfo taskInfo) {
        // The size is read from the file on disk; File.length gives 0 for a missing file, which
        // onProgress then reports as 100 percent.
        File file = new File(taskInfo.fileURI.getPath());
        return new CryptoUpload(taskInfo.getFileURI().getPath(),
                file.length(),
                taskInfo.getFileName(),
                taskInfo,
                CryptoUpload.STANDARD);
    }

    private static PCBackgroundTaskInfo buildBackgroundTask(String localPath, long folderId, String remoteName) {
        PCBackgroundTaskInfo.Builder taskBuilder = new PCBackgroundTaskInfo.Builder(remoteName, folderId);
        taskBuilder.setActionId((byte) 16)
                .setForceStart(true)
                .setStatusFlag(1)
                .setFileName(remoteName)
                .setFileUri(Uri.parse(localPath));
        return taskBuilder.build();
    }


    @Override
    public void run() {
        try {
            // A zero offset means nothing has been written yet, so a new native stream is opened;
            // otherwise the stream from the earlier run is reused.
            if (totalBytesWritten == 0) {
                long cryptoPointer = BaseApplication.getInstance().getCryptoManager().getCrypto().getNativePointer();
                uploadPointer = createUploadStream(cryptoPointer, DBHelper.getInstance().getAccessToken(), folderId, isEncrypted, filePath, remoteName);
            }
            isInterrupted = false;
            // For tasks with action id 14, the interrupted flag is raised up front whenever
            // MobileinnoNetworking.canSyncFiles returns false.
            if ((taskInfo.action_id == 14) && (!MobileinnoNetworking.canSyncFiles())) {
                isInterrupted = true;
            }
            // Cleared on every run so that the close below takes effect again for this run.
            streamClosed = false;
            SLog.i(TAG, "Starting upload of " + filePath + " with offset " + totalBytesWritten + " and size " + encryptedFileSize);
            long fId = writeToStream(uploadPointer, filePath, remoteName, folderId, totalBytesWritten);
            // Reports the full size once writeToStream returns, which onProgress turns into 100
            // percent.
            onProgress(encryptedFileSize);
            closeStreamJAVA(uploadPointer);
            onFinish(null);
            if (resultHandler != null) {
                resultHandler.onSuccess(fId);
            }
        } catch (CryptoException e) {
            SLog.w(TAG, "caught exception", e);
            if (resultHandler != null) {
                resultHandler.onFailure(e);
            }
            // Every CryptoException reaches the result handler, but error code 20 skips marking
            // the task failed.
            if (e.getErrorCode() != 20)
                onFailed();
        }
    }

    public void setResultHandler(ResultHandler<Long, CryptoException> resultHandler) {
        this.resultHandler = resultHandler;
    }

    private native long createUploadStream(long cryptoPointer, String token, long folderId, int encrypted, String localPath, String remoteName);

    private native long writeToStream(long uploadPointer, String localPath, String remoteName, long folderId, long totalBytesWritten) throws CryptoException;

    /**
     * Synchronized together with the streamClosed check so the native close runs at most once per
     * run, even when called from two threads.
     */
    public synchronized void closeStreamJAVA(long uploadPointer) {
        if (!streamClosed) {
            closeStream(uploadPointer);
            streamClosed = true;
        }
    }

    private native void closeStream(long uploadPointer);

    @Override
    public void cancelTask() {
        SLog.w(TAG, "cancelTask");
        // Sets the flag that onProgress checks before forwarding progress to the task base class.
        isInterrupted = true;
    }

    @Override
    public void pauseTask() {
        SLog.w(TAG, "pauseTask");
        // Uses the same flag as cancelTask.
        isInterrupted = true;
    }

    @Override
    public void resumeTask() {
        SLog.w(TAG, "resumeTask");
        // Clears the flag so progress is forwarded again; run also clears it at the start of each
        // run.
        isInterrupted = false;
    }


    @Override
    public void onProgress(int progress, long totalBytesProcessed) {
        super.onProgress(progress, totalBytesProcessed);
    }

    @Override
    public void onFinish(String path) {
        super.onFinish(path);
    }

    @Override
    public void onFailed() {
        super.onFailed();
    }

    // ---------------- Native callbacks -------------------

    public void onProgress(long totalBytesProcessed) {
        // an empty file counts as fully processed
        int progress = encryptedFileSize > 0 ? (int) (totalBytesProcessed * 100 / encryptedFileSize) : 100;
        // Example: 500 of 2000 bytes gives 500 * 100 / 2000 = 25; multiplying before the long
        // division keeps whole percents instead of truncating to 0.
        SLog.d(TAG, "onProgress " + progress + "%, " + totalBytesProcessed + "/" + encryptedFileSize);
        // Progress is still logged while interrupted, just not passed on.
        if (!isInterrupted) {
            onProgress(progress, totalBytesProcessed);
        }
    }


    public void onError(int errCode) {
        SLog.e(TAG, "onError " + errCode + ": " + CryptoConstants.getErrorMessage(errCode));
        // Marks the task failed for every error code, unlike run, which exempts code 20.
        onFailed();
    }

    public void onWrite(int bytesWritten) {
        // Adds each native write count to the resume offset used by the next run.
        totalBytesWritten += bytesWritten;
        SLog.v(TAG, getTaskName() + " onWrite totalBytesWritten: " + totalBytesWritten);
    }

    /**
     * Android lint annotation that limits int values to STANDARD or ENCRYPTED.
     */
    @IntDef({STANDARD, ENCRYPTED})
    public @interface UploadType {
    }
}
