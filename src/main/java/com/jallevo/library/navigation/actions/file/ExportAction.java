/*
 * Offers export of a single selected non-folder file through the bound view.
 */
package com.jallevo.library.navigation.actions.file;

import com.jallevo.library.model.PCFile;
import com.jallevo.library.navigation.NavigationPresenter;
import com.jallevo.library.navigation.actions.FileAction;

import java.util.List;

public class ExportAction extends FileAction {

    public ExportAction(NavigationPresenter presenter, DataProvider dataProvider, int id){
        super(presenter, id, dataProvider);
    }

    @Override
    public boolean isVisible(List<PCFile> files) {
        // The argument is ignored and the provider's selection is read instead; from the
        // action-mode callback both are the same list.
        List<PCFile> selectedFiles = getDataProvider().getSelectedItems();
        return selectedFiles.size() == 1 && !selectedFiles.get(0).isFolder;
    }

    @Override
    public void run(int menuItemResId) {
        // Takes the first item, relying on isVisible having allowed exactly one.
        PCFile fileForExport = getDataProvider().getSelectedItems().get(0);
        getPresenter().getBoundView().exportFile(fileForExport);
    }
}
