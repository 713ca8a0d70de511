/*
 * Copies the content behind each given URI to a local file on a background thread and returns file
 * URIs for the copies. Each URI is copied with FileUtils.createFileFromUri. A URI whose copy
 * throws IOException is skipped, so the result can be shorter than the input. Progress messages
 * are posted to a main-thread Handler, whose callback passes them to the optional listener on the
 * main thread.
 */
package com.jallevo.uploads;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;
import android.support.v4.content.AsyncTaskLoader;

import com.jallevo.library.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UriContentsCopyLoader extends AsyncTaskLoader<List<Uri>> {
    private static final int MESSAGE_PROGRESS = 1000;
    private final List<Uri> targetUris;
    private final Handler mainThreadHandler;
    private OnCopyProgressListener listener;
    /**
     * Returns false for other messages or when no listener is set, leaving those messages
     * unhandled. The listener is read on the main thread when each message arrives.
     */
    private final Handler.Callback progressMessageCallback = msg -> {
        boolean handled = false;
        if(msg.what == MESSAGE_PROGRESS && listener != null){
            listener.onProgress(msg.arg1, msg.arg2);
            handled = true;
        }
        return handled;
    };

    public UriContentsCopyLoader(Context context, @NonNull List<Uri> targetUri) {
        super(context);
        // Collections.unmodifiableList is a read-only view, so later changes to the caller's list
        // still show through.
        this.targetUris = Collections.unmodifiableList(targetUri);
        this.mainThreadHandler = new Handler(Looper.getMainLooper(), progressMessageCallback);
    }

    public void setProgressListener(OnCopyProgressListener listener){
        this.listener = listener;
    }

    @Override
    protected void onStartLoading() {
        // Forces a fresh load every time loading starts. No earlier result is reused.
        forceLoad();
    }

    @Override
    public List<Uri> loadInBackground() {
        int progress = 0;
        int count = targetUris.size();
        List<Uri> fileUris = new ArrayList<>(count);
        for (Uri targetUri : targetUris) {
            try {
                File destFile = FileUtils.createFileFromUri(getContext(), targetUri);
                Uri fileUri = Uri.fromFile(destFile);
                fileUris.add(fileUri);
            } catch (IOException e) {
                // URIs that cannot be copied are skipped
            }
            // Progress is reported before the increment. For example, three URIs report (0,3),
            // (1,3) and (2,3), and a skipped URI still reports.
            notifyProgressListeners(progress, count);
            progress++;
        }
        return fileUris;
    }

    @WorkerThread
    private void notifyProgressListeners(int progress, int count){
        // The progress and count travel in arg1 and arg2, and the message is handled by
        // progressMessageCallback.
        mainThreadHandler.obtainMessage(MESSAGE_PROGRESS, progress, count).sendToTarget();
    }

    public interface OnCopyProgressListener{
        void onProgress(int progress, int count);
    }
}
