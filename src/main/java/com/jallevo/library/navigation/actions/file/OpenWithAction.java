/*
 * Offers opening one selected non-folder file in another app through the bound view.
 */
package com.jallevo.library.navigation.actions.file;

import com.jallevo.library.model.PCFile;
import com.jallevo.library.navigation.NavigationPresenter;
import com.jallevo.library.navigation.actions.FileAction;

import java.util.List;

public class OpenWithAction extends FileAction {


    public OpenWithAction(NavigationPresenter presenter, DataProvider dataProvider, int id) {
        super(presenter, id, dataProvider);
    }

    @Override
    public boolean isVisible(List<PCFile> files) {
        // Reads the provider's selection rather than the argument; the callback passes that same
        // list.
        List<PCFile> selectedFiles = getDataProvider().getSelectedItems();
        return selectedFiles.size() == 1 && !selectedFiles.get(0).isFolder;
    }

    @Override
    public void run(int menuItemResId) {
        // Takes the first item, valid because isVisible allowed exactly one.
        PCFile fileForOpening = getDataProvider().getSelectedItems().get(0);
        getPresenter().getBoundView().openWithThirdParty(fileForOpening);
    }
}
