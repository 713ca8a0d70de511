/*
 * Share submenu action that offers an upload link for a folder and, when run, passes the first
 * selected item to the bound view to prepare that link.
 */
package com.jallevo.navigation.actions.menu;

import android.support.annotation.MenuRes;

import com.jallevo.library.model.PCFile;
import com.jallevo.library.navigation.NavigationPresenter;
import com.jallevo.library.navigation.actions.FileAction;

import java.util.List;

public class UploadLinkAction extends FileAction{

    public UploadLinkAction(NavigationPresenter presenter, DataProvider dataProvider, int id) {
        super(presenter, id, dataProvider);
    }

    @Override
    public boolean isVisible(List<PCFile> pcFiles) {
        // Shows only for exactly one folder the user owns; a shared folder or a two-item list
        // hides it.
        if (pcFiles.size() != 1) {
            return false;
        }
        final PCFile onlyFile = pcFiles.get(0);
        return onlyFile.isFolder &&
                onlyFile.isMine;
    }

    @Override
    public void run(@MenuRes int id) {
        final PCFile folder = getDataProvider().getSelectedItems().get(0);
        getPresenter().getBoundView().prepareUploadLink(folder);
    }

}
