/*
 * Base for menu controllers. It has three package-private hooks that mirror the options-menu
 * callbacks, plus a visibility flag, true by default, that subclasses such as AddMenuController
 * check when preparing the menu.
 */
package com.jallevo.navigation.menus;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

public abstract class MenuController {
    private boolean isVisible;

    public MenuController() {
        isVisible = true;
    }

    final void setVisibility(boolean isVisible) {
        this.isVisible = isVisible;
    }

    final boolean isVisible() {
        return this.isVisible;
    }
    abstract void onCreateOptionsMenu(Menu menu, MenuInflater inflater);

    abstract void onPrepareOptionsMenu(Menu menu);

    abstract boolean onOptionsItemSelected(MenuItem item);


}
