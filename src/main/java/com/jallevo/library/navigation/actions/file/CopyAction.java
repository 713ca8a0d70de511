/*
 * Offers copying for any selection by opening the bound view's folder picker with the copy request
 * code.
 */
package com.jallevo.library.navigation.actions.file;

import com.jallevo.library.model.PCFile;
import com.jallevo.library.constants.RequestCodes;
import com.jallevo.library.navigation.NavigationPresenter;
import com.jallevo.library.navigation.actions.FileAction;

import java.util.List;

public class CopyAction extends FileAction {

    public CopyAction(NavigationPresenter presenter, DataProvider dataProvider, int id){
        super(presenter, id, dataProvider);
    }

    /**
     * The list is ignored; since onPrepareActionMode only calls this with at least one item, copy
     * shows for every selection.
     */
    @Override
    public boolean isVisible(List<PCFile> files) {
        return true;
    }

    @Override
    public void run(int menuItemResId) {
        // Opens the folder picker with PICK_FOLDER_COPY; MoveAction passes PICK_FOLDER_MOVE to the same picker.
        getPresenter().getBoundView().showFolderPicker(RequestCodes.PICK_FOLDER_COPY);
    }
}
