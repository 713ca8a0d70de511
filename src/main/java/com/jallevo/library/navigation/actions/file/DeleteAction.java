/*
 * Offers deletion only when every selected file allows it, and passes the provider's selection to
 * the bound view.
 */
package com.jallevo.library.navigation.actions.file;

import com.jallevo.library.model.PCFile;
import com.jallevo.library.navigation.NavigationPresenter;
import com.jallevo.library.navigation.actions.FileAction;

import java.util.List;

public class DeleteAction extends FileAction {

    public DeleteAction(NavigationPresenter presenter, DataProvider dataProvider, int id){
        super(presenter, id, dataProvider);
    }

    @Override
    public boolean isVisible(List<PCFile> files) {
        // One file uses its own canDelete; several must all be deletable, e.g. three files where
        // the second cannot be deleted hide the item. The list must not be empty.
        return files.size() > 1 ? canDeleteFiles(files) : files.get(0).canDelete;
    }

    private boolean canDeleteFiles(List<PCFile> files) {
        boolean allDeletable = true;
        for (PCFile file : files) {
            if (!file.canDelete) {
                allDeletable = false;
                break;
            }
        }
        return allDeletable;
     }

    @Override
    public void run(int menuItemResId) {
        // Deletes the provider's current selection, not the list that isVisible was given.
        getPresenter().getBoundView().deleteFiles(getDataProvider().getSelectedItems());
    }
}
