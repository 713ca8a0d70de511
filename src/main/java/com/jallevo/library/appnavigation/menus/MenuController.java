/*
 * Base for pluggable option-menu handlers: subclasses implement inflate, prepare and select, and
 * can read a visibility flag (true by default) that owners toggle through setVisibility.
 */
package com.jallevo.library.appnavigation.menus;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

public abstract class MenuController {

    private boolean isVisible = true;

    protected abstract void onCreateOptionsMenu(Menu menu, MenuInflater inflater);
    protected abstract void onPrepareOptionsMenu(Menu menu);
    protected abstract boolean onOptionsItemSelected(MenuItem item);

    public final void setVisibility(boolean visible) {
        this.isVisible = visible;
    }

    protected final boolean isVisible() {
        return isVisible;
    }
}
