package com.jallevo.library.navigation.actions.file;

import com.jallevo.library.model.PCFile;
import com.jallevo.library.navigation.NavigationPresenter;
import com.jallevo.library.navigation.actions.FileAction;

import java.util.List;

/**
 * Always visible action that asks the bound view to toggle selecting all items.
 */
public class SelectAllActions extends FileAction {

    public SelectAllActions(NavigationPresenter presenter, DataProvider dataProvider, int id){
        super(presenter, id, dataProvider);
    }

    @Override
    public boolean isVisible(List<PCFile> files) {
        return true;
    }

    @Override
    public void run(int menuItemResId){
        // The toggle goes through the bound view, not the provider's own toggleSelectAll.
        getPresenter().getBoundView().toggleSelectAll();
    }
}
