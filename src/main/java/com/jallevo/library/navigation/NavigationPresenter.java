/*
 * Abstract presenter that loads folders through a DataProvider on a background executor and
 * publishes each result as a sticky ReloadFolderEvent carrying this presenter's view tag. The
 * constructor subscribes to the diff sync state stream. After a sync reports FINISHED, it opens a
 * second subscription to file-operation diffs, keeps only those that touch the loaded folder, and
 * then either reloads the folder or hands file events to the subclass. It also queues upload tasks
 * into the background task manager, aimed at the currently loaded folder. setDataProvider must be
 * called before any load runs, and destroyPresenter ends both subscriptions; currentlyLoadedFolder
 * is the state shared by the executor tasks, the Rx callbacks and subclasses.
 */
package com.jallevo.library.navigation;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jallevo.library.BaseApplication;
import com.jallevo.library.R;
import com.jallevo.library.clients.EventDriver;
import com.jallevo.library.events.ReloadFolderEvent;
import com.jallevo.library.model.FileOperationDiffEntry;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.navigation.actions.Action;
import com.jallevo.library.navigation.actions.FileAction;
import com.jallevo.library.networking.task.BackgroundTasksManager2;
import com.jallevo.library.networking.task.PCBackgroundTask;
import com.jallevo.library.networking.task.PCBackgroundTaskInfo;
import com.jallevo.library.utils.FileUtils;
import com.jallevo.library.utils.SLog;
import com.jallevo.networking.subscribe.DiffSyncState;
import com.jallevo.networking.subscribe.SubscriptionManager;
import com.jallevo.networking.subscribe.SubscriptionStreamsProvider;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import rx.Subscription;

public abstract class NavigationPresenter {

    /**
     * Sentinel that setViewTag compares by reference, so only this exact constant counts as "tag
     * not yet set".
     */
    private static final String UNKNOWN_TAG = "no view tag";

    private static final String TAG = NavigationPresenter.class.getSimpleName();
    public static final int RESOLVE_MOVE = 0;
    public static final int RESOLVE_COPY = 1;
    public static final int RESOLVE_RENAME = 2;

    /**
     * Lets lint restrict int parameters annotated with ResolveAction to the three RESOLVE_
     * constants above.
     */
    @IntDef({RESOLVE_MOVE, RESOLVE_COPY, RESOLVE_RENAME})
    public @interface ResolveAction {
    }

    /**
     * Attached to every ReloadFolderEvent this presenter posts, including the failure event that
     * has a null folder.
     */
    private String viewTag = UNKNOWN_TAG;
    /**
     * Last folder loaded successfully. It is null before the first load and after a failed one.
     * Uploads target it and diff filtering compares against it.
     */
    protected PCFile currentlyLoadedFolder;
    private NavigationView boundView;
    /**
     * Filled by subclasses; getFileActions hands out this same list, not a copy.
     */
    protected List<Action> fileActionsList = new ArrayList<>();
    private Context appContext;
    private EventDriver eventDriver;
    private DataProvider dataProvider;
    private ExecutorService loadExecutor;
    private SubscriptionManager subscriptionManager;
    /**
     * Lives from construction until destroyPresenter.
     */
    private Subscription diffStateSubscription;
    /**
     * Non-null only between a FINISHED sync state and the next non-FINISHED one.
     */
    private Subscription diffSubscription;
    private BackgroundTasksManager2 backgroundTasksManager;
    private SubscriptionStreamsProvider subscriptionStreamsProvider;

    protected NavigationPresenter(Context appContext, BackgroundTasksManager2 backgroundTasksManager2, EventDriver eventDriver,
            ExecutorService loadingExecutor, SubscriptionManager subscriptionManager, SubscriptionStreamsProvider subscriptionStreamsProvider) {
        this.backgroundTasksManager = backgroundTasksManager2;
        this.appContext = appContext;
        this.eventDriver = eventDriver;
        this.loadExecutor = loadingExecutor;
        this.subscriptionManager = subscriptionManager;
        this.subscriptionStreamsProvider = subscriptionStreamsProvider;
        // Subscribing here starts observing sync state before a data provider or view is set, so a
        // FINISHED state can trigger reloadCurrentFolder early; that call does nothing while no
        // folder is loaded.
        this.diffStateSubscription = initDiffStateSubscription();
    }

    /**
     * The load callables read this field when they run on the executor, so it must be set before
     * any goToRoot, loadFolder or reload.
     */
    public void setDataProvider(@NonNull DataProvider dataProvider) {
        this.dataProvider = dataProvider;
    }

    public void setViewTag(String tag) {
        // Reference comparison: the tag can be set once, and a second call throws even if it
        // passes the same value.
        if (viewTag != UNKNOWN_TAG) {
            throw new IllegalStateException("View tag already set.");
        }
        viewTag = tag;
    }

    /**
     * On a non-null result, stores the folder and posts it as a sticky event. On null, shows a
     * not-found toast for the previous folder, if any, and falls back to the root. On any
     * exception, clears the loaded folder and posts a sticky event with a null folder.
     */
    private void loadFolderInBackground(Callable<PCFile> getFolderCall) {
        // Captures the caller's stack trace so it can be logged if loading fails.
        final RuntimeException currentThreadTrace = new RuntimeException();
        loadExecutor.execute(() -> {
            // Drops the previous sticky result first, so a subscriber registering during this load
            // does not receive the old folder.
            eventDriver.removeStickyEvent(ReloadFolderEvent.class);
            try {
                PCFile folder = getFolderCall.call();
                if (folder != null) {
                    currentlyLoadedFolder = folder;
                    eventDriver.postSticky(new ReloadFolderEvent(currentlyLoadedFolder, viewTag));
                } else {
                    // On a first load there is no previous folder, so a null result goes to the
                    // root without a toast.
                    if (currentlyLoadedFolder != null) {
                        showFolderNotFoundToast(currentlyLoadedFolder);
                    }
                    // The root is fetched here only to check that it exists; goToRoot then queues
                    // a separate load that posts it. Example: loadFolder(42) for a deleted folder
                    // returns null, the old folder's toast shows, and a root load is queued.
                    folder = getRootCallable().call();
                    if (folder != null) {
                        goToRoot();
                    }
                }

            } catch (Exception e) {
                SLog.w("TAG", "loadFolderInBackground exception ", currentThreadTrace);
                e.printStackTrace();
                // Clearing the folder makes reloadCurrentFolder a no-op and blocks diff filtering
                // until a later load succeeds.
                currentlyLoadedFolder = null;
                eventDriver.postSticky(new ReloadFolderEvent(null, viewTag));
            }
        });
    }

    /**
     * Default shows a generic error toast and ignores the folder; subclasses may override it.
     */
    protected void showFolderNotFoundToast(PCFile folder) {
        BaseApplication.toast(R.string.error_unknown);
    }

    public void goToRoot() {
        loadFolderInBackground(getRootCallable());
    }

    /**
     * Reloads the currently loaded folder, if there is one.
     */
    public void reloadCurrentFolder() {
        // Without a loaded folder there is no id to reload; use goToRoot or loadFolder first.
        if (currentlyLoadedFolder != null) {
            loadFolderInBackground(getReloadCurrentFolderCallable());
        }
    }

    /**
     * Start folder reload.
     * Result from this will be posted as a sticky ReloadFolderEvent.
     */
    public void loadFolder(long folderId) {
        loadFolderInBackground(getFolderByIdCallable(folderId));
    }

    private Callable<PCFile> getRootCallable() {
        return () -> dataProvider.getRootFolder();
    }

    /**
     * currentlyLoadedFolder is read when the callable runs on the executor, not when it is
     * created.
     */
    private Callable<PCFile> getReloadCurrentFolderCallable() {
        return () -> dataProvider.getFolder(currentlyLoadedFolder.folderId);
    }

    private Callable<PCFile> getFolderByIdCallable(final long folderId) {
        return () -> dataProvider.getFolder(folderId);
    }

    public abstract String getTitle();

    public abstract void createNewFolder(String value);

    /**
     * Held until unregisterView. The diff filter checks it for null before calling
     * resetNavigation.
     */
    public void registerView(NavigationView view) {
        boundView = view;
    }

    public void unregisterView() {
        boundView = null;
    }

    /**
     * After this, sync state changes no longer open the diff stream or trigger reloads.
     */
    public void destroyPresenter() {
        unsubscribeSubscription(diffSubscription);
        unsubscribeSubscription(diffStateSubscription);
        diffSubscription = null;
        diffStateSubscription = null;
    }

    /**
     * The 300 ms debounce collapses rapid state changes into the last one. FINISHED opens the diff
     * stream once, guarded by the null check, and reloads. Any other state closes it, so diffs are
     * handled only after a finished sync.
     */
    private Subscription initDiffStateSubscription() {
        return subscriptionManager.diffSyncState()
                .debounce(300, TimeUnit.MILLISECONDS)
                .subscribe(diffSyncState -> {
                    if (diffSyncState.currentState() == DiffSyncState.State.FINISHED) {
                        if (diffSubscription == null) {
                            diffSubscription = initDiffSubscription();
                        }
                        reloadCurrentFolder();
                    } else {
                        unsubscribeSubscription(diffSubscription);
                        diffSubscription = null;
                    }
                });
    }

    /**
     * The filter sees every diff. The 500 ms debounce then keeps only the last matching entry of a
     * burst. Folder entries trigger a full reload, and file entries go to
     * handleFileModificationEvent.
     */
    private Subscription initDiffSubscription() {
        return subscriptionStreamsProvider.fileOperations()
                .filter(fileOperationDiffEntry -> {
                    if (currentlyLoadedFolder == null) {
                        return false;
                    }
                    // When the loaded folder itself is deleted, navigation is reset through the
                    // view instead of reloading. With no bound view, the entry is simply dropped.
                    if (isCurrentFolderDeleted(fileOperationDiffEntry)) {
                        if (boundView != null) {
                            showFolderNotFoundToast(currentlyLoadedFolder);
                            boundView.resetNavigation();
                        }
                        return false;
                    }
                    PCFile fileMetadata = fileOperationDiffEntry.metadata();
                    switch (fileOperationDiffEntry.eventType()) {
                        case "createfolder":
                            if (isInCurrentFolder(fileMetadata)) {
                                return true;
                            }
                            break;
                        case "modifyfolder":
                            // modifyfolder also matches a change to the loaded folder itself, such
                            // as folder 42 being modified while 42 is shown.
                            if (isCurrentFolder(fileMetadata.folderId)) {
                                return true;
                            }

                            if (isInCurrentFolder(fileMetadata)) {
                                return true;
                            }
                            break;
                        case "deletefolder":
                            if (isInCurrentFolder(fileMetadata)) {
                                return true;
                            }
                            break;
                        case "createfile":
                        case "deletefile":
                        case "modifyfile":
                            if (isInCurrentFolder(fileMetadata)) {
                                return true;
                            }
                            break;
                    }
                    // Unknown event types and changes outside the loaded folder are dropped.
                    return false;
                })
                .debounce(500, TimeUnit.MILLISECONDS)
                .subscribe(fileOperationDiffEntry -> {
                    PCFile fileMetadata = fileOperationDiffEntry.metadata();
                    // File events carry their event type string to the subclass, which decides how
                    // to update; folder events reload the whole listing.
                    if (fileMetadata.isFolder) {
                        reloadCurrentFolder();
                    } else {
                        handleFileModificationEvent(fileMetadata, fileOperationDiffEntry.eventType());
                    }
                });
    }

    /**
     * Skips null and already-unsubscribed subscriptions, so repeated calls are harmless.
     */
    private void unsubscribeSubscription(@Nullable Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    protected abstract void handleFileModificationEvent(@NonNull PCFile modifiedFile, @NonNull String eventType);

    /**
     * True only for a deletefolder event whose metadata is a folder with the loaded folder's
     * folderId.
     */
    private boolean isCurrentFolderDeleted(FileOperationDiffEntry diff) {
        boolean result = false;
        if (currentlyLoadedFolder != null) {
            long currentFolderId = currentlyLoadedFolder.folderId;
            if (diff.eventType().equals("deletefolder")) {
                PCFile modifiedDiffFile = diff.metadata();
                if (modifiedDiffFile != null && modifiedDiffFile.isFolder) {
                    if (modifiedDiffFile.folderId == currentFolderId) {
                        result = true;
                    }
                }
            }
        }
        return result;
    }

    private boolean isCurrentFolder(long folderId) {
        return currentlyLoadedFolder != null && (folderId == currentlyLoadedFolder.folderId);
    }

    /**
     * Matches a file whose parent is the loaded folder, or one already in the loaded folder's
     * files list according to isSameFile. The loop assumes currentlyLoadedFolder is non-null,
     * which the diff filter checks before calling.
     */
    protected boolean isInCurrentFolder(PCFile file) {
        if (isCurrentFolder(file.parentfolder_id)) return true;

        for (PCFile parentFile : currentlyLoadedFolder.files) {
            if (file.isSameFile(parentFile)) return true;
        }

        return false;
    }

    public PCFile getCurrentlyLoadedFolder() {
        return currentlyLoadedFolder;
    }

    public NavigationView getBoundView() {
        return this.boundView;
    }

    public List<Action> getFileActions() {
        return fileActionsList;
    }

    public abstract void generateActionModeActionsList(FileAction.DataProvider dataProvider);

    /**
     * Uploads the given files to the current folder in the background; empty files are skipped.
     */
    public void upload(final Collection<File> files) {
        // Runs on the executor. The target folder is read once, so every file in the batch goes to
        // the same folder. Nothing is uploaded if no folder is loaded.
        loadExecutor.execute(() -> {
            final PCFile targetFolder = currentlyLoadedFolder;
            if (targetFolder == null) {
                return;
            }
            final long toFolderId = targetFolder.folderId;
            for (File file : files) {
                // Each zero-length file gets its own toast and is skipped. The others are wrapped
                // in a file-scheme Uri and go through generateUploadTask.
                if (file.length() == 0) {
                    BaseApplication.toast(R.string.error_upload_empty_file);
                } else {
                    PCBackgroundTask uploadTask = generateUploadTask(Uri.fromFile(file), toFolderId);
                    if(uploadTask != null) {
                        backgroundTasksManager.addTask(uploadTask);
                    }
                }
            }
        });
    }

    @Nullable
    protected PCBackgroundTask generateUploadTask(@NonNull Uri fileUri, long toFolderId) {
        final String uriScheme = fileUri.getScheme();
        PCBackgroundTask task= null;
        if(ContentResolver.SCHEME_FILE.equals(uriScheme)) {
            PCBackgroundTaskInfo backgroundTaskInfo = PCBackgroundTaskInfo.Builder.createUploadTaskInfo(fileUri, toFolderId, fileUri.getLastPathSegment()).build();
            task = backgroundTasksManager.createTask(backgroundTaskInfo);
        } else if(ContentResolver.SCHEME_CONTENT.equals(uriScheme)) {
            String fileName;
            try {
                fileName = FileUtils.readFileNameFromUri(appContext, fileUri);
            } catch (IOException e) {
               SLog.w(TAG,"Failed to extract the filename from Uri="+fileUri.toString());
               fileName = "Unknown File";
            }
            PCBackgroundTaskInfo backgroundTaskInfo = PCBackgroundTaskInfo.Builder.createUploadTaskInfo(fileUri, toFolderId, fileName).build();
            task = backgroundTasksManager.createTask(backgroundTaskInfo);
        } else {
            SLog.w(TAG, "Cannot create task for Uri="+fileUri.toString());
        }
        return task;
    }

    public void uploadUris(final Collection<Uri> fileUris) {
        // Same flow as upload, but without the empty-file check.
        loadExecutor.execute(() -> {
            final PCFile targetFolder = currentlyLoadedFolder;
            if (targetFolder == null) {
                return;
            }
            final long toFolderId = targetFolder.folderId;
            for (Uri fileUri : fileUris) {
                PCBackgroundTask task = generateUploadTask(fileUri, toFolderId);
                if(task != null) {
                    backgroundTasksManager.addTask(task);
                }
            }
        });
    }

    protected Context getContext() {
        return appContext;
    }
}
