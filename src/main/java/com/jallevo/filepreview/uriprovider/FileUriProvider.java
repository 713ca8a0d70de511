/*
 * Contract for getting a file's Uri through a PreviewCallback, with callbacks registered and
 * unregistered per file and pending tasks cancelled per file or all at once.
 */
package com.jallevo.filepreview.uriprovider;

import android.net.Uri;

import com.jallevo.library.filepreview.PreviewCallback;
import com.jallevo.library.model.PCFile;

public interface FileUriProvider {

    public void registerCallback(PCFile file, PreviewCallback<Uri> previewCallback);

    public void getUri(PCFile file, PreviewCallback<Uri> previewCallback);

    public void unregisterCallback(PCFile file);

    public void cancelTask(PCFile file);

    public void cancelAllTasks();
}
