/*
 * Forwards menu callbacks to a list of controllers in list order. Every controller inflates and
 * prepares its own part of the same menu. A selected item is offered to each controller in turn
 * until one reports it consumed.
 */
package com.jallevo.navigation.menus;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import java.util.List;

public class CompositeMenuController extends MenuController {

    private List<MenuController> menuControllers;
    private int size;

    public CompositeMenuController(List<MenuController> menuControllers) {
        this.menuControllers = menuControllers;
        // The count is taken once here, so the loops cover only the first size entries, the
        // controllers present at construction.
        this.size = menuControllers.size();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        for (int i = 0; i < size; i++) {
            MenuController menuController = menuControllers.get(i);
            menuController.onCreateOptionsMenu(menu, inflater);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        for (int i = 0; i < size; i++) {
            MenuController menuController = menuControllers.get(i);
            menuController.onPrepareOptionsMenu(menu);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        for (int i = 0; i < size; i++) {
            MenuController menuController = menuControllers.get(i);
            if (menuController.onOptionsItemSelected(item)) {
                handled = true;
                // Stopping at the first consumer means later controllers never see an item that an
                // earlier one handled.
                break;
            }
        }
        return handled;
    }
}
