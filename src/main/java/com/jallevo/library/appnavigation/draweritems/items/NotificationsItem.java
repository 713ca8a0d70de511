package com.jallevo.library.appnavigation.draweritems.items;

import com.jallevo.library.appnavigation.MainPresenter;
import com.jallevo.library.appnavigation.draweritems.DrawerItem;

/**
 * Defines the Notifications item in the Navigation Drawer
 *
 */
public class NotificationsItem extends DrawerItem {
    /**
     * Creates the Notifications item in the Navigation Drawer
     * @param presenter the navigation presenter
     * @param id the identifier
     * @param title the title
     */
    public NotificationsItem(MainPresenter presenter, int id, String title) {
        super(presenter, id, title);
    }

    @Override
    public void run() {

        // Needs a bound view. Otherwise getBoundView returns null and this call throws
        // NullPointerException.
        getPresenter().getBoundView().openNotifications(getId());
    }
}
