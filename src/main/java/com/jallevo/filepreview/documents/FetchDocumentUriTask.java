/*
 * Base for the document fetch tasks. fetchUri first asks the cache for a local copy and, if one
 * exists, reports it at once through the callback. Otherwise it hands off to the subclass
 * download. cancel just forwards to the subclass's cancelDownload.
 */
package com.jallevo.filepreview.documents;

import android.net.Uri;

import com.jallevo.filepreview.FetchUriTask;
import com.jallevo.library.filepreview.PreviewCallback;
import com.jallevo.library.model.PCFile;

public abstract class FetchDocumentUriTask implements FetchUriTask{
    protected static final String TAG = FetchDocumentUriTask.class.getSimpleName();

    protected DocumentCache documentCache;
    protected PCFile currentFile;

    public FetchDocumentUriTask(DocumentCache documentCache, PCFile file) {
        this.documentCache = documentCache;
        this.currentFile = file;
    }

    abstract void downloadDocument(PreviewCallback<Uri> callback);

    abstract void cancelDownload();

    @Override
    public void fetchUri(PreviewCallback<Uri> callback) {
        Uri uri = documentCache.getFileIfExistOnDevice(currentFile);
        // A null Uri means no local copy was found. By this point the cache has already deleted
        // stale hash files from the temp folder.
        if (uri == null) {
            downloadDocument(callback);
        } else {
            callback.onSuccess(uri);
        }
    }

    @Override
    public void cancel() {
        cancelDownload();
    }
}
