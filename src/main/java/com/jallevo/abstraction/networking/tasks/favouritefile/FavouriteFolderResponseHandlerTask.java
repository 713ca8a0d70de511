/*
 * Marks a folder tree as favourite and queues a background download for the files the database
 * returns for it. `run` first compares free space with the summed size of non-favourite
 * descendants. It then collects the root and descendant folder ids and fetches the files to
 * download, building one task description per file. All tasks are stored in one transaction and
 * all folders are marked in a second. Only after both succeed is each task wrapped in a
 * `FavouriteFileResponseHandlerTask` and handed to the background manager. A failure before
 * submission reports through `fail` and queues nothing.
 */
package com.jallevo.abstraction.networking.tasks.favouritefile;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteTransactionListener;
import android.os.Build;

import com.jallevo.abstraction.background.PCBackgroundTasksManager;
import com.jallevo.abstraction.networking.tasks.diff.blocking.BlockingResponseHandlerTask;
import com.jallevo.abstraction.networking.tasks.getfile.PCGetLinkSetupNoAct;
import com.jallevo.library.BaseApplication;
import com.jallevo.library.constants.Constants;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.networking.ResultHandler;
import com.jallevo.library.networking.task.PCBackgroundTaskInfo;
import com.jallevo.library.networking.task.TaskTarget;
import com.jallevo.library.utils.FileUtils;
import com.jallevo.library.utils.SLog;

import java.io.File;
import java.util.ArrayList;

/**
 * Marks a folder and all its subfolders as favourite and queues downloads
 * for the files inside them that are not yet favourites.
 */
public class FavouriteFolderResponseHandlerTask extends BlockingResponseHandlerTask{

    /**
     * Root folder chosen by the user; every folder and file handled here is found from it.
     */
    private long folderId;
    protected PCGetLinkSetupNoAct getLinkSetup;
    private DBHelper DB_link;
    private String token;
    private PCBackgroundTasksManager BTManager;



    /**
     * The database helper, access token and background manager are captured once, at construction.
     */
    public FavouriteFolderResponseHandlerTask(ResultHandler resulthandler, long folderid){
        super(resulthandler);
        this.folderId = folderid;
        this.getLinkSetup = new PCGetLinkSetupNoAct();
        this.DB_link = DBHelper.getInstance();
        this.token = DB_link.getAccessToken();
        // The application's manager is cast to the concrete type, so it must be a
        // `PCBackgroundTasksManager` or construction throws `ClassCastException`.
        this.BTManager = (PCBackgroundTasksManager)BaseApplication.getInstance().getBackgroundTasksManager();
    }


    /**
     * Describes one download: the target pairs the file's `fileId` with its `id`. The destination
     * is the file's favourite path and name, and progress starts at zero with the task not
     * started. `overwrite` is false, `modified` is copied from the file, and the action id is the
     * fixed value 13.
     */
    public PCBackgroundTaskInfo generateTask(PCFile file){
        PCBackgroundTaskInfo.Builder builderTask = new PCBackgroundTaskInfo.Builder(new TaskTarget(file.fileId, file.id));
        builderTask.setActionId((byte) 13)
                .setProgress(0)
                .setProgressBytes(0)
                .setHasStarted(false)
                .setHasFinished(false)
                .setFileDir(FileUtils.getFileFavPath(file))
                .setFileName(file.name)
                .setModified(file.modified)
                .setOverwrite(false);
        return builderTask.build();
    }

    /**
     * Builds a download task for each of the given files.
     */
    public ArrayList<PCBackgroundTaskInfo> generateTasks(ArrayList<PCFile> fileids){
        ArrayList<PCBackgroundTaskInfo> tasks = new ArrayList<>();
        // Task order follows the order of the list the database returned.
        for(PCFile f: fileids){
            tasks.add(generateTask(f));
        }
        return tasks;
    }



    /**
     * Checks if there is room for the folder, then stores and submits the file
     * downloads and marks the folders as favourites.
     */
    @Override
    public void run(){
        // Space is checked before any database write, so a shortage leaves no stored tasks or
        // marked folders.
        if (!haveSpace()) {
            fail("Not enough space to complete this action");
            return;
        }

        ArrayList<Long> folds = generateFolderIds();  // Gather list of folders to mark as favourites
        ArrayList<PCFile> files = generateFileIds(folds);
        ArrayList<PCBackgroundTaskInfo> tasks = generateTasks(files);
        // All tasks are stored in one transaction and the folders are marked before any task is
        // submitted. An error in either database step is logged and reported as a failure.
        try {
            putFilesInDBForFav(tasks);
            // If folder marking throws after the task transaction has committed, the stored tasks
            // remain in the database but are never submitted.
            markFoldersFav(folds);
        } catch (RuntimeException e) {
            fail("Could not save favourites");
            return;
        }

        submitFilesForFav(tasks);
        // Success carries no result value.
        success(null);
    }


    /**
     * Generate a list of parent&&subfolder fileIds
     */
    private ArrayList<PCFile> generateFileIds(ArrayList<Long> folderids){
        // Returns whatever the database query gives for these folder ids. The concatenation below
        // exists only for the debug log, and an empty list skips it.
        ArrayList<PCFile> files = this.DB_link.getFolderNotFavChildrenFileIds(folderids);

        if(files.size()>0) {                                     // Simply concatenate all ids to a string for debugging
            String in = "" + String.valueOf(files.get(0));
            if (files.size() > 1) {
                for (int i = 1; i < files.size(); i++) {
                    in += "," + String.valueOf(files.get(i));
                }
            }
            SLog.d("all fileIds", in);
        }
        return files;
    }



    /**
     * Target the database and return the list of folders to mark as favourites
     *
     * Procedure:
     * 1. list - fill init list with the target folder, the one given by the user
     * 2. list - init = All subfolder ids of the initial target
     *
     *E.g./Docs/Subfolder1/Subfolder2
     *     /Subfolder/Subfolder2
     *     /Subfolder/Subfolder3
     *              /subfolder2/deep
     *              /subfolder3/deep2
     */
    private ArrayList<Long> generateFolderIds(){

        ArrayList<Long> init = new ArrayList<>();
        init.add(folderId);
        // The query starts from a one-element list holding the root folder id.
        ArrayList<Long> folds = this.DB_link.getFolderAndSubfoldersChildFolderIds(init);

        // Joins the ids for the debug log only; for example, ids 5, 8 and 9 produce "5,8,9".
        String in = "" + String.valueOf(folds.get(0));                            // Folders to be marked as favourites
        if(folds.size()>1){
            for(int i=1; i<folds.size(); i++){
                in+=","+String.valueOf(folds.get(i));
            }
        }
        SLog.d("all foldIds", in);
        return folds;
    }



    /**
     * Synchronized on this instance. The transaction listener only logs, and every task insert
     * runs inside one non-exclusive transaction. Any exception is wrapped in a `RuntimeException`,
     * which `run` catches as a failure.
     */
    private synchronized void putFilesInDBForFav(ArrayList<PCBackgroundTaskInfo> tasks){
        SQLiteDatabase db = this.DB_link.getInstanceWritableDB();
        try {
            db.beginTransactionWithListenerNonExclusive(new SQLiteTransactionListener() {
                @Override
                public void onBegin(){
                    SLog.d("transaction", "begin");
                }
                @Override
                public void onCommit(){
                    SLog.d("transaction", "commit");
                }
                @Override
                public void onRollback(){
                    SLog.d("transaction", "rollback");
                }
            });

            for (PCBackgroundTaskInfo task : tasks) {
                putFileInDBForFav(task);
            }
            // Reached only after every insert returned. If any insert throws, `endTransaction` in
            // the finally block rolls back all of them.
            db.setTransactionSuccessful();
        }catch (Exception e){
            e.printStackTrace();
            throw new RuntimeException(e);
        }finally{
            db.endTransaction();
        }
    }



    /**
     Actual file insertion
     */
    private void putFileInDBForFav(PCBackgroundTaskInfo bgt){
        DB_link.putTask(bgt);
    }




    /**
     * Applies the same cache rule as the single-file task: `TempPath/<id>/<name>` counts only if
     * its time in seconds is not earlier than `file.modified`. Unlike that version, exceptions
     * here propagate to the caller.
     */
    private File getFileFromCache(PCFile file){
        File tmp= new File(Constants.TempPath);
        if(!tmp.exists()){
            tmp.mkdirs();
        }

        File oldFav;

        File folder = new File(tmp, file.id);
        if (folder.exists() && folder.isDirectory()) {                           // If folder found
            oldFav = new File(folder, file.name);                                // Return the file if it not modified
            if (!oldFav.exists()) {
                oldFav = null;
                SLog.d("fileCache", "File does not exists");
            } else {
                long modifiedTime = oldFav.lastModified() / 1000;
                SLog.d("fileCache - modifiedTime", modifiedTime+"");
                if (file.modified > modifiedTime) {
                    SLog.d("fileCache", "file modified");
                    oldFav = null;
                }
            }
        } else {
            SLog.d("fileCache", "Directory does not exists");
            oldFav = null;
        }
        return oldFav;
    }



    /**
     * Each task gets its own handler instance, and the manager runs them independently of this
     * task.
     */
    private void submitFilesForFav(ArrayList<PCBackgroundTaskInfo> taskInfos){
        for (PCBackgroundTaskInfo bgTask : taskInfos){
            FavouriteFileResponseHandlerTask favouriteFileTask = new FavouriteFileResponseHandlerTask(bgTask);
            BTManager.putTask(favouriteFileTask);
        }
    }



    private synchronized void markFoldersFav(ArrayList<Long> folders){
        SLog.d("foldersSize", folders.size());
        SQLiteDatabase db = this.DB_link.getInstanceWritableDB();
        // `enableWriteAheadLogging` exists only from API level 11, hence the version guard.
        if (Build.VERSION.SDK_INT > 10) {
            try {
                db.enableWriteAheadLogging();
            } catch (IllegalStateException e) {
                // WAL cannot be enabled now; continue without it
            }
        }
        try {
            db.beginTransactionWithListenerNonExclusive(new SQLiteTransactionListener() {
                @Override
                public void onBegin(){
                    SLog.d("transaction", "begin");
                }
                @Override
                public void onCommit(){
                    SLog.d("transaction", "commit");
                }
                @Override
                public void onRollback(){
                    SLog.d("transaction", "rollback");
                }
            });
            // All folders are marked in one transaction, so any single failure rolls back every
            // mark.
            for (Long foldId : folders) {
                // The database key of a folder is its id prefixed with "d", and folders are stored
                // with no path.
                this.DB_link.favourite("d" + foldId, true, null);
            }
            db.setTransactionSuccessful();
        }catch (Exception e){
            e.printStackTrace();
            throw new RuntimeException(e);
        }finally{
            db.endTransaction();
        }
    }



    /**
     * This method will check if there is room for the folder.
     */
    private boolean haveSpace() {
        // If the root folder is not found in the database, no space check is made and the method
        // reports enough room.
        PCFile folder = this.DB_link.getFolderById(folderId);
        if(folder != null){
            long favSize = calculateFavSize(folder);
            File favPath = new File(Constants.FavPath);
            if (!favPath.exists()) {
                favPath.mkdirs();
            }

            // Space is measured on the favourites directory. For example, 500 MB needed against
            // 400 MB free returns false.
            if (Build.VERSION.SDK_INT > 8 && favPath.getFreeSpace()<favSize) {
                return false;
            } else {
                return true;
            }
        }
        return true;
    }



    /**
     * Recursively sums the sizes of non-favourite descendants, and a favourite child is skipped
     * along with everything under it. For example, a non-favourite file of 10, a favourite file of
     * 20 and a non-favourite subfolder holding a file of 5 give 15.
     */
    private long calculateFavSize(PCFile folder) {
        long favSize = 0;
        // A folder with no loaded children is reloaded from the database using its `folderId`, and
        // a null result counts as 0.
        if(folder.files.size()==0) folder = this.DB_link.getFolderById(folder.folderId);

        if(folder == null)return 0;

        for(PCFile child : folder.files){
            if(!child.isFavourite){
                if(child.isFolder)favSize += calculateFavSize(child);
                else favSize+= child.size;
            }
        }

        return favSize;
    }



    @Override
    public void pauseTask() {

    }

    @Override
    public void resumeTask() {

    }

    @Override
    public void cancelTask() {

    }

    @Override
    public void restartTask(){

    }

}
