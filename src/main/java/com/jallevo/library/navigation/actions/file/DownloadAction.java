/*
 * Offers saving when exactly one non-folder file is selected.
 */
package com.jallevo.library.navigation.actions.file;

import com.jallevo.library.model.PCFile;
import com.jallevo.library.navigation.NavigationPresenter;
import com.jallevo.library.navigation.actions.FileAction;

import java.util.List;

public class DownloadAction extends FileAction{

    public DownloadAction(NavigationPresenter presenter, DataProvider dataProvider, int id){
        super(presenter, id, dataProvider);
    }

    @Override
    public boolean isVisible(List<PCFile> files) {
        // Two files, or one folder, hide the item; one plain file shows it.
        return files.size() == 1 && !files.get(0).isFolder;
    }

    @Override
    public void run(int menuItemResId) {
        getPresenter().getBoundView().saveFile();
    }
}
