/*
 * Titled top-level navigation entry, notified when the drawer opens or closes.
 */
package com.jallevo.library.navigation;

public interface RootNavigationItem extends TitleProvider {

    void onDrawerOpen();

    void onDrawerClose();
}
