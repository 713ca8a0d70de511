/*
 * Downloads a server-generated preview of a non-PDF document into the cache path, reporting
 * progress, the final file Uri or an error code. It first requests a preview link, then streams
 * bytes from the link's URL into the file in 1 KB chunks. No thread is started here, so the whole
 * transfer runs on the thread that calls fetchUri. Cancellation only sets a flag, which is checked
 * between chunks.
 */
package com.jallevo.filepreview.documents;

import android.net.Uri;
import android.support.annotation.NonNull;

import com.jallevo.library.filepreview.PreviewCallback;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.model.PreviewLink;
import com.jallevo.library.networking.api.ApiException;
import com.jallevo.library.utils.FileSystemInteractor;
import com.jallevo.library.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FetchNonPDFDocumentUriTask extends FetchDocumentUriTask {
    private PreviewLinksRepository linksRepository;
    private DownloadStream.Factory downloadStreamFactory;
    private FileSystemInteractor fileSystemInteractor;

    /**
     * Volatile so that a cancel from another thread is seen by the download loop.
     */
    private volatile boolean isCanceled;

    public FetchNonPDFDocumentUriTask(@NonNull DocumentCache documentCache, @NonNull PCFile file,
                                      @NonNull String authToken) {
        // Builds the default collaborators from the token, while the other constructor lets
        // callers supply them directly.
        this(documentCache, file, new PreviewLinksRepository(authToken),
                new DownloadStream.Factory(), new FileSystemInteractor());
    }

    public FetchNonPDFDocumentUriTask(@NonNull DocumentCache documentCache, @NonNull PCFile file,
                                      @NonNull PreviewLinksRepository linksRepository,
                                      @NonNull DownloadStream.Factory downloadStreamFactory,
                                      @NonNull FileSystemInteractor fileSystemInteractor) {
        super(documentCache, file);
        this.linksRepository = linksRepository;
        this.downloadStreamFactory = downloadStreamFactory;
        this.fileSystemInteractor = fileSystemInteractor;
    }

    @Override
    void downloadDocument(PreviewCallback<Uri> callback) {
        try {
            PreviewLink previewLink = linksRepository.getLinkForFile(currentFile);
            downloadFromLink(previewLink, callback);
        } catch (ApiException e) {
            // API code 2009 passes through unchanged, and any other API failure is reported as the
            // generic 8000.
            int callbackError = e.getErrorCode() == 2009
                    ? 2009
                    : 8000;
            callback.onError(callbackError);
        }
    }

    @Override
    void cancelDownload() {
        this.isCanceled = true;
    }

    private void downloadFromLink(PreviewLink link, PreviewCallback<Uri> callback) {
        InputStream input = null;
        OutputStream output = null;

        // Resolved outside the try, so an exception thrown here is not handled by the catch
        // clauses below.
        String url = link.generateURL();
        String downloadFilePath = documentCache.getFilePath(currentFile);
        try {
            DownloadStream stream = downloadStreamFactory.createDocumentDataStream(url);
            input = stream.getInputStream();
            long totalLength = stream.getContentLength();

            output = fileSystemInteractor.outputStreamToPath(downloadFilePath);
            byte[] data = new byte[1024];
            long readBytes = 0;
            int count;
            int progress = 0;
            callback.onProgress(progress);
            while ((count = input.read(data)) != -1) {
                // Checked before each chunk is written, so at most one chunk is read after a
                // cancel.
                interruptIfCanceled();
                readBytes += count;
                output.write(data, 0, count);
                if (totalLength > 0) {
                    // Percent of bytes read, e.g. 512 of 2048 gives 25. The 100L keeps the product
                    // in long range. With an unknown or zero length, progress stays 0.
                    progress = (int) ((100L * readBytes) / totalLength);
                }
                callback.onProgress(progress);
            }
            // A cancel set during the final read still ends in error rather than success.
            interruptIfCanceled();
            callback.onSuccess(Uri.fromFile(new File(downloadFilePath)));
            closeStreams(input, output);
        } catch (IOException e) {
            closeStreams(input, output);
            // Deletes the partial file so a later fetch does not find a truncated copy and treat
            // it as cached.
            clearCachedFile(downloadFilePath);
            callback.onError(8000);
        } catch (DocumentDownloadException e) {
            closeStreams(input, output);
            clearCachedFile(downloadFilePath);
            // A cancel is reported as 8001, matching the code the exception carries.
            callback.onError(8001);
        } catch (PreviewUnavailableException e) {
            // Reported as 8002, which keeps it apart from I/O failures (8000) and cancels (8001).
            callback.onError(8002);
        }
    }

    private void interruptIfCanceled() throws DocumentDownloadException {
        if (isCanceled) {
            throw new DocumentDownloadException(8001,
                    "Document downloading canceled");
        }
    }

    private void clearCachedFile(String filePath) {
        FileUtils.deleteFileIfExisting(filePath);
    }

    /**
     * Swallows each close failure so cleanup itself never throws. Output is flushed before it is
     * closed.
     */
    private void closeStreams(InputStream input, OutputStream output) {
        if (input != null) {
            try {
                input.close();
            } catch (IOException ignore) {
            }
        }

        if (output != null) {
            try {
                output.flush();
                output.close();
            } catch (IOException ignore) {
            }
        }
    }
}
