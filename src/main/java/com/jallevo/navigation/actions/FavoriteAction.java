/*
 * Menu action that is offered for any selection and, when run, asks the presenter's bound view to
 * toggle favourite state, ignoring both the selected files and the menu id it is given.
 */
package com.jallevo.navigation.actions;

import android.support.annotation.MenuRes;

import com.jallevo.library.model.PCFile;
import com.jallevo.library.navigation.NavigationPresenter;
import com.jallevo.library.navigation.actions.FileAction;

import java.util.List;

public class FavoriteAction extends FileAction {

    public FavoriteAction(NavigationPresenter presenter, DataProvider dataProvider, int id) {
        super(presenter, id, dataProvider);
    }

    @Override
    public boolean isVisible(List<PCFile> pcFiles) {
        return true;
    }

    @Override
    public void run(@MenuRes int id) {
        getPresenter().getBoundView().toggleFavorite();
    }

}
