/*
 * Adds an open-trash action to the options menu and, when it is chosen, asks the presenter's bound
 * view to open the trash folder. Prepare is empty, so the item keeps whatever visibility it was
 * inflated with unless a subclass such as CryptoTrashMenuController changes it.
 */
package com.jallevo.navigation.menus;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.jallevo.R;
import com.jallevo.library.appnavigation.menus.MenuController;
import com.jallevo.library.navigation.NavigationPresenter;
import com.jallevo.utils.TrackingUtils;

public class TrashMenuController extends MenuController {
    private NavigationPresenter navigationPresenter;

    public TrashMenuController(NavigationPresenter navigationPresenter) {
        this.navigationPresenter = navigationPresenter;
    }

    @Override
    protected void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.trash_folder_action, menu);
    }

    @Override
    protected void onPrepareOptionsMenu(Menu menu) {
        // NOOP
    }

    @Override
    protected boolean onOptionsItemSelected(MenuItem item) {
        // A "Header" tracking event is sent for every item passed in, before the id check, so
        // unhandled items are tracked too.
        TrackingUtils.sendEventWithId(item.getItemId(), "Header");
        if (item.getItemId() == R.id.action_trash_folder) {
            navigationPresenter.getBoundView().openTrashFolder();
            return true;
        }
        // Other ids return false so the remaining controllers can handle them.
        return false;
    }
}
