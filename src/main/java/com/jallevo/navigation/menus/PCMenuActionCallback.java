/*
 * Action-mode callback for multi-selection that builds on MenuActionCallback. On each prepare it
 * sets the favorite item's icon from the current selection, and on each action click it sends a
 * "MultiSelect" tracking event before delegating. The create and destroy overrides only call the
 * parent.
 */
package com.jallevo.navigation.menus;

import android.app.Activity;
import android.content.res.Resources;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.jallevo.FavouritesManager;
import com.jallevo.R;
import com.jallevo.library.BaseApplication;
import com.jallevo.library.navigation.NavigationPresenter;
import com.jallevo.library.navigation.actions.FileAction;
import com.jallevo.library.navigation.actions.MenuActionCallback;
import com.jallevo.utils.TrackingUtils;

public class PCMenuActionCallback extends MenuActionCallback {

    private Activity activity;

    public PCMenuActionCallback(Activity startingActivity, int menuResId, FileAction.DataProvider dataProvider, NavigationPresenter navigationPresenter) {
        super(menuResId, dataProvider, navigationPresenter);
        this.activity = startingActivity;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        return super.onCreateActionMode(mode, menu);
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // The favorite item is optional in the inflated menu, so a missing item is skipped rather
        // than dereferenced.
        MenuItem favoriteItem = menu.findItem(R.id.action_favorite);
        if (favoriteItem != null) {
            Resources resources =BaseApplication.getInstance().getResources();
            // dataProvider is inherited from MenuActionCallback; the decision is made over the
            // whole selected set, not per item.
            boolean shouldFavorites = FavouritesManager.shouldFavorite(dataProvider.getSelectedItems());
            // When shouldFavorite is true the plain icon shows, meaning the action will add
            // favorites; when false the active icon shows.
            favoriteItem.setIcon(shouldFavorites ? resources.getDrawable(R.drawable.ic_action_favorite) : resources.getDrawable(R.drawable.ic_action_favorite_active));
        }
        return super.onPrepareActionMode(mode, menu);
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // Tracking happens for every clicked item, before the parent dispatches the action.
        TrackingUtils.sendEventWithId(item.getItemId(), "MultiSelect");
        return super.onActionItemClicked(mode, item);
    }

    @Override
    public void onDestroyActionMode(ActionMode actionMode) {
        super.onDestroyActionMode(actionMode);
    }
}
