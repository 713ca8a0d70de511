/*
 * Adds a hint action to the options menu and, when it is chosen, asks the presenter's bound view
 * to show a hint. Whether the item shows follows the controller's visibility flag, which
 * CryptoMenuController sets.
 */
package com.jallevo.navigation.menus;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.jallevo.R;
import com.jallevo.library.appnavigation.menus.MenuController;
import com.jallevo.library.navigation.NavigationPresenter;

public class HintMenuController extends MenuController {
    private final NavigationPresenter navigationPresenter;

    public HintMenuController(NavigationPresenter navigationPresenter) {
        this.navigationPresenter = navigationPresenter;
    }

    @Override
    protected void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.hint_menu_action, menu);
    }

    @Override
    protected void onPrepareOptionsMenu(Menu menu) {
        MenuItem hintItem = menu.findItem(R.id.action_hint);
        // Refreshed on every prepare, so a change in isVisible() takes effect the next time the
        // menu is prepared.
        hintItem.setVisible(isVisible());
    }

    @Override
    protected boolean onOptionsItemSelected(MenuItem item) {
        // Returns true only for the hint item, leaving other ids to the remaining controllers.
        if (item.getItemId() == R.id.action_hint) {
            navigationPresenter.getBoundView().showHint();
            return true;
        }

        return false;
    }
}
