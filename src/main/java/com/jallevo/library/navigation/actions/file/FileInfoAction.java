/*
 * Shows file info for a single selected non-folder file.
 */
package com.jallevo.library.navigation.actions.file;

import com.jallevo.library.model.PCFile;
import com.jallevo.library.navigation.NavigationPresenter;
import com.jallevo.library.navigation.actions.FileAction;

import java.util.List;

public class FileInfoAction extends FileAction {

    public FileInfoAction(NavigationPresenter presenter, DataProvider dataProvider, int id){
        super(presenter, id, dataProvider);
    }

    @Override
    public boolean isVisible(List<PCFile> files) {
        // Traced: no files gives false, one file gives true, one folder gives false, two or more
        // give false.
        return files.size() <= 1 ? (files.size() == 1 && !files.get(0).isFolder) : false;
    }

    @Override
    public void run(int menuItemResId) {
        getPresenter().getBoundView().showFileInfo(getDataProvider().getSelectedItems().get(0));
    }
}
