/*
 * Runs the contextual action mode for a file selection. When the mode starts it inflates the menu
 * resource. On each prepare pass it asks every file action from the presenter whether that action
 * applies to the data provider's current selection, shows or hides the matching item, and sets the
 * title to the selection count. A click is passed to every action whose handlesItem matches it,
 * and closing the mode is passed on to the data provider.
 */
package com.jallevo.library.navigation.actions;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.jallevo.library.BaseApplication;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.navigation.NavigationPresenter;
import com.jallevo.library.utils.SLog;

import java.util.Iterator;
import java.util.List;

/**
 * Implementation of the {@link ActionMode.Callback}
 */
public class MenuActionCallback implements ActionMode.Callback {

    private static final String TAG = MenuActionCallback.class.getSimpleName();
    private final int menuResId;

    protected FileAction.DataProvider dataProvider;
    private NavigationPresenter navigationPresenter;

    public MenuActionCallback(int menuResId, FileAction.DataProvider dataProvider, NavigationPresenter navigationPresenter) {
        this.menuResId = menuResId;
        this.dataProvider = dataProvider;
        this.navigationPresenter = navigationPresenter;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        SLog.d(TAG, String.format("onCreateActionMode(mode: %s, menu: %s)", mode, menu));
        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(menuResId, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        boolean prepared = false;
        SLog.d(TAG, String.format("onPrepareActionMode(mode: %s, menu: %s)", mode, menu));

        // Nothing is touched until the provider reports isPrepared and has a non-empty selection;
        // otherwise false is returned, telling the framework the menu was not updated.
        if (dataProvider != null && dataProvider.isPrepared() && dataProvider.getSelectedItems() != null) {
            List<PCFile> selectedItems = dataProvider.getSelectedItems();
            if (selectedItems.size() != 0) {
                List<Action> fileActionList = navigationPresenter.getFileActions();
                Iterator<Action> iterator = fileActionList.iterator();
                while (iterator.hasNext()) {
                    Action next = iterator.next();
                    next.prepare(mode.getMenuInflater(), menu);
                    // findItem returns null when the inflated menu has no item with this id, so
                    // every action from getFileActions needs a matching item in menuResId.
                    menu.findItem(next.getId()).setVisible(next.isVisible(selectedItems));
                }

                if (selectedItems.size() > 0) {
                    // For example, three selected files give the title "3".
                    mode.setTitle(Integer.toString(selectedItems.size()));
                }
                prepared = true;
            }
        }
        return prepared;
    }

	@Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

        List<Action> fileActionList = navigationPresenter.getFileActions();
        boolean implemented = false;

        Iterator<Action> iterator = fileActionList.iterator();
        while (iterator.hasNext()){
            Action next = iterator.next();

            // Every matching action runs, not only the first; implemented is true if at least one
            // matched.
            if(next.handlesItem(item)){
                // Handles item - run
                next.run(item.getItemId());
                implemented = true;
            }
        }

        // With no match, a toast is shown and false is returned, so the click counts as unhandled.
        if(!implemented) {
            BaseApplication.toast("Not implemented");
        }
        return implemented;
	}

	@Override
	public void onDestroyActionMode(ActionMode actionMode) {
        if (dataProvider != null){
            dataProvider.onActionModeDestroyed(actionMode);
        }
	}

}
