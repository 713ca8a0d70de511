/*
 * Specialises the shared navigation presenter for this app. It builds the multi-select action list
 * and creates folders through FoldersClient in the currently loaded folder. It reloads the folder
 * on any file change, titles the screen from the loaded folder, and adds a failure listener to
 * upload tasks. Everything except folder creation and upload failure handling is inherited from
 * NavigationPresenter, which receives the same constructor arguments minus FoldersClient.
 */
package com.jallevo.navigation;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jallevo.MainApplication;
import com.jallevo.R;
import com.jallevo.library.BaseApplication;
import com.jallevo.library.clients.EventDriver;
import com.jallevo.library.crypto.NotAllowedActionEvent;
import com.jallevo.library.graph.qualifier.Global;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.navigation.FolderLoadingExecutor;
import com.jallevo.library.navigation.NavigationPresenter;
import com.jallevo.library.navigation.actions.FileAction;
import com.jallevo.library.navigation.actions.file.CopyAction;
import com.jallevo.library.navigation.actions.file.DeleteAction;
import com.jallevo.library.navigation.actions.file.DownloadAction;
import com.jallevo.library.navigation.actions.file.ExportAction;
import com.jallevo.library.navigation.actions.file.FileInfoAction;
import com.jallevo.library.navigation.actions.file.MoveAction;
import com.jallevo.library.navigation.actions.file.OpenWithAction;
import com.jallevo.library.navigation.actions.file.RenameAction;
import com.jallevo.library.navigation.actions.file.SelectAllActions;
import com.jallevo.library.networking.folders.FoldersClient;
import com.jallevo.library.networking.task.BackgroundTasksManager2;
import com.jallevo.library.networking.task.PCBackgroundTask;
import com.jallevo.library.networking.task.TaskProgressListener;
import com.jallevo.library.utils.SLog;
import com.jallevo.navigation.actions.FavoriteAction;
import com.jallevo.navigation.actions.menu.SettingsAction;
import com.jallevo.navigation.actions.menu.ShareAction;
import com.jallevo.networking.subscribe.SubscriptionManager;
import com.jallevo.networking.subscribe.SubscriptionStreamsProvider;

import java.util.concurrent.ExecutorService;

import javax.inject.Inject;

public class PCNavigationPresenter extends NavigationPresenter {

    private final static String TAG = PCNavigationPresenter.class.getSimpleName();

    /**
     * The subclass keeps its own EventDriver reference, even though the same instance goes to the
     * superclass, because the upload-failure listener below posts events through it.
     */
    private FoldersClient foldersClient;
    private EventDriver eventDriver;

    @Inject
    public PCNavigationPresenter(@Global Context appContext,
                                 BackgroundTasksManager2 backgroundTasksManager2,
                                 EventDriver eventDriver,
                                 @FolderLoadingExecutor ExecutorService loadingExecutor,
                                 FoldersClient foldersClient,
                                 SubscriptionManager subscriptionManager,
                                 SubscriptionStreamsProvider subscriptionStreamsProvider
    ) {
        super(appContext, backgroundTasksManager2, eventDriver, loadingExecutor, subscriptionManager, subscriptionStreamsProvider);
        this.foldersClient = foldersClient;
        this.eventDriver = eventDriver;
    }

    /**
     * Rebuilds fileActionsList from scratch. The clear() call keeps repeated calls from stacking
     * duplicate actions. Each action is bound to the presenter, the shared data provider and one
     * menu id. Whether the share action is enabled is read from the flavour settings on every
     * call, so a settings change takes effect the next time the list is generated.
     */
    @Override
    public void generateActionModeActionsList(FileAction.DataProvider actionDataProvider) {
        final boolean showShareAction = MainApplication.getInstance().getFlavorSettings().isFolderSharingEnabled();
        fileActionsList.clear();
        fileActionsList.add(new DownloadAction(this, actionDataProvider, R.id.action_save));
        fileActionsList.add(new RenameAction(this, actionDataProvider, R.id.action_rename));
        fileActionsList.add(new DeleteAction(this, actionDataProvider, R.id.action_delete));
        fileActionsList.add(new MoveAction(this, actionDataProvider, R.id.action_move));
        fileActionsList.add(new CopyAction(this, actionDataProvider, R.id.action_copy));
        fileActionsList.add(new FileInfoAction(this, actionDataProvider, R.id.action_file_info));
        fileActionsList.add(new SettingsAction(this, actionDataProvider, R.id.action_settings));
        fileActionsList.add(new SelectAllActions(this, actionDataProvider, R.id.action_toggle_selection_all));
        fileActionsList.add(new ExportAction(this, actionDataProvider, R.id.action_export));
        fileActionsList.add(new OpenWithAction(this, actionDataProvider, R.id.action_open_with));
        fileActionsList.add(new ShareAction(this, actionDataProvider, R.id.action_share, showShareAction, "MultiSelect"));
        fileActionsList.add(new FavoriteAction(this, actionDataProvider, R.id.action_favorite));
    }

    @Override
    public void createNewFolder(String folderName) {
        // Surrounding whitespace is trimmed before the request, e.g. "  Photos " becomes "Photos".
        // folderName must be non-null, and a folder must already be loaded, because folderId is
        // read from getCurrentlyLoadedFolder().
        foldersClient.createFolder(folderName.trim(), getCurrentlyLoadedFolder().folderId);
    }

    @Override
    protected void handleFileModificationEvent(PCFile file, String eventName) {
        // Every file modification reloads the whole current folder; the file and eventName
        // arguments are not inspected.
        reloadCurrentFolder();
    }

    @Override
    public String getTitle() {
        // Returns null while no folder is loaded. Folder id 0 is treated as the root and gets the
        // localised root title; any other folder shows its own name.
        String title = null;
        if (currentlyLoadedFolder != null) {
            boolean isRoot = currentlyLoadedFolder.folderId == 0;
            title = isRoot ? getContext().getString(R.string.title_root_folder) : currentlyLoadedFolder.name;
        }

        return title;
    }

    @Override
    protected void showFolderNotFoundToast(PCFile pcFile) {
        // A missing folder the user owns gets the "deleted" message; one they don't own gets the
        // "does not exist" message.
        BaseApplication.toast(pcFile.isMine ? R.string.history_folder_deleted : R.string.folder_not_exits_message);
    }

    @Override
    @Nullable
    protected PCBackgroundTask generateUploadTask(@NonNull final Uri file, final long folderId) {
        // The superclass may return null, so the listener is attached only to a real task and a
        // null result is passed straight back.
        final PCBackgroundTask uploadTask = super.generateUploadTask(file, folderId);

        if (uploadTask != null) {
            // Only onFailed is overridden; the Stub supplies the remaining TaskProgressListener
            // callbacks.
            uploadTask.addTaskProgressListener(new TaskProgressListener.Stub() {
                @Override
                public void onFailed(int errorCode) {
                    SLog.i(TAG, "onFailed errorCode: " + errorCode);
                    // The failure is logged and then posted with postSticky, as a
                    // NotAllowedActionEvent carrying the same error code.
                    eventDriver.postSticky(new NotAllowedActionEvent(errorCode));
                }
            });
        }

        return uploadTask;
    }
}
