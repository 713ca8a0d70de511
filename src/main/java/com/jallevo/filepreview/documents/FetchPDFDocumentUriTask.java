/*
 * Fetches a PDF document through a crypto download that writes into a temp folder under the
 * cache's hash-based name. downloadDocument wraps the callback in a listener handed to the crypto
 * download. That listener relays progress, maps error codes and turns the finished path into a
 * Uri. Canceling sets a flag and tells the crypto download to stop. One constructor accepts a
 * download directly, and the other builds a native one.
 */
package com.jallevo.filepreview.documents;

import android.net.Uri;
import android.support.annotation.NonNull;

import com.jallevo.library.crypto.CryptoDownload;
import com.jallevo.library.crypto.CryptoManager;
import com.jallevo.library.crypto.CryptoNetworkIoListener;
import com.jallevo.library.crypto.NativeCryptoDownload;
import com.jallevo.library.filepreview.PreviewCallback;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.utils.FileUtils;

import java.io.File;

public class FetchPDFDocumentUriTask extends FetchDocumentUriTask {
    private CryptoManager cryptoManager;
    private CryptoDownload cryptoDownload;
    private CryptoNetworkIoListener cryptoDownloadListener;
    private String token;

    /**
     * Volatile for visibility across threads. It is checked once, before a download starts.
     */
    protected volatile boolean isCanceled;

    public FetchPDFDocumentUriTask(@NonNull DocumentCache documentCache, @NonNull PCFile file,
                                   @NonNull CryptoManager cryptoManager, @NonNull String token,
                                   @NonNull CryptoDownload cryptoDownload) {
        super(documentCache, file);
        this.cryptoManager = cryptoManager;
        this.token = token;
        this.cryptoDownload = cryptoDownload;
    }

    public FetchPDFDocumentUriTask(@NonNull DocumentCache documentCache, @NonNull PCFile file,
                                   @NonNull CryptoManager cryptoManager, @NonNull String token) {
        super(documentCache, file);
        this.cryptoManager = cryptoManager;
        this.token = token;
        // Relies on documentCache and currentFile, set by super, and on cryptoManager and token,
        // set just above. Calling this any earlier would read nulls.
        this.cryptoDownload = initCryptoDownload();
    }

    @NonNull
    protected NativeCryptoDownload initCryptoDownload() {
        String filePath = FileUtils.getTempPathForFile(currentFile);
        // The file name follows the cache's hash naming, e.g. "ab12.pdf".
        String fileName = documentCache.getFileNameForHash(currentFile);
        return NativeCryptoDownload.newDownload(cryptoManager, token, currentFile,
                filePath, fileName);
    }

    @Override
    void downloadDocument(PreviewCallback<Uri> callback) {
        // A task canceled before the download starts never begins one and never calls the
        // callback.
        if (!isCanceled) {
            // Stored in a field, so the listener stays referenced for the task's lifetime.
            cryptoDownloadListener = initCryptoDownloadListener(callback);
            cryptoDownload.readStream(cryptoDownloadListener);
        }
    }

    @NonNull
    protected CryptoNetworkIoListener initCryptoDownloadListener(final PreviewCallback<Uri> callback) {
        return new CryptoNetworkIoListener() {
            @Override
            public void onProgress(int progress, long bytesDone, long bytesTotal) {
                callback.onProgress(progress);
            }

            @Override
            public void onError(int errorCode) {
                // Same mapping as the non-PDF task: 2009 passes through, and anything else becomes
                // 8000.
                int previewErrorCode = errorCode == 2009
                        ? 2009
                        : 8000;
                callback.onError(previewErrorCode);
            }

            @Override
            public void onFinish(String filePath) {
                // The success Uri uses the path the download reports, not one computed here.
                callback.onSuccess(Uri.fromFile(new File(filePath)));
            }
        };
    }

    @Override
    void cancelDownload() {
        isCanceled = true;
        // The flag stops a later start from beginning, and stopDownload halts a download already
        // running.
        cryptoDownload.stopDownload(true);
    }
}
