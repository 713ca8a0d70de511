/*
 * Drives the add menu. It inflates the add actions and shows the add item only when a folder is
 * loaded, that folder allows creation, and this controller's visibility flag is on. It routes the
 * new-folder item to a name dialog on the bound view, and the name entered there goes to the
 * presenter's createNewFolder. The upload item opens the upload dialog. Any other item is reported
 * as not consumed.
 */
package com.jallevo.navigation.menus;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.jallevo.R;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.navigation.NavigationPresenter;
import com.jallevo.library.navigation.actions.MenuAction;

public class AddMenuController extends MenuController{
    private NavigationPresenter navigationPresenter;

    public AddMenuController(NavigationPresenter navigationPresenter) {
        this.navigationPresenter = navigationPresenter;
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        inflater.inflate(R.menu.home_folder_add_actions,menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        PCFile currentFolder = navigationPresenter.getCurrentlyLoadedFolder();
        // With no folder loaded yet, the folder is null and the add item is hidden. The same
        // happens after setVisibility(false) on this controller.
        if (currentFolder != null && currentFolder.canCreate && isVisible()) {
            //user can add to this folder
            menu.findItem(R.id.action_add).setVisible(true);
        } else {
            menu.findItem(R.id.action_add).setVisible(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = true;
        int i = item.getItemId();

        if (i == R.id.action_new_folder) {
            navigationPresenter.getBoundView().showNewFolderDialog(new MenuAction.CreateFolderDialogCallback() {

                @Override
                public void onOkClicked(final String newFolderName) {
                    navigationPresenter.createNewFolder(newFolderName);
                }
            });
        } else if (i == R.id.action_upload_file) {
            navigationPresenter.getBoundView().showUploadDialog();
        } else {
            // Returning false lets CompositeMenuController offer the item to the next controller
            // in its list.
            consumed = false;
        }

        return consumed;
    }
}
