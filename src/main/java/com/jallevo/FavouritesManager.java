/*
 * Handles favouriting and unfavouriting of PCFile items and reports the results as sticky
 * FavouriteChangedEvent posts on the shared EventDriver. Favourite requests are wrapped in a
 * FavouriteTask, and folder unfavouriting in an UnfavouriteFolderResponseHandlerTask; both are
 * submitted to an executor. The folder task's ResultHandler clears the folder's flags and posts
 * NOT_FAVOURITE. Unfavouriting files runs on the calling thread: it cancels any pending background
 * task for the file, deletes its local copies and clears its database record. Listeners subscribe
 * by sticky registration, and restart swaps in a fresh executor for later submissions.
 */
package com.jallevo;

import com.jallevo.abstraction.networking.tasks.FavouriteTask;
import com.jallevo.abstraction.networking.tasks.favouritefile.UnfavouriteFolderResponseHandlerTask;
import com.jallevo.library.BaseApplication;
import com.jallevo.library.clients.EventDrivenClient;
import com.jallevo.library.clients.EventDriver;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.favourites.FavouriteChangedEvent;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.networking.ResultHandler;
import com.jallevo.library.networking.api.PCApiConnector;
import com.jallevo.library.networking.parser.ErrorHandler;
import com.jallevo.library.networking.task.BackgroundTasksManager2;
import com.jallevo.library.utils.FileSystemInteractor;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class FavouritesManager extends EventDrivenClient {

    private BackgroundTasksManager2 backgroundTasksManager;
    /**
     * With the public constructor this is single-threaded, so submitted tasks run one at a time in
     * submission order; restart replaces it.
     */
    private ExecutorService        executor;
    private DBHelper               database;
    private ErrorHandler           errorHandler;
    private FileSystemInteractor   fileSystemInteractor;

    /**
     * Builds a new single-thread executor and FileSystemInteractor and hands them to the
     * package-private constructor, which accepts both directly.
     */
    @Inject
    public FavouritesManager(EventDriver eventDriver,
                             BackgroundTasksManager2 backgroundTasksManager,
                             DBHelper database,
                             PCApiConnector apiConnector,
                             ErrorHandler errorHandler) {
        this(eventDriver,
                backgroundTasksManager,
                Executors.newSingleThreadExecutor(),
                database,
                new FileSystemInteractor(),
                apiConnector,
                errorHandler);
    }

    FavouritesManager(EventDriver eventDriver,
                      BackgroundTasksManager2 backgroundTasksManager,
                      ExecutorService executor,
                      DBHelper database,
                      FileSystemInteractor fileSystemInteractor,
                      PCApiConnector pcApiConnector,
                      ErrorHandler errorHandler) {
        // The API connector goes only to the superclass; the database is also kept locally for
        // task creation and unfavouriting.
        super(eventDriver, database, pcApiConnector);
        this.backgroundTasksManager = backgroundTasksManager;
        this.executor = executor;
        this.database = database;
        this.fileSystemInteractor = fileSystemInteractor;
        this.errorHandler = errorHandler;

    }

    public void subscribe(FavouriteChangedListener listener) {
        eventDriver.registerSticky(listener);
    }

    public void unsubscribe(FavouriteChangedListener listener) {
        eventDriver.unregister(listener);
    }

    /**
     * Posts a sticky success event for one file; shared by the folder-unfavourite handler and
     * unfavouriteFiles.
     */
    private void onSuccess(PCFile file, FavouriteChangedEvent.State newState) {
        eventDriver.postSticky(new FavouriteChangedEvent(file, newState, true));
    }

    /**
     * An empty list submits no task and posts nothing; otherwise one FavouriteTask covers all
     * files and runs asynchronously on the executor.
     */
    public void favouriteMultiple(List<PCFile> files, boolean treatAsLow) {
        if (!files.isEmpty()) {
            FavouriteTask task = new FavouriteTask(database,
                    files,
                    backgroundTasksManager,
                    errorHandler,
                    fileSystemInteractor,
                    treatAsLow);
            executor.submit(task);
        }
    }

    public void favouriteMultiple(List<PCFile> files) {
        favouriteMultiple(files, false);
    }

    /**
     * Unlike the unfavourite paths, no isFolder check is made here, and treatAsLow is false.
     */
    public void favouriteFolder(PCFile folder) {
        favouriteMultiple(Collections.singletonList(folder));
    }

    public void favouriteFile(PCFile file, boolean treatAsLow) {
        favouriteMultiple(Collections.singletonList(file), treatAsLow);
    }

    /**
     * Throws for a non-folder; a folder that is not favourite only gets a toast, with no task and
     * no event.
     */
    public void unfavouriteFolder(final PCFile folder, boolean keepChildrenFavourite) {
        if (!folder.isFolder) {
            throw new IllegalArgumentException("folder argument is actually a file");
        }
        if (!folder.isFavourite) {
            BaseApplication.toast(R.string.error_folder_not_fav);
        } else {
            ResultHandler handler = new ResultHandler() {
                @Override
                public void onSuccess(Object data) {
                    // Clears the same PCFile instance the caller passed, so its in-memory state
                    // matches the posted NOT_FAVOURITE event.
                    folder.isFavourite = false;
                    folder.favPath = null;
                    FavouritesManager.this.onSuccess(folder, FavouriteChangedEvent.State.NOT_FAVOURITE);
                }

                @Override
                public void onFailure(Object data) {

                }
            };
            UnfavouriteFolderResponseHandlerTask task =
                    new UnfavouriteFolderResponseHandlerTask(handler, folder, keepChildrenFavourite, backgroundTasksManager);
            executor.submit(task);
        }
    }

    /**
     * Each file goes through unfavouriteFile, so a folder in the list throws mid-loop and leaves
     * the earlier files already unfavourited. Only one event follows, carrying the first file: for
     * [a, b, c] there are three unfavouriteFile calls, then one NOT_FAVOURITE event for a.
     */
    public void unfavouriteFiles(List<PCFile> files) {
        if (!files.isEmpty()) {
            for (final PCFile file : files) {
                unfavouriteFile(file);
            }

            onSuccess(files.get(0), FavouriteChangedEvent.State.NOT_FAVOURITE);
        }
    }

    /**
     * The background task keyed by the file id is cancelled even if the file is not favourite;
     * this method itself posts no event.
     */
    public void unfavouriteFile(final PCFile file) {
        if (file.isFolder) {
            throw new IllegalArgumentException("file argument is actually a folder");
        }

        backgroundTasksManager.cancelTask(file.id);
        if (file.isFavourite) {
            unfavourite(file);
            file.isFavourite = false;
            file.favPath = null;
        }
    }

    /**
     * Returns true as soon as any file is not favourite: [fav, notFav] gives true, and an empty
     * list gives false.
     */
    public static boolean shouldFavorite(List<PCFile> files) {
        for (PCFile pcFile : files) {
            if (!pcFile.isFavourite) {
                return true;
            }
        }
        return false;
    }

    /**
     * Null is ignored; deletes the favourite and temp copies and the database entry but leaves the
     * PCFile flags unchanged.
     */
    public void unfavourite(PCFile file) {
        if (file != null) {
            fileSystemInteractor.deleteFavouriteFile(file);
            fileSystemInteractor.deleteTempFile(file);
            database.unfavourite(file.id);
        }
    }

    public interface FavouriteChangedListener extends EventDriver.EventMainThreadListener<FavouriteChangedEvent> {
    }

    /**
     * shutdownNow interrupts a running task and drops queued ones without running them; only later
     * submissions use the new executor.
     */
    public void restart() {
        executor.shutdownNow();
        executor = Executors.newSingleThreadExecutor();
    }

}
