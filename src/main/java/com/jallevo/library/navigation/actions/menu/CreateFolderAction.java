/*
 * Menu action for making a new folder in the folder the presenter has loaded. It takes no file
 * selection: visibility depends only on a loaded folder, that folder's canCreate flag and the
 * crypto manager reporting crypto as unlocked. Running it opens the view's new-folder dialog,
 * whose OK callback passes the typed name to the presenter.
 */
package com.jallevo.library.navigation.actions.menu;

import com.jallevo.library.BaseApplication;
import com.jallevo.library.crypto.CryptoManager;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.navigation.NavigationPresenter;
import com.jallevo.library.navigation.actions.Action;
import com.jallevo.library.navigation.actions.MenuAction;

import java.util.List;

public class CreateFolderAction extends Action {

    public CreateFolderAction(NavigationPresenter presenter, int id) {
        super(presenter, id);
    }

    @Override
    public boolean isVisible(List<PCFile> files) {
        CryptoManager cryptoManager = BaseApplication.getInstance().getCryptoManager();
        PCFile currentFolder = getPresenter().getCurrentlyLoadedFolder();
        // A null folder, meaning nothing is loaded yet, hides the item before canCreate is read.
        return currentFolder != null && currentFolder.canCreate && cryptoManager.isCryptoUnlocked();
    }

    @Override
    public void run(int menuItemResId) {
        getPresenter().getBoundView().showNewFolderDialog(new CreateFolderDialogCallback() {
            @Override
            public void onOkClicked(String newFolderName) {
                // The name is forwarded as entered; no check is made here.
                getPresenter().createNewFolder(newFolderName);
            }
        });

    }

    /**
     * Extending MenuAction's callback lets the anonymous instance in run be used wherever that
     * type is required.
     */
    public interface CreateFolderDialogCallback extends MenuAction.CreateFolderDialogCallback {
        public void onOkClicked(String newFolderName);
    }
}
