/*
 * Menu action that opens the settings view for the folder the presenter currently has loaded.
 */
package com.jallevo.library.navigation.actions.menu;

import com.jallevo.library.model.PCFile;
import com.jallevo.library.navigation.NavigationPresenter;
import com.jallevo.library.navigation.actions.MenuAction;

import java.util.List;

public class FolderSettingsAction extends MenuAction {

    public FolderSettingsAction(NavigationPresenter presenter, int id) {
        super(presenter, id);
    }

    @Override
    public boolean isVisible(List<PCFile> selectedFiles) {
        PCFile currentFolder = getPresenter().getCurrentlyLoadedFolder();
        // Visible only when a folder is loaded, its folderId is not 0 and canShare() holds; a null
        // folder short-circuits before either of the other checks runs.
        return currentFolder != null && currentFolder.folderId != 0 && currentFolder.canShare();
    }

    @Override
    public void run() {
        getPresenter().getBoundView().openFolderSettings(getPresenter().getCurrentlyLoadedFolder());
    }
}
