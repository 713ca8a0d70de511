/*
 * Marks a selection of files and folders as favourites when run on a worker. Each item is first
 * checked against the database; each one that is missing is reported to the error handler. Folders
 * are walked depth first, and their non-favourite children are favourited before the folder
 * itself. Files already in the favourite cache are moved into the favourite path and recorded at
 * once. Other files are wrapped in DownloadFavoriteFileTask instances and handed to the background
 * task manager. An interruption noticed between files ends the run and restores the thread's
 * interrupt flag.
 */
package com.jallevo.abstraction.networking.tasks

import android.database.sqlite.SQLiteTransactionListener
import android.os.Build
import com.jallevo.library.BaseApplication
import com.jallevo.library.constants.ErrorCodes
import com.jallevo.library.database.DBHelper
import com.jallevo.library.favourites.FavouriteChangedEvent
import com.jallevo.library.model.PCFile
import com.jallevo.library.networking.parser.ErrorHandler
import com.jallevo.library.networking.task.BackgroundTasksManager2
import com.jallevo.library.networking.task.PCBackgroundTaskInfo
import com.jallevo.library.utils.FileSystemInteractor
import com.jallevo.library.utils.SLog
import com.jallevo.library.utils.SelectionUtils
import java.io.File

class FavouriteTask(private val DB_link: DBHelper,
                    private val itemsForFav: List<PCFile>,
                    private val backgroundTasksManager: BackgroundTasksManager2,
                    private val errorHandler: ErrorHandler,
                    private val fileSystemInteractor: FileSystemInteractor,
                    private val treatAsLow: Boolean) : Runnable {

    override fun run() {
        try {
            val (foundFiles, notFoundFiles) = itemsForFav.partition {
                DB_link.getPCFileById(it.id, true, true) != null
            }
            // One FILE_NOT_FOUND error with an empty message is raised for each missing item, so
            // three missing items give three calls.
            notFoundFiles.forEach { errorHandler.onError(ErrorCodes.FILE_NOT_FOUND, "") }

            val foldersInList = SelectionUtils.getFoldersInList(foundFiles)
            favouriteFolders(foldersInList)
            // Files that are already favourites are dropped here. Folders are filtered the same
            // way inside favouriteFolders.
            val filesInList = SelectionUtils.getFilesInList(foundFiles.filter { !it.isFavourite })
            favouriteFiles(filesInList)
        }catch (e : InterruptedException){
            e.printStackTrace()
            Thread.currentThread().interrupt()
        }
    }

    private fun favouriteFolders(folders: List<PCFile>){
        if(folders.isNotEmpty()){
            folders.filter { !it.isFavourite }.forEach{ favouriteFolderChildren(it)}
        }
    }

    /**
     * Child folders recurse first, then the child files, and the folder itself comes last. A
     * folder is therefore marked favourite only after all its contents have been moved or queued.
     */
    private fun favouriteFolderChildren(folder: PCFile){
        val childFolders = DB_link.getNotFavFoldersForFolder(folder.folderId)
        val childFiles = DB_link.getNotFavFilesForFolder(folder.folderId)
        childFolders.forEach { favouriteFolderChildren(it) }
        favouriteFiles(childFiles)
        favouriteFolder(folder)
    }

    private fun favouriteFiles(files: List<PCFile>){
        if(files.isNotEmpty()) {

            // The cache is looked up twice, once here and again inside the loop. The non-null
            // assertion below depends on the second lookup returning a file as the first one did.
            val (cachedFiles, filesForDownload) = files.partition{
                fileSystemInteractor.getFileFromFavCache(it)?.exists() == true
            }

            cachedFiles.forEach {
                // The thrown InterruptedException ends every level of recursion and is caught in
                // run.
                if (Thread.currentThread().isInterrupted)  throw InterruptedException()
                val file = fileSystemInteractor.getFileFromFavCache(it)!!
                favouriteCachedFile(it, file) }

            // Files that already have a task registered under their id are skipped, so a repeated
            // request does not queue a second download. treatAsLow picks ACTION_LOW_FAVOURITE,
            // which PCTaskPersistenceModel.regenerateTask rebuilds the same way as
            // ACTION_FAVOURITE.
            val favouriteTasks = filesForDownload.filter { backgroundTasksManager.get(it.id) == null}.map {
                if(Thread.currentThread().isInterrupted)  throw InterruptedException()

                var actionId = if(treatAsLow) PCBackgroundTaskInfo.ACTION_LOW_FAVOURITE else PCBackgroundTaskInfo.ACTION_FAVOURITE
                val taskInfo = PCBackgroundTaskInfo.Builder.createFavouriteTaskInfo(it, fileSystemInteractor.getFileFavPath(it)).setActionId(actionId).build()
                DownloadFavoriteFileTask(it, taskInfo)
            }

            backgroundTasksManager.addTasks(favouriteTasks)
            // One event, carrying the first file taken from the cache, is posted if at least one
            // file was moved from the cache.
            if(cachedFiles.isNotEmpty()) BaseApplication.getInstance().defaultEventDriver.postSticky(FavouriteChangedEvent(cachedFiles[0], FavouriteChangedEvent.State.FAVOURITE, true))
        }
    }

    /**
     * The database and the in-memory PCFile are updated only when the rename succeeds. If it
     * fails, the file stays in the cache and nothing is recorded as favourite.
     */
    private fun favouriteCachedFile(file:PCFile, cachedFile : File){
        val favDir = File(fileSystemInteractor.getFileFavPath(file))
        if(!favDir.exists()) favDir.mkdirs()
        val dest = File(favDir, file.name)
        if(cachedFile.renameTo(dest)){
            DB_link.favourite(file.id, file.isFolder, dest.absolutePath)
            file.isFavourite = true
            file.favPath = dest.absolutePath
            cachedFile.delete()
        }
    }

    /**
     * Synchronized on this task instance. It tries to enable write-ahead logging on API levels
     * above 10 and carries on if that is refused. Any exception inside the transaction is printed,
     * and the transaction ends without being marked successful, so the database write is rolled
     * back.
     */
    @Synchronized private fun favouriteFolder(folder: PCFile){
        val db = DB_link.instanceWritableDB
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            try {
                db.enableWriteAheadLogging()
            } catch (e: IllegalStateException) {
                // write-ahead logging could not be enabled; continue without it
            }

        }
        try {
            db.beginTransactionWithListenerNonExclusive(object : SQLiteTransactionListener {
                override fun onBegin() {
                    SLog.d("transaction", "begin")
                }

                override fun onCommit() {
                    SLog.d("transaction", "commit")
                }

                override fun onRollback() {
                    SLog.d("transaction", "rollback")
                }
            })

            // Folder rows are keyed by "d" followed by folderId and have no path, while cached
            // files use file.id and their destination path.
            DB_link.favourite("d" + folder.folderId, true, null)
            folder.isFavourite = true

            BaseApplication.getInstance().defaultEventDriver.postSticky(FavouriteChangedEvent(folder, FavouriteChangedEvent.State.FAVOURITE, true))

            db.setTransactionSuccessful()

        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            db.endTransaction()
        }
    }

}
