/*
 * Builds the options menu for a regular folder view with share-folder, download-link, upload-link
 * and settings actions. On each prepare it reads the folder currently loaded by
 * NavigationPresenter and shows the items only when a real folder is open and this controller is
 * visible. On selection it logs a "Header" tracking event and hands the current folder to the
 * presenter's bound view.
 */
package com.jallevo.navigation.menus;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.jallevo.R;
import com.jallevo.library.BaseApplication;
import com.jallevo.library.appnavigation.menus.MenuController;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.navigation.NavigationPresenter;
import com.jallevo.utils.TrackingUtils;

import java.util.ArrayList;

public class FolderMenuController extends MenuController {

    private NavigationPresenter navigationPresenter;

    public FolderMenuController(NavigationPresenter navigationPresenter) {
        this.navigationPresenter = navigationPresenter;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.home_folder_actions, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        PCFile currentFolder = navigationPresenter.getCurrentlyLoadedFolder();
        // Folder sharing can be switched off by a boolean resource, which gates only the
        // share-folder item.
        boolean isFolderSharingEnabled = BaseApplication.getInstance().getResources().getBoolean(R.bool.is_folder_sharing_enabled);
        // A null folder or a folderId of 0 hides all four items; the null check also keeps the
        // canInviteOrShareUploadLink calls below from running on null, because && short-circuits.
        boolean isFolderOpenAndMenuVisible = currentFolder != null && currentFolder.folderId != 0 && isVisible();

        // Share-folder needs three conditions: the sharing resource, an open visible folder, and
        // the folder's invite/share permission.
        menu.findItem(R.id.mi_share_folder).setVisible(isFolderSharingEnabled
                && isFolderOpenAndMenuVisible
                && currentFolder.canInviteOrShareUploadLink());

        // The download link needs only an open visible folder, while the upload link also needs
        // canInviteOrShareUploadLink.
        menu.findItem(R.id.mi_share_download_link).setVisible(isFolderOpenAndMenuVisible);
        menu.findItem(R.id.mi_share_upload_link).setVisible(isFolderOpenAndMenuVisible && currentFolder.canInviteOrShareUploadLink());
        menu.findItem(R.id.action_settings).setVisible(isFolderOpenAndMenuVisible);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = true;
        PCFile currentFolder = navigationPresenter.getCurrentlyLoadedFolder();
        // The event is sent with the item id for every selection, including items this controller
        // does not handle.
        TrackingUtils.sendEventWithId(item.getItemId(), "Header");

        switch (item.getItemId()) {
            case R.id.action_settings:
                navigationPresenter.getBoundView().openFolderSettings(currentFolder);
                break;
            case R.id.mi_share_folder:
                navigationPresenter.getBoundView().inviteToFolder(currentFolder);
                break;
            case R.id.mi_share_upload_link:
                navigationPresenter.getBoundView().prepareUploadLink(currentFolder);
                break;
            case R.id.mi_share_download_link:
                // prepareDownloadLink takes a list, so the single current folder is wrapped in a
                // one-element list.
                ArrayList<PCFile> entriesToDownload = new ArrayList<>(1);
                entriesToDownload.add(currentFolder);
                navigationPresenter.getBoundView().prepareDownloadLink(entriesToDownload);
                break;
            default:
                // Unknown ids return false so other controllers or the host can still handle the
                // selection.
                consumed = false;
                break;
        }
        return consumed;
    }
}
