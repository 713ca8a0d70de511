/*
 * Contract for one asynchronous URI fetch that reports through a PreviewCallback and can be
 * cancelled.
 */
package com.jallevo.filepreview;

import android.net.Uri;

import com.jallevo.library.filepreview.PreviewCallback;

public interface FetchUriTask {

    void fetchUri(final PreviewCallback<Uri> callback);

    void cancel();
}
