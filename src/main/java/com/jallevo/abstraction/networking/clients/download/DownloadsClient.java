/*
 * Shared client that runs a tracked get-link-and-download task on the API connector and reports
 * through the event driver: progress events while downloading, a sticky 100 event on finish, and a
 * success or failure DownloadFileEvent. The current task sits in a lock-guarded field so
 * interruptDownloadTask can stop it from any thread. Each call's handler clears that field only if
 * it still holds the task that call created, so a replaced task finishing late leaves the newer
 * one tracked.
 */
package com.jallevo.abstraction.networking.clients.download;

import com.jallevo.abstraction.networking.DownloadFinishedListener;
import com.jallevo.abstraction.networking.GetLinkAndDownloadFileTask;
import com.jallevo.abstraction.networking.clients.ProgressEvent;
import com.jallevo.abstraction.networking.clients.download.events.DownloadFileEvent;
import com.jallevo.abstraction.networking.clients.download.events.FileForLinkEvent;
import com.jallevo.library.BaseApplication;
import com.jallevo.library.clients.EventDrivenClient;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.networking.ResultHandler;
import com.jallevo.library.networking.api.PCApiConnector;
import com.jallevo.library.utils.FileUtils;
import com.jallevo.library.utils.PCDialogDataHolder;
import com.jallevo.library.utils.TaskProgressHandler;

import java.io.File;

public class DownloadsClient extends EventDrivenClient {

    /**
     * The shared instance talks through the application's default event driver, database and
     * API connector.
     */
    private DownloadsClient() {
        super(BaseApplication.getInstance().getDefaultEventDriver(), DBHelper.getInstance(),
                PCApiConnector.getInstance(BaseApplication.getInstance()));
    }

    private static final String TAG = DownloadsClient.class.getSimpleName();

    private static DownloadsClient instance;

    /**
     * Lazily created on first call; synchronized so concurrent first calls still build a single
     * instance.
     */
    public static synchronized DownloadsClient getInstance() {
        if (instance == null) {
            instance = new DownloadsClient();
        }
        return instance;
    }

    /**
     * Guards getLinkAndDownloadFileTask for starts, interrupts and cleanups, which can run on
     * different threads.
     */
    private final Object getLinkAndDownloadLock = new Object();

    private GetLinkAndDownloadFileTask getLinkAndDownloadFileTask;

    private ProgressEvent progressEvent;

    /**
     * With no tracked task this does nothing; otherwise the task is interrupted and the field
     * cleared at once, without waiting for its handler.
     */
    public void interruptDownloadTask() {
        synchronized (getLinkAndDownloadLock) {
            if (getLinkAndDownloadFileTask != null) {
                getLinkAndDownloadFileTask.interrupt();
                cleanUpGetLinkAndDownloadTask();
            }
        }
    }

    /**
     * Downloads into the file's cache directory, then posts a FileForLinkEvent with the downloaded
     * file after the success DownloadFileEvent.
     */
    public void openFile(final PCFile file, PCDialogDataHolder holder) {
        final String downloadPath = FileUtils.createFileCacheDir(file).getAbsolutePath();
        DownloadFinishedListener openAfterDownloadListener = new DownloadFinishedListener() {
            @Override
            public void onFinish(File downloadedFile) {
                eventDriver.post(new FileForLinkEvent(file, downloadedFile));
            }
        };
        downloadFile(file, downloadPath, openAfterDownloadListener, holder);
    }

    public void downloadFile(final PCFile fileForSave, String downloadPath, final DownloadFinishedListener downloadFinishedListener
            , PCDialogDataHolder dataHolder) {
        // One-element holder so the anonymous handler can reach the task assigned after the
        // handler is built.
        final GetLinkAndDownloadFileTask[] ownTask = new GetLinkAndDownloadFileTask[1];
        ResultHandler getLinkAndDownloadResultHandler = new ResultHandler() {
            @Override
            public void onSuccess(Object object) {
                File extractedFile = (File) object;
                eventDriver.post(DownloadFileEvent.forSuccess(extractedFile, fileForSave));
                if (downloadFinishedListener != null) {
                    downloadFinishedListener.onFinish(extractedFile);
                }
                cleanUpGetLinkAndDownloadTask(ownTask);
            }

            @Override
            public void onFailure(Object object) {
                eventDriver.post(DownloadFileEvent.forFailure());
                cleanUpGetLinkAndDownloadTask(ownTask);
            }
        };

        // Creating, recording and submitting happen under the lock, so a handler's cleanup, which
        // takes the same lock, cannot compare against ownTask before it is set. A new call
        // replaces the field without interrupting any earlier task.
        synchronized (getLinkAndDownloadLock) {
            getLinkAndDownloadFileTask = new GetLinkAndDownloadFileTask(DB_link.getAccessToken(), downloadPath,
                    fileForSave, getLinkAndDownloadResultHandler, getTaskProgressHandler(dataHolder));
            ownTask[0] = getLinkAndDownloadFileTask;
            APIConnector.execute(getLinkAndDownloadFileTask);
        }
    }

    private void cleanUpGetLinkAndDownloadTask() {
        synchronized (getLinkAndDownloadLock) {
            getLinkAndDownloadFileTask = null;
        }
    }

    private void cleanUpGetLinkAndDownloadTask(GetLinkAndDownloadFileTask[] ownTask) {
        synchronized (getLinkAndDownloadLock) {
            // Reference comparison: if call A's task finishes after call B started, A's cleanup
            // finds B's task in the field and leaves it.
            if (getLinkAndDownloadFileTask == ownTask[0]) {
                getLinkAndDownloadFileTask = null;
            }
        }
    }

    private TaskProgressHandler getTaskProgressHandler(final PCDialogDataHolder dataHolder) {
        return new TaskProgressHandler() {
            @Override
            public void onProgressMainThread(int progressValue, long downloadedSize) {
                PCDialogDataHolder tempDataHolder = dataHolder;
                // The previous progress event is consumed before the next is posted, so only the
                // latest value remains; values outside 0 to 99 post nothing here.
                if (progressEvent != null) {
                    consumeEvent(progressEvent);
                }
                if (progressValue >= 0 && progressValue <= 99) {
                    progressEvent = new ProgressEvent(progressValue, tempDataHolder);
                    eventDriver.post(progressEvent);
                }
            }

            @Override
            public void onFinishMainThread(String temporaryPath) {
                // Completion is posted sticky at 100, so a subscriber registering after the
                // download ended still receives it.
                progressEvent = new ProgressEvent(100, dataHolder);
                eventDriver.postSticky(progressEvent);
            }

            @Override
            public void onFailedMainThread() {
                //nothing to do here
            }
        };
    }
}
