/*
 * Adds a lock action to the options menu and, when it is chosen, calls toggleLock on the
 * presenter's bound view. The item's visibility follows isVisible() on every prepare, so the owner
 * must set visibility before the menu is prepared.
 */
package com.jallevo.navigation.menus;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.jallevo.R;
import com.jallevo.library.appnavigation.menus.MenuController;
import com.jallevo.library.navigation.NavigationPresenter;

public class LockMenuController extends MenuController {
    NavigationPresenter navigationPresenter;

    public LockMenuController(NavigationPresenter navigationPresenter) {
        this.navigationPresenter = navigationPresenter;
    }

    @Override
    protected void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.lock_menu_action, menu);
    }

    @Override
    protected void onPrepareOptionsMenu(Menu menu) {
        MenuItem lockItem = menu.findItem(R.id.action_lock);
        lockItem.setVisible(isVisible());
    }

    @Override
    protected boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_lock) {
            // The bound view decides whether this locks or unlocks; this controller only forwards
            // the tap.
            navigationPresenter.getBoundView().toggleLock();
            return true;
        }
        // Any other id is reported as not handled.
        return false;
    }
}
