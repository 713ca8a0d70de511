/*
 * Menu action that asks the bound view to show its upload dialog.
 */
package com.jallevo.library.navigation.actions.menu;

import com.jallevo.library.BaseApplication;
import com.jallevo.library.crypto.CryptoManager;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.navigation.NavigationPresenter;
import com.jallevo.library.navigation.actions.MenuAction;

import java.util.List;

public class UploadFileAction extends MenuAction {

    public UploadFileAction(NavigationPresenter presenter, int id) {
        super(presenter, id);
    }

    @Override
    public boolean isVisible(List<PCFile> selectedFiles) {
        CryptoManager cryptoManager = BaseApplication.getInstance().getCryptoManager();
        PCFile currentFolder = getPresenter().getCurrentlyLoadedFolder();
        // Shown only when a folder is loaded, that folder's canCreate flag is set and the
        // application-wide crypto manager reports itself unlocked; the crypto manager is fetched
        // even when no folder is loaded.
        return currentFolder != null && currentFolder.canCreate && cryptoManager.isCryptoUnlocked();
    }

    @Override
    public void run() {
        getPresenter().getBoundView().showUploadDialog();
    }
}
