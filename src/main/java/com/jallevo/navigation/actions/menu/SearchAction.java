/*
 * Menu action that is visible for any files in context, including an empty list. Its run body is
 * empty, so choosing it performs no work here.
 */
package com.jallevo.navigation.actions.menu;

import com.jallevo.library.model.PCFile;
import com.jallevo.library.navigation.NavigationPresenter;
import com.jallevo.library.navigation.actions.MenuAction;

import java.util.List;

public class SearchAction extends MenuAction {


    public SearchAction(NavigationPresenter presenter, int titleResource) {
        super(presenter, titleResource);
    }


    @Override
    public boolean isVisible(List<PCFile> filesInContext) {
        return true;
    }

    @Override
    public void run() {
    }
}
