package com.jallevo.library.appnavigation.draweritems.items;

import com.jallevo.library.appnavigation.MainPresenter;
import com.jallevo.library.appnavigation.draweritems.DrawerItem;

/**
 * Defines the Links item in the Navigation Drawer
 *
 */
public class LinksItem extends DrawerItem {
    /**
     * Creates the Links item in the Navigation Drawer
     * @param presenter the navigation presenter
     * @param id the identifier
     * @param title the title
     */
    public LinksItem(MainPresenter presenter, int id, String title) {
        super(presenter, id, title);
    }
    @Override
    public void run() {

        // Needs a bound view. Otherwise getBoundView returns null and this throws
        // NullPointerException.
        getPresenter().getBoundView().openLinks(getId());
    }
}
