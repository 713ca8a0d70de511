/*
 * Share submenu action that lets the user invite others to a folder. It is visible only while the
 * sharing flag given at construction is set, and it forwards the single selected folder to the
 * bound view.
 */
package com.jallevo.navigation.actions.menu;

import android.support.annotation.IdRes;

import com.jallevo.library.model.PCFile;
import com.jallevo.library.navigation.NavigationPresenter;
import com.jallevo.library.navigation.actions.FileAction;

import java.util.List;

public class InviteToFolderAction extends FileAction {

    private final boolean isFolderSharingEnabled;

    public InviteToFolderAction(NavigationPresenter presenter, DataProvider dataProvider, @IdRes int actionId, boolean isFolderSharingEnabled) {
        super(presenter, actionId, dataProvider);
        this.isFolderSharingEnabled = isFolderSharingEnabled;
    }

    @Override
    public boolean isVisible(List<PCFile> filesToShowIn) {
        // True only for a one-item list whose item is a folder the user owns or may share, and
        // only while sharing is enabled; for example, two selected folders give false.
        return filesToShowIn.size() == 1 &&
                filesToShowIn.get(0).isFolder &&
                (filesToShowIn.get(0).isMine || filesToShowIn.get(0).canInviteOrShareUploadLink()) &&
                isFolderSharingEnabled;
    }

    @Override
    public void run(@IdRes int id) {
        final List<PCFile> files = getDataProvider().getSelectedItems();
        // With zero or several selected items the run does nothing.
        if(files.size() == 1){
            final PCFile folder = getDataProvider().getSelectedItems().get(0);
            getPresenter().getBoundView().inviteToFolder(folder);
        }
    }
}
