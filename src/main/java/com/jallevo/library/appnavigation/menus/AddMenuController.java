/*
 * Drives the add menu of a folder screen. It inflates the add actions and shows the add item only
 * when the presenter's loaded folder allows creation and this controller is visible. It routes the
 * new-folder and upload choices to the presenter's bound view.
 */
package com.jallevo.library.appnavigation.menus;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.jallevo.library.R;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.navigation.NavigationPresenter;
import com.jallevo.library.navigation.actions.menu.CreateFolderAction;

public class AddMenuController extends MenuController {

    private NavigationPresenter navigationPresenter;

    public AddMenuController(NavigationPresenter navigationPresenter) {
        this.navigationPresenter = navigationPresenter;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.home_folder_add_actions, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        PCFile currentFolder = navigationPresenter.getCurrentlyLoadedFolder();
        // The add item stays hidden when no folder is loaded, when the folder forbids creation, or
        // after setVisibility(false); each prepare pass sets visibility explicitly, so an earlier
        // state never carries over.
        if(currentFolder != null && currentFolder.canCreate && isVisible()) {
            menu.findItem(R.id.action_add).setVisible(true);
        } else {
            menu.findItem(R.id.action_add).setVisible(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isHandled = true;
        // Library resource ids are not compile-time constants, so no switch here.
        int itemId = item.getItemId();
        if (itemId == R.id.action_new_folder) {
            // The typed name reaches the presenter only when the dialog's OK callback fires.
            navigationPresenter.getBoundView().showNewFolderDialog(new CreateFolderAction.CreateFolderDialogCallback() {
                @Override
                public void onOkClicked(String folderName) {
                    navigationPresenter.createNewFolder(folderName);
                }
            });
        } else if (itemId == R.id.action_upload_file) {
            navigationPresenter.getBoundView().showUploadDialog();
        } else {
            // Unknown ids return false, so a CompositeMenuController goes on offering the item to
            // its other controllers.
            isHandled = false;
        }

        return isHandled;
    }
}
