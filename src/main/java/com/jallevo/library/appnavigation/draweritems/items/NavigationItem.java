package com.jallevo.library.appnavigation.draweritems.items;

import com.jallevo.library.appnavigation.MainPresenter;
import com.jallevo.library.appnavigation.draweritems.DrawerItem;

/**
 * Defines the File Navigation item in the Navigation Drawer
 *
 */
public class NavigationItem extends DrawerItem {
    /**
     * Creates the File Navigation item in the Navigation Drawer
     * @param presenter the navigation presenter
     * @param id the identifier
     * @param title the title
     */
    public NavigationItem(MainPresenter presenter, int id, String title) {
        super(presenter, id, title);
    }

    @Override
    public void run() {

        // Unlike the other items, the id is not passed on. Needs a bound view, or this throws
        // NullPointerException.
        getPresenter().getBoundView().openFileNavigation();
    }
}
