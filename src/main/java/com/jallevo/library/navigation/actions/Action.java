package com.jallevo.library.navigation.actions;

import android.support.annotation.MenuRes;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.jallevo.library.model.PCFile;
import com.jallevo.library.navigation.NavigationPresenter;

import java.util.List;

/**
 * Base navigation action class.
 */
public abstract class Action {

    private NavigationPresenter presenter;
    private int id;

    /**
     * The id must equal a menu item id in the inflated menu, because MenuActionCallback looks the
     * item up with getId().
     */
    public Action(NavigationPresenter presenter, int id) {
        this.presenter = presenter;
        this.id = id;
    }

    protected NavigationPresenter getPresenter(){
        return presenter;
    }

    public int getId() {
        return id;
    }

    /**
     * Can be overriden if the action can provide additional data to be displayed in the
     * menu item
     */
    public void prepare(MenuInflater menuInflater, Menu menu) {

    }

    /**
     * Indicates whether this action handles the provided menu-item.
     * Override to use in case for multiple menu items linked to one action implementation.
     */
    public boolean handlesItem(MenuItem menuItem) {
        // By default, this matches only the item whose id was given at construction.
        return getId() == menuItem.getItemId();
    }


    /**
     * Checks if the action can be executed with the given files.
     */
    public abstract boolean isVisible(List<PCFile> files);

    /**
     * Does nothing by default. MenuActionCallback passes the clicked item's id here.
     */
    public void run(@MenuRes int menuItemResId) {

    }
}
