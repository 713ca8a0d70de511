/*
 * Downloads a file into favourites through the native crypto download, with this task acting as
 * its IO listener. execute checks free space, registers a progress listener, then blocks in
 * readStream. On finish, that listener marks the PCFile as favourite, stores its path in the
 * database and posts a sticky FavouriteChangedEvent. On failure it posts a NOT_FAVOURITE event.
 * Cancel, pause and restart all stop the current download and detach the listener.
 */
package com.jallevo.abstraction.networking.tasks;

import com.jallevo.R;
import com.jallevo.library.BaseApplication;
import com.jallevo.library.constants.ErrorCodes;
import com.jallevo.library.crypto.CryptoNetworkIoListener;
import com.jallevo.library.crypto.NativeCryptoDownload;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.favourites.FavouriteChangedEvent;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.networking.task.PCBackgroundTask;
import com.jallevo.library.networking.task.PCBackgroundTaskInfo;
import com.jallevo.library.networking.task.TaskProgressListener;
import com.jallevo.library.utils.FileUtils;

public class DownloadFavoriteFileTask extends PCBackgroundTask implements CryptoNetworkIoListener {

    NativeCryptoDownload download;
    PCFile file;
    TaskProgressListener progressListener;

    public DownloadFavoriteFileTask(PCFile file, PCBackgroundTaskInfo taskInfo){
        super(taskInfo);
        this.file = file;
        // The anonymous listener captures the constructor's file, which is the same object as
        // this.file. Its changes to isFavourite and favPath are therefore visible to anyone
        // holding that PCFile.
        progressListener = new TaskProgressListener.Stub() {
            @Override
            public void onFinish(String filePath) {                
                file.isFavourite = true;
                file.favPath = filePath;
                DBHelper.getInstance().favourite(file.id, false, filePath);
                BaseApplication.getInstance().getDefaultEventDriver().postSticky(new FavouriteChangedEvent(file, FavouriteChangedEvent.State.FAVOURITE, true));
            }

            @Override
            public void onFailed(int errorCode) {
                BaseApplication.getInstance().getDefaultEventDriver().postSticky(new FavouriteChangedEvent(file, FavouriteChangedEvent.State.NOT_FAVOURITE, true));
            }
        };
    }

    @Override
    public void execute() {
        // Compares free bytes in the favourites directory against the file size. For example, 100
        // bytes free with file.size 200 takes the error path without starting a download.
        if(FileUtils.getFavDir().getFreeSpace()<file.size){
            BaseApplication.toast(R.string.error_no_space);
            onError(ErrorCodes.INSUFFICIENT_DEVICE_STORAGE);
        }
        else{
            addTaskProgressListener(progressListener);
            download = NativeCryptoDownload.newDownload(BaseApplication.getInstance().getCryptoManager(), DBHelper.getInstance().getAccessToken(), file, taskInfo.fileDir, file.name);
            download.readStream(this);
            // Clearing the field after readStream returns means a later stop call skips
            // stopDownload on a download that has already ended.
            download = null;
        }
    }

    @Override
    public void handleCancellationRequest() {
        stopDownload(true);
    }

    @Override
    public void restartTask() {
        super.restartTask();
        stopDownload(false);
    }

    @Override
    public void pauseTask() {
        stopDownload(false);
    }

    /**
     * When destroyPartFile is true (cancel), the partial file is discarded. Pause and restart pass
     * false so the partial file stays. The listener is removed even if no download is running.
     */
    private void stopDownload(boolean destroyPartFile){
        if(download!=null)
            download.stopDownload(destroyPartFile);
        removeTaskProgressListener(progressListener);
    }

    @Override
    public void onProgress(int downloadingTaskIndex, long progress, long total) {
        // The total size reported by the crypto download is dropped; only the task index and
        // progress reach the base class.
        onProgress(downloadingTaskIndex, progress);
    }

    @Override
    public void onError(int error) {
        onFailed(error);
    }

    @Override
    public void onFinish(String dirPath) {
        super.onFinish(dirPath);
    }
}
