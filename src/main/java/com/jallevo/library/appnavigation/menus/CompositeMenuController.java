/*
 * Fans the three menu callbacks out to a list of menu controllers, in list order. Every controller
 * inflates into and prepares the same shared menu. A selected item goes to each controller in turn
 * until one reports it handled.
 */
package com.jallevo.library.appnavigation.menus;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import java.util.List;

public class CompositeMenuController extends MenuController {

    private List<MenuController> menuControllers;
    /**
     * The list size is captured once at construction, and the loops below use this value instead
     * of the list's current size.
     */
    private int size;

    public CompositeMenuController(List<MenuController> menuControllers) {
        this.menuControllers = menuControllers;
        this.size = menuControllers.size();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        for(int i = 0; i< size; i++) {
            MenuController menuController = menuControllers.get(i);
            menuController.onCreateOptionsMenu(menu, inflater);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        for(int i = 0; i< size; i++) {
            MenuController menuController = menuControllers.get(i);
            menuController.onPrepareOptionsMenu(menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean isHandled = false;
        for(int i = 0; i< size; i++) {
            MenuController menuController = menuControllers.get(i);

            // The first controller returning true wins, and later controllers never see the item.
            if(menuController.onOptionsItemSelected(item)) {
                isHandled = true;
                break;
            }
        }

        return isHandled;
    }
}
