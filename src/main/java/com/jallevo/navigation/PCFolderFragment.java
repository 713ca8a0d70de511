/*
 * Folder screen that adds an add-item menu controller and a folder menu controller, both built on
 * the current navigation presenter, to the list before the ones the superclass adds.
 */
package com.jallevo.navigation;

import com.jallevo.library.appnavigation.menus.AddMenuController;
import com.jallevo.library.appnavigation.menus.MenuController;
import com.jallevo.library.navigation.NavigationPresenter;
import com.jallevo.navigation.menus.FolderMenuController;

import java.util.List;

public class PCFolderFragment extends MenuDelegateFolderFragment {

    @Override
    protected void addMenuControllers(List<MenuController> controllerList) {
        NavigationPresenter navigationPresenter = getNavigationCallback().providePresenter();
        controllerList.add(new AddMenuController(navigationPresenter));
        controllerList.add(new FolderMenuController(navigationPresenter));
        super.addMenuControllers(controllerList);
    }
}
