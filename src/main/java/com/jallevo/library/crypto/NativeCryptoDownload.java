/*
 * Downloads one file to local storage through native code, decrypting it on the way when the
 * PCFile is marked encrypted. Data is written to a path with a .part suffix. It is renamed to the
 * final name only when readStream returns without onError or onCancelled having been called during
 * the read. The public onProgress, onError and onCancelled methods record those reports and
 * forward progress and errors to the listener. The native stream handle is created lazily on the
 * first read and released at most once, either by closeStream after reading or by cancelStream
 * from stopDownload on another thread.
 */
package com.jallevo.library.crypto;

import android.support.annotation.Nullable;

import com.jallevo.library.constants.CryptoConstants;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.utils.FileUtils;
import com.jallevo.library.utils.SLog;

import java.io.File;

/**
 * Downloads files and decrypts encrypted streams through the native crypto library.
 */
public class NativeCryptoDownload implements CryptoDownload {

    static {
        // Loads the native library once when the class initialises; the native methods below throw
        // UnsatisfiedLinkError if it is missing.
        System.loadLibrary("AndroidCrypto");
    }

    private static final String TAG = NativeCryptoDownload.class.getSimpleName();
    private static final String PART_FILE_SUFFIX = ".part";
    private String filePath;
    private String tempFilePath;
    private String token;
    /**
     * Passed to native code as an int flag: 1 for encrypted files, 0 otherwise.
     */
    private int encrypted;
    /**
     * For encrypted files this holds the decrypted size rather than the server size; it is the
     * size handed to the native read.
     */
    private long fileSize;
    private Crypto crypto;
    private long fileId;
    private long fileHash;
    private CryptoNetworkIoListener listener;
    /**
     * Zero means no native stream exists yet; readStream creates the stream on first use and
     * reuses it afterwards.
     */
    private long downloadStreamPointer = 0;
    /**
     * Written from both the reading thread and the cancelling thread, hence volatile. hasFailed
     * suppresses the rename; hasBeenClosed keeps the native handle from being released twice.
     */
    private volatile boolean hasFailed = false;
    private volatile boolean hasBeenClosed = false;
    /**
     * Defaults to true, so a cancel removes the partial file unless stopDownload asked to keep it.
     */
    private volatile boolean deletePartFile = true;

    private NativeCryptoDownload(CryptoManager cryptoManager, String token, PCFile file,
                                 String parentFolderPath, String fileName) {
        this.crypto = cryptoManager.getCrypto();
        fileId = file.fileId;
        fileHash = file.hash;
        this.token = token;
        this.encrypted = file.isEcrypted ? 1 : 0;
        this.fileSize = file.size;

        String readableFileSize = "file size: " + file.size;
        if (file.isEcrypted) {
            fileSize = cryptoManager.getDecryptedFileSize(fileSize);
            readableFileSize = "decrypted file size: " + fileSize + ", " + readableFileSize;
        }

        // Makes sure the target directory exists before any native write to tempFilePath.
        FileUtils.createNewDirectory(parentFolderPath);
        this.filePath = parentFolderPath + "/" + fileName;
        // For example, parentFolderPath /a and fileName b.txt give filePath /a/b.txt and
        // tempFilePath /a/b.txt.part.
        this.tempFilePath = filePath + PART_FILE_SUFFIX;
        SLog.d(TAG, "file path: " + filePath);
        SLog.d(TAG, readableFileSize);
    }

    public static NativeCryptoDownload newDownload(CryptoManager cryptoManager, String token, PCFile file,
                                           String parentFolder, String fileName) {
        return new NativeCryptoDownload(cryptoManager, token, file, parentFolder, fileName);
    }

    /**
     * Read binary stream from connection and write to the file
     * This also handles decryption
     */
    @Override
    public void readStream(CryptoNetworkIoListener listener) {
        // A null endpoint leaves the choice of endpoint to the native layer.
        readStream(null, listener);
    }


    /**
     * Read binary stream from connection and write to the file
     * This also handles decryption
     * @param endpoint to use. if null the default will be used
     */
    @Override
    public void readStream(@Nullable  String endpoint, CryptoNetworkIoListener listener) {
        this.listener = listener;
        // Created only once per instance; a second readStream call reuses the existing handle.
        if (downloadStreamPointer == 0) {
            downloadStreamPointer = createDownloadStream(crypto.getNativePointer(), token, fileId, fileHash,
                    encrypted, tempFilePath, endpoint);
        }
        // Blocks until the native read returns; error or cancel reports that arrive meanwhile set
        // hasFailed.
        readStream(downloadStreamPointer, encrypted, this.fileSize, tempFilePath);
        // Only a read with no reported failure is promoted from .part to the final name.
        if (!hasFailed) {
            onFinish();
        }
        // Runs after both success and failure; if stopDownload already cancelled the stream,
        // hasBeenClosed makes this a no-op.
        closeStream();
    }

    /**
     * Synchronized with cancelStreamJAVA, so checking and setting hasBeenClosed cannot interleave
     * with a concurrent cancel.
     */
    private synchronized void closeStream() {
        if (!hasBeenClosed) {
            closeStream(downloadStreamPointer);
            hasBeenClosed = true;
        }
    }

    /**
     * This method is called from a different thread.
     */
    @Override
    public void stopDownload(boolean deletePartFile) {
        // Stored before cancelling, so onCancelled sees the requested choice.
        this.deletePartFile = deletePartFile;
        SLog.w(TAG, "stopDownload");
        cancelStreamJAVA(downloadStreamPointer);
    }

    /**
     * Does nothing when no stream exists yet (pointer 0) or the stream is already closed, so
     * cancel and close never both release the same handle.
     */
    private synchronized void cancelStreamJAVA(long downloadStreamPointer) {
        if (downloadStreamPointer != 0 && !hasBeenClosed) {
            cancelStream(downloadStreamPointer);
            hasBeenClosed = true;
        }
    }

    private void onFinish() {
        SLog.d(TAG, "onFinish ");

        File tempFile = new File(tempFilePath);
        File realFile = new File(filePath);
        // The final name appears only once the full data has been written under the .part name.
        tempFile.renameTo(realFile); //in-place rename

        if (listener != null) {
            listener.onFinish(realFile.getAbsolutePath());
        }
    }

    public void onProgress(int percent, long bytesTransferred, long bytesTotal) {
        SLog.d(TAG, "onProgress " + percent + "%" + ", " + bytesTransferred + "/" + bytesTotal);
        if (listener != null) {
            listener.onProgress(percent, bytesTransferred, bytesTotal);
        }
    }

    /**
     * Setting hasFailed makes readStream skip the rename, so the .part file is left in place.
     */
    public void onError(int error) {
        SLog.e(TAG, "onError " + error + ": " + CryptoConstants.getErrorMessage(error));
        hasFailed = true;
        if (listener != null) {
            listener.onError(error);
        }
    }

    /**
     * Cancellation is not forwarded to the listener; the part file is removed unless stopDownload
     * passed false.
     */
    public void onCancelled() {
        SLog.i(TAG, "onCancelled: Download to " + filePath + " cancelled by user");
        hasFailed = true;
        if (deletePartFile) {
            FileUtils.deleteFileIfExisting(tempFilePath);
        }
    }

    native long createDownloadStream(long cryptoPointer, String token, long fileId, long fileHash, int encrypted, String path, @Nullable String endpoint);

    private native void readStream(long downloadStreamPointer, int encrypted, long fileSize, String path);

    private native void cancelStream(long downloadStreamPointer);

    private native void closeStream(long downloadStreamPointer);
}
