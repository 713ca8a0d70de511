/*
 * Crypto-folder variant of the navigation presenter: it fixes which file actions appear in
 * selection mode and titles the screen after the folder being shown. Loading, tasks and events are
 * left to the parent, which receives every injected dependency. Only the context and DB helper are
 * kept here, for getTitle.
 */
package com.jallevo.crypto;

import android.content.Context;

import com.jallevo.R;
import com.jallevo.library.clients.EventDriver;
import com.jallevo.library.crypto.CryptoManager;
import com.jallevo.library.crypto.CryptoNavigationPresenter;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.graph.qualifier.Global;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.navigation.FolderLoadingExecutor;
import com.jallevo.library.navigation.actions.FileAction;
import com.jallevo.library.navigation.actions.file.DeleteAction;
import com.jallevo.library.navigation.actions.file.DownloadAction;
import com.jallevo.library.navigation.actions.file.FileInfoAction;
import com.jallevo.library.navigation.actions.file.MoveAction;
import com.jallevo.library.navigation.actions.file.RenameAction;
import com.jallevo.library.navigation.actions.file.SelectAllActions;
import com.jallevo.library.networking.api.PCApiConnector;
import com.jallevo.library.networking.folders.FoldersClient;
import com.jallevo.library.networking.task.BackgroundTasksManager2;
import com.jallevo.networking.subscribe.SubscriptionManager;
import com.jallevo.networking.subscribe.SubscriptionStreamsProvider;

import java.util.concurrent.ExecutorService;

import javax.inject.Inject;

public class PCCryptoNavigationPresenter extends  CryptoNavigationPresenter{

    private Context context;
    private DBHelper dbHelper;

    /**
     * Every argument is forwarded unchanged, in the same order, to the parent constructor.
     */
    @Inject
    public PCCryptoNavigationPresenter(@Global Context appContext,
                                       BackgroundTasksManager2 backgroundTasksManager, EventDriver eventDriver,
                                       @FolderLoadingExecutor ExecutorService loadingExecutor,
                                       FoldersClient foldersClient, CryptoManager cryptoManager, PCApiConnector apiConnector,
                                       DBHelper dbHelper, SubscriptionManager subscriptionManager, SubscriptionStreamsProvider subscriptionStreamsProvider) {
        super(appContext, backgroundTasksManager, eventDriver, loadingExecutor, foldersClient, cryptoManager, apiConnector, dbHelper, subscriptionManager, subscriptionStreamsProvider);
        this.context = appContext;
        this.dbHelper = dbHelper;
    }

    @Override
    public void generateActionModeActionsList(FileAction.DataProvider actionDataProvider) {
        // Clearing first makes repeated calls rebuild the list instead of appending duplicates;
        // six actions follow, each tied to a menu item id, in the order they appear here.
        fileActionsList.clear();
        fileActionsList.add(new DownloadAction(this, actionDataProvider , R.id.action_save));
        fileActionsList.add(new RenameAction(this, actionDataProvider , R.id.action_rename));
        fileActionsList.add(new DeleteAction(this, actionDataProvider , R.id.action_delete));
        fileActionsList.add(new MoveAction(this, actionDataProvider , R.id.action_move));
        fileActionsList.add(new FileInfoAction(this, actionDataProvider , R.id.action_file_info));
        fileActionsList.add(new SelectAllActions(this, actionDataProvider, R.id.action_toggle_selection_all));
    }

    @Override
    public String getTitle() {
        // The parent of the current folder is looked up among crypto folders and must exist, since
        // its flag is read without a null check.
        PCFile parentFolder = dbHelper.getCryptoFolderById(getCurrentlyLoadedFolder().parentfolder_id);
        // An unencrypted parent marks the current folder as the crypto root, which gets the fixed
        // label; with an encrypted parent, as for a folder named Photos nested in the root, the
        // title is Photos.
        boolean isRootFolder = !parentFolder.isEcrypted;
        return isRootFolder ? context.getString(R.string.label_crypto_folder) : getCurrentlyLoadedFolder().name;
    }
}
