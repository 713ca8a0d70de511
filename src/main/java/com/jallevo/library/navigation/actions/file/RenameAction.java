/*
 * Offers renaming of a single modifiable item.
 */
package com.jallevo.library.navigation.actions.file;

import com.jallevo.library.model.PCFile;
import com.jallevo.library.navigation.NavigationPresenter;
import com.jallevo.library.navigation.actions.FileAction;

import java.util.List;

public class RenameAction extends FileAction {

    public RenameAction(NavigationPresenter presenter, DataProvider dataProvider, int id) {
        super(presenter, id, dataProvider);
    }

    @Override
    public boolean isVisible(List<PCFile> files) {
        // Traced: zero items give true, one gives its canModify, two or more give false.
        return files.size() <= 1 && (files.size() == 1 ? files.get(0).canModify : true);
    }

    @Override
    public void run(int menuItemResId) {
        // Renames the first selected item; with the callback's non-empty selection there is
        // exactly one.
        getPresenter().getBoundView().rename(getDataProvider().getSelectedItems().get(0));
    }

}
