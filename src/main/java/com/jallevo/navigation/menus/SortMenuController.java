/*
 * Shows a sort submenu for the loaded folder and stores the chosen order in the database through
 * DBHelper, then asks the presenter to reload the folder. Orders are bytes 0..7: four base orders
 * plus a folders-first variant of each. The optional folders-first checkbox is synced to the
 * folder's stored order on every prepare, and sortFolderFirst carries that state to the next
 * selection.
 */
package com.jallevo.navigation.menus;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;

import com.jallevo.R;
import com.jallevo.library.appnavigation.menus.MenuController;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.navigation.NavigationPresenter;

public class SortMenuController extends MenuController {

    private static final int FOLDER_FIRST = 4;
    private NavigationPresenter navigationPresenter;
    private DBHelper DB_Link;
    /**
     * Updated only on prepare when the checkbox is shown, or when the checkbox is toggled;
     * otherwise it keeps its default false, so choices use orders 0..3.
     */
    private boolean sortFolderFirst;
    private boolean showFoldersFirstCheckbox;

    public SortMenuController(NavigationPresenter navigationPresenter, boolean showFoldersFirstCheckbox) {
        this.navigationPresenter = navigationPresenter;
        this.showFoldersFirstCheckbox = showFoldersFirstCheckbox;
        this.DB_Link = DBHelper.getInstance();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.sort_actions, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem menuItem = menu.findItem(R.id.action_sort);
        PCFile currentFolder = navigationPresenter.getCurrentlyLoadedFolder();

        // With no loaded folder, or when hidden, the whole sort item is hidden and the checkbox is
        // left untouched.
        boolean isSortVisible = currentFolder != null && isVisible();
        if (showFoldersFirstCheckbox && isSortVisible) {
            SubMenu subMenu = menuItem.getSubMenu();
            MenuItem folderMenu = getMenuItem(subMenu);

            // Any stored order of 4 or more counts as folders-first, so the checkbox reflects the
            // database rather than the last tap.
            if (currentFolder.arrangement >= 4) {
                folderMenu.setChecked(true);
            } else {
                folderMenu.setChecked(false);
            }

            sortFolderFirst = folderMenu.isChecked();
        }
        menuItem.setVisible(isSortVisible);
    }

    private MenuItem getMenuItem(SubMenu subMenu) {
        MenuItem item = subMenu.findItem(R.id.sort_folder_first);
        if (item == null) {
            // Creates the checkbox on first use with order 0 in the action_sort group; later
            // prepares find it and reuse it instead of adding duplicates.
            item = subMenu.add(R.id.action_sort, R.id.sort_folder_first, 0, R.string.am_ff).setCheckable(true);
        }
        return item;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = true;

        int itemId = item.getItemId();
        if (itemId == R.id.sort_folder_first) {
            // Flips the checkbox by hand, because a checkable menu item does not change its own
            // state when tapped.
            item.setChecked(!item.isChecked());
            sortFolderFirst = item.isChecked();
            // Returns right after storing the toggled order, so no base order is applied on the
            // same tap.
            sortFolder(getNewArrangement());
            return true;
        }

        // Arrangements 4..7 are the folders-first variants of 0..3
        if (sortFolderFirst) {
            // Each base item maps to its folders-first byte, which is 4 more than the plain byte
            // in the branch below.
            switch (item.getItemId()) {
                case R.id.mi_asc:
                    sortFolder((byte) 4);
                    break;
                case R.id.mi_desc:
                    sortFolder((byte) 5);
                    break;
                case R.id.mi_new:
                    sortFolder((byte) 6);
                    break;
                case R.id.mi_old:
                    sortFolder((byte) 7);
                    break;
                default:
                    consumed = false;
            }
        } else {
            switch (item.getItemId()) {
                case R.id.mi_asc:
                    sortFolder((byte) 0);
                    break;
                case R.id.mi_desc:
                    sortFolder((byte) 1);
                    break;
                case R.id.mi_new:
                    sortFolder((byte) 2);
                    break;
                case R.id.mi_old:
                    sortFolder((byte) 3);
                    break;
                default:
                    consumed = false;
            }
        }
        return consumed;
    }

    /**
     * Derives the toggled order from the folder's stored order, not from the checkbox: 2 becomes 6
     * and 5 becomes 1. Assumes a folder is loaded, which the visible menu guarantees.
     */
    private byte getNewArrangement(){
        int previousArrangement = navigationPresenter.getCurrentlyLoadedFolder().arrangement;
        byte newArrangement;
        if (previousArrangement >= 4)
            newArrangement = (byte) (previousArrangement - 4);
        else
            newArrangement = (byte) (previousArrangement + 4);
        return newArrangement;
    }

    private void sortFolder(byte filter){
        long folderId = navigationPresenter.getCurrentlyLoadedFolder().folderId;
        // Non-negative ids update the folder's own arrangement; negative ids are cast to int and
        // stored as a filter arrangement instead.
        if(folderId >= 0)
            DB_Link.UpdateFolderArrangement(folderId, filter);
        else
            DB_Link.insertOrUpdateFilterArrangement((int)folderId, filter);

        // Reloads so the listing picks up the new order from the database.
        navigationPresenter.reloadCurrentFolder();
    }
}
