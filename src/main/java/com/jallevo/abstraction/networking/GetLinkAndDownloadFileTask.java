/*
 * Looks up a download link for one file, using the video link request for video files, then
 * downloads it synchronously on the calling thread through a download task. Lookup failures go to
 * the result handler's onFailure. interrupt() may come from another thread, so both fields it
 * touches are volatile and it is passed on to the download task once one exists.
 */
package com.jallevo.abstraction.networking;

import com.jallevo.abstraction.networking.tasks.GetLinkSetup;
import com.jallevo.abstraction.networking.tasks.getfile.PCGetLinkSetup;
import com.jallevo.abstraction.networking.tasks.getvideo.PCGetVideoLinksSetup;
import com.jallevo.library.constants.Constants;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.networking.ResultHandler;
import com.jallevo.library.utils.TaskProgressHandler;

/**
 * Gets the link of a file and downloads the file.
 */
public class GetLinkAndDownloadFileTask implements Runnable {

    private volatile DownloadFileResponseHandlerTask downloadTask;
    private TaskProgressHandler progressHandler;
    private PCFile file;
    private ResultHandler resultHandler;
    private String token;
    private String path;

    private volatile boolean isInterrupted = false;

    public GetLinkAndDownloadFileTask(String token, String path, PCFile file, ResultHandler resultHandler,
                                      TaskProgressHandler progressHandler) {
        this.token = token;
        this.path = path;
        this.file = file;
        this.resultHandler = resultHandler;
        this.progressHandler = progressHandler;
    }

    @Override
    public void run() {
        GetLinkSetup task;
        // category 2 is video
        if (file.category == Constants.CATEGORY_VIDEO) {
            task = new PCGetVideoLinksSetup();
        } else {
            task = new PCGetLinkSetup();
        }
        // A null result or an unparsable link both report onFailure(null); an interrupt seen here
        // ends run without any callback.
        Object result = task.doGetLinkQuery(token, file.fileId);
        if (result != null) {
            String link = task.parseResponse(result);
            if (link == null) {
                resultHandler.onFailure(null);
            } else {
                if (!isInterrupted) {
                    download(link);
                }
            }
        } else {
            resultHandler.onFailure(null);
        }
    }

    public void interrupt() {
        isInterrupted = true;
        if (downloadTask != null) {
            downloadTask.interrupt();
        }
    }

    /**
     * Set download params and fires DownloadTask
     *
     * @param link
     */
    private void download(String link) {
        // Overwrite is false, so an existing file keeps its name and the new one gets a numbered
        // name; the file id lets the task fetch a fresh link when it reconnects.
        downloadTask = new DownloadFileResponseHandlerTask(resultHandler, link, path, file.name, progressHandler,
                file.modified, false, file.fileId);
        // Checked again after assigning the volatile field, because an interrupt that arrived
        // before the assignment found no task to pass on to.
        if (isInterrupted) {
            return;
        }
        downloadTask.run();
    }
}
