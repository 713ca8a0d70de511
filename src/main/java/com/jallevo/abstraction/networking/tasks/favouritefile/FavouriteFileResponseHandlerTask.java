/*
 * Brings one file into its favourite location and records the result in the database. `run` first
 * looks for a copy in `TempPath/<id>/<name>` that is not older than the file's `modified` value,
 * and moves it into place if it finds one. Otherwise it checks free space and connectivity, clears
 * the favourite record for the task name and downloads through the inherited `download`. It ends
 * by calling `onFinish` with the stored path or `onFailed`. Pause and cancel only set
 * `shouldStop`.
 */
package com.jallevo.abstraction.networking.tasks.favouritefile;

import android.os.Build;

import com.jallevo.abstraction.background.DownloadingTask;
import com.jallevo.abstraction.networking.tasks.getfile.PCGetLinkSetupNoAct;
import com.jallevo.abstraction.views.activies.BaseActivity;
import com.jallevo.library.constants.Constants;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.networking.task.PCBackgroundTaskInfo;
import com.jallevo.library.utils.FileUtils;
import com.jallevo.library.utils.MobileinnoNetworking;
import com.jallevo.library.utils.SLog;

import java.io.File;

/**
 * Downloads a favourite file, reusing the cached copy when it is still up to date.
 */
public class FavouriteFileResponseHandlerTask extends DownloadingTask {

    protected PCGetLinkSetupNoAct getLinkSetup = new PCGetLinkSetupNoAct();
    private DBHelper DB_link;


    public FavouriteFileResponseHandlerTask(PCBackgroundTaskInfo bgTask) {
        super(bgTask);
        DB_link = DBHelper.getInstance();
    }


    @Override
    public void run() {

        File tempDir = new File(Constants.TempPath);
        if(!tempDir.exists())tempDir.mkdirs();

        // The database key of a file is its target id prefixed with "f".
        PCFile meta = DB_link.getPCFileById("f"+taskInfo.getTargetId());
        if (meta != null) {
            File favCacheFile = getFileFromCache(meta);
            if (favCacheFile != null && favCacheFile.exists()) {
                SLog.d("Favourited", "From the cache");
                File favPath = new File(FileUtils.getFileFavPath(meta), meta.name);
                // If the move fails, execution falls through to the space check and a fresh
                // download instead of returning.
                boolean moved = favCacheFile.renameTo(favPath);
                if (moved) {
                    DB_link.favourite(meta.id, meta.isFolder, favPath.getAbsolutePath());
                    hasFinished = true;
                    meta.isFavourite = true;
                    meta.favPath = favPath.getAbsolutePath();
                    favCacheFile.delete();
                    onFinish(favPath.getAbsolutePath());
                    return;
                }
            }
            // The space check is skipped when no metadata was found. It compares the temp
            // directory's free space with the recorded size, and `File.getFreeSpace` exists only
            // from API level 9.
            if(Build.VERSION.SDK_INT > 8 && tempDir.getFreeSpace()<meta.size){
                onFailed();
                return;
            }
        }

        if(!MobileinnoNetworking.haveInternet()){
            onFailed();
            return;
        }

        File file;
        String fileId = taskInfo.getTaskName();
        // The favourite entry for the task name is cleared before downloading. It is written again
        // only when the download returns a file, so a failed download leaves it unfavourited.
        DB_link.unfavourite(fileId, true);
        file = getFileTask();

        if (file == null) {
            onFailed();
            return;
        } else {
            DB_link.favourite(fileId, false, file.getAbsolutePath());
            hasFinished = true;
            BaseActivity.setFavDone(true);
            onFinish(file.getAbsolutePath());
        }
    }



    /**
     * Returns the cached copy only if it exists and its modification time in seconds is not
     * earlier than `meta.modified`. For example, with `meta.modified` 1000 and `lastModified`
     * 999500 ms, the copy gives 999 and is treated as stale, so the method returns null. Any
     * exception also yields null.
     */
    public File getFileFromCache(PCFile meta) {
        File oldFav = null;
        try {

            File tmp = new File(Constants.TempPath);
            if (!tmp.exists())
                tmp.mkdirs();

            File folder = new File(tmp, meta.id);
            if (folder.exists() && folder.isDirectory()) {

                oldFav = new File(folder, meta.name);

                if (!oldFav.exists()) {
                    oldFav = null;
                    SLog.d("fileCache", "File does not exists");
                } else {
                    // `lastModified` is in milliseconds, so it is divided by 1000 to compare with
                    // `meta.modified` in seconds.
                    long modifiedTime = oldFav.lastModified() / 1000;
                    SLog.d("fileCache - modifiedTime", modifiedTime+"");
                    if (meta.modified > modifiedTime) {
                        SLog.d("fileCache", "file modified");
                        oldFav = null;
                    }
                }
            } else {
                SLog.d("fileCache", "Directory does not exists");
                oldFav = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
            oldFav = null;
        }

        return oldFav;
    }


    /**
     * An interruption or an `OutOfMemoryError` during download leaves the result null, which `run`
     * reports through `onFailed`.
     */
    public File getFileTask() {
        File file = null;
        try{
            file = download(taskInfo);
        }catch (InterruptedException | OutOfMemoryError e){

        }
        return file;

    }


    @Override
    public void pauseTask() {
        SLog.d(FavouriteFileResponseHandlerTask.class.getSimpleName(), "Task pausing");
        // Pause and cancel set the same flag, so this task does not distinguish a pause from a
        // cancel.
        shouldStop = true;
    }

    @Override
    public void resumeTask() {

    }

    @Override
    public void cancelTask() {
        SLog.d(FavouriteFileResponseHandlerTask.class.getSimpleName(), "Task stopping");
        shouldStop = true;
    }


    @Override
    public void restartTask(){

    }
}
