/*
 * Offers moving only when every selected file can be modified.
 */
package com.jallevo.library.navigation.actions.file;

import com.jallevo.library.model.PCFile;
import com.jallevo.library.constants.RequestCodes;
import com.jallevo.library.navigation.NavigationPresenter;
import com.jallevo.library.navigation.actions.FileAction;

import java.util.List;

public class MoveAction extends FileAction {

    public MoveAction(NavigationPresenter presenter, DataProvider dataProvider, int id){
        super(presenter, id, dataProvider);
    }

    @Override
    public boolean isVisible(List<PCFile> files) {
        return canMoveFiles(files);
    }

    @Override
    public void run(int menuItemResId) {
        // Opens the folder picker with PICK_FOLDER_MOVE; CopyAction passes PICK_FOLDER_COPY to the same picker.
        getPresenter().getBoundView().showFolderPicker(RequestCodes.PICK_FOLDER_MOVE);
    }

    /**
     * Stops at the first file without canModify, e.g. flags true, false, true return false after
     * the second; an empty list returns true.
     */
    private boolean canMoveFiles(List<PCFile> files){
        boolean allModifiable = true;
        for (PCFile file : files) {
            if (!file.canModify) {
                allModifiable = false;
                break;
            }
        }
        return allModifiable;
    }
}
