/*
 * Action that opens folder settings through the bound view, taking the folder either from the
 * selection or from the presenter's loaded folder. Visibility depends on whether a data provider
 * is attached: with one, a single selected folder is required; without one, a crypto presenter
 * shows it only when crypto is unlocked and the loaded folder is not the crypto root.
 */
package com.jallevo.navigation.actions.menu;

import android.support.annotation.MenuRes;

import com.jallevo.crypto.PCCryptoNavigationPresenter;
import com.jallevo.library.BaseApplication;
import com.jallevo.library.crypto.CryptoManager;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.navigation.NavigationPresenter;
import com.jallevo.library.navigation.actions.FileAction;

import java.io.IOException;
import java.util.List;

public class SettingsAction extends FileAction {


    public SettingsAction(NavigationPresenter presenter, DataProvider actionDataProvider, int id) {
        super(presenter, id, actionDataProvider);
    }

    @Override
    public boolean isVisible(List<PCFile> filesToShowIn) {
        boolean visible = true;
        // A presenter of any other type with no data provider keeps the default, so the action
        // stays visible.
        if (getDataProvider() != null) {
            visible = filesToShowIn.size() == 1 && filesToShowIn.get(0).isFolder;
        }else if(getPresenter() instanceof PCCryptoNavigationPresenter){
            CryptoManager cryptoManager = BaseApplication.getInstance().getCryptoManager();
            if(cryptoManager.isCryptoUnlocked()){
                // An IOException while reading the crypto root id hides the action instead of
                // propagating.
                try {
                    long cryptoFolder = DBHelper.getInstance().getCryptoRootFolderId();
                    visible = getPresenter().getCurrentlyLoadedFolder().folderId != cryptoFolder;
                } catch (IOException e) {
                    visible = false;
                }
            }else{
                visible = false;
            }

        }
        return visible;
    }

    @Override
    public void run(@MenuRes int id) {
        PCFile folder;
        if (getDataProvider() != null) {
            // An empty selection falls back to the folder currently loaded in the presenter.
            if (getDataProvider().getSelectedItems().size() == 0) {
                folder = getPresenter().getCurrentlyLoadedFolder();
            } else {
                folder = getDataProvider().getSelectedItems().get(0);
            }
        } else {
            folder = getPresenter().getCurrentlyLoadedFolder();
        }
        getPresenter().getBoundView().openFolderSettings(folder);
    }
}
