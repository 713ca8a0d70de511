/*
 * Removes a folder from favourites and, unless keepFiles is set, also unfavourites the folders and
 * files stored beneath it. run first unfavourites the given folder. It then looks up the folder
 * tree and its files through DBHelper, and unfavourites the folders and then the files. Each of
 * those two batches runs inside its own non-exclusive SQLite transaction on the shared writable
 * database. The ResultHandler gets success with a null result once all of this is done, while an
 * exception from either batch is rethrown instead.
 */
package com.jallevo.abstraction.networking.tasks.favouritefile;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteTransactionListener;

import com.jallevo.FavouritesManager;
import com.jallevo.MainApplication;
import com.jallevo.abstraction.networking.tasks.diff.blocking.BlockingResponseHandlerTask;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.networking.ResultHandler;
import com.jallevo.library.networking.task.BackgroundTasksManager2;
import com.jallevo.library.utils.SLog;

import java.util.List;

public class UnfavouriteFolderResponseHandlerTask extends BlockingResponseHandlerTask{

    private PCFile folder;
	private FavouritesManager favouritesManager;
    private final BackgroundTasksManager2 backgroundTasksManager;
    private DBHelper DB_link;
    /**
     * When true, only the given folder is unfavourited and nothing beneath it is touched.
     */
    private boolean keepFiles;

    public UnfavouriteFolderResponseHandlerTask(ResultHandler handler, PCFile folder, boolean keepFiles,
                                                BackgroundTasksManager2 backgroundTasksManager){
        super(handler);
        this.folder = folder;
        this.backgroundTasksManager = backgroundTasksManager;
        this.DB_link = DBHelper.getInstance();
        this.keepFiles = keepFiles;
        favouritesManager = MainApplication.getInstance().getFavouritesManager();
    }

    @Override
    public void run() {
		favouritesManager.unfavourite(folder);
        if (!keepFiles){
            // The file lookup takes this folder list as input, so the folders must be fetched
            // first.
            List<PCFile> folders = DB_link.getFolderAndSubfolders(folder);
            List<PCFile> files = DB_link.getFilesInFolders(folders);
            unfavouriteFolders(folders);
            unfavouriteFiles(files);
        }

		// Reached only when neither batch threw; a RuntimeException from unfavouriteFolders or
		// unfavouriteFiles skips this call.
		success(null);
	}

    public void unfavouriteFiles(List<PCFile> files){
        // The cancellation happens before the transaction opens, so it stays in effect even if
        // unfavouriting the files later rolls back.
        backgroundTasksManager.cancelFavTasksForFiles(files);
        SQLiteDatabase db = DB_link.getInstanceWritableDB();
        try {
            // Called before any transaction is begun, because Android rejects enabling write-ahead
            // logging while a transaction is in progress on the database.
            db.enableWriteAheadLogging();
            // The listener only logs begin, commit and rollback. Non-exclusive mode lets other
            // connections keep reading while this write transaction is open under write-ahead
            // logging.
            db.beginTransactionWithListenerNonExclusive(new SQLiteTransactionListener() {
                @Override
                public void onBegin() {
                    SLog.d("transaction", "begin");
                }

                @Override
                public void onCommit() {
                    SLog.d("transaction", "commit");
                }

                @Override
                public void onRollback() {
                    SLog.d("transaction", "rollback");
                }
            });
            // If any file throws, the loop stops and setTransactionSuccessful is skipped, so
            // changes made on this connection roll back. The exception is printed and rethrown
            // to the caller.
            for (PCFile file : files){
                favouritesManager.unfavouriteFile(file);
            }
            db.setTransactionSuccessful();
        } catch (Exception e){
            e.printStackTrace();
            throw new RuntimeException(e);
        } finally {
            // This guard skips endTransaction when beginTransaction itself threw and no
            // transaction was opened.
            if (db.inTransaction())
                db.endTransaction();
        }

    }

    public void unfavouriteFolders(List<PCFile> folders){
        SLog.d("foldersSize", folders.size());
        SQLiteDatabase db = DB_link.getInstanceWritableDB();
        try {
            db.enableWriteAheadLogging();
            db.beginTransactionWithListenerNonExclusive(new SQLiteTransactionListener() {
                @Override
                public void onBegin() {
                    SLog.d("transaction", "begin");
                }

                @Override
                public void onCommit() {
                    SLog.d("transaction", "commit");
                }

                @Override
                public void onRollback() {
                    SLog.d("transaction", "rollback");
                }
            });
            // Each folder from getFolderAndSubfolders goes through the same unfavourite call that
            // run uses for the top folder.
            for (PCFile folder : folders){
                favouritesManager.unfavourite(folder);
            }
            db.setTransactionSuccessful();
        } catch (Exception e){
            e.printStackTrace();
            throw new RuntimeException(e);
        } finally {
            db.endTransaction();
        }

    }

	@Override
	public void pauseTask() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public void resumeTask() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public void cancelTask() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public void restartTask() {
		throw new UnsupportedOperationException("Not supported yet.");
	}
}
