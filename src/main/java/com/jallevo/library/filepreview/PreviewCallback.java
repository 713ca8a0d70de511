package com.jallevo.library.filepreview;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Callback that will be notified whether a file for preview is ready or not.
 * @param <T>
 */
public interface PreviewCallback<T> {

    /**
     * When the file (image or video) is unavailable for preview when downloaded to local storage.
     */
    int PREVIEW_UNAVAILABLE = 8002;

    /**
     * When the file (image or video) is unavailable for download from the Cloud at this point in time.
     */
    int PREVIEW_FILE_NOT_FOUND = 2009;

    /**
     * When file could not be downloaded.
     */
    int PREVIEW_DOWNLOAD_FAILED = 8000;

    /**
     * When file download was cancelled from outside
     */
    int PREVIEW_DOWNLOAD_CANCELED = 8001;

    /*
     * onSuccess(Object) notifies that the preview is ready,
     * onError(int) notifies that it is not,
     * onProgress(int) notifies about the progress.
     */

    void onSuccess(T response);

    /**
     * errorCode should be one of the PreviewError constants. The annotation has SOURCE retention,
     * so it is checked only by lint and never at run time.
     */
    void onError(@PreviewError int errorCode);

    void onProgress(int progress);

    /*
    * Codes returned in onError() callback
    * */

    @IntDef({PREVIEW_UNAVAILABLE, PREVIEW_FILE_NOT_FOUND, PREVIEW_DOWNLOAD_FAILED, PREVIEW_DOWNLOAD_CANCELED})
    @Retention(RetentionPolicy.SOURCE)
    @interface PreviewError {}
}
