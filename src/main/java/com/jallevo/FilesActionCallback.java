/*
 * Drives a contextual action bar over a selection of PCFile items and hands every decision and
 * effect to a DataProvider supplied by the UI. onCreateActionMode inflates the menu.
 * onPrepareActionMode shows or hides menu groups based on selection size and per-file permissions.
 * onActionItemClicked maps each menu id to a DataProvider call, closing the bar first for most
 * actions. Copy, move and delete check connectivity first and report problems through
 * DataProvider.onError, while the lastCheck flag is set by handled clicks and inverted when the
 * bar is destroyed.
 */
package com.jallevo;

import android.content.Context;
import android.support.annotation.StringRes;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.jallevo.library.BaseApplication;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.utils.MobileinnoNetworking;
import com.jallevo.library.utils.SLog;
import com.jallevo.library.utils.SettingsUtils;

import java.util.Iterator;
import java.util.List;

public class FilesActionCallback implements ActionMode.Callback {

    private static final String TAG = FilesActionCallback.class.getSimpleName();

    // Callback UI -> Logic
    private DataProvider dataProvider;
    /**
     * Set to true by every handled branch of onActionItemClicked and inverted in
     * onDestroyActionMode. For example, from false, a rename click makes it true and the closing
     * bar turns it back to false; dismissing the bar without picking anything turns false into
     * true.
     */
    private boolean lastCheck;

    public FilesActionCallback(DataProvider dataProvider) {
        this.dataProvider = dataProvider;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        SLog.d(TAG, String.format("onCreateActionMode(mode: %s, menu: %s)", mode, menu));
        // The inflated menu holds the groups whose visibility onPrepareActionMode switches per
        // selection.
        mode.getMenuInflater().inflate(R.menu.folder_cab_to_actions, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false tells the framework the menu was not updated, which happens when there
        // is no provider, it is not prepared, or its selection is null.
        boolean result = false;
        SLog.d(TAG, String.format("onPrepareActionMode(mode: %s, menu: %s)", mode, menu));
        if (dataProvider != null && dataProvider.isPrepared() && dataProvider.getSelectedItems() != null) {
            List<PCFile> selectedItems = dataProvider.getSelectedItems();

            // The icon shows whether the next favorite click will unfavorite, using the same
            // shouldUnfavorite test as the action_favorite branch.
            if (dataProvider.shouldUnfavorite()) {
                menu.findItem(R.id.action_favorite).setIcon(R.drawable.ic_action_favorite_active);
            } else {
                menu.findItem(R.id.action_favorite).setIcon(R.drawable.ic_action_favorite);
            }

            // With several items, the single-item groups are hidden and delete and share
            // visibility come from the provider's whole-selection checks. With exactly one item
            // they come from that file's own flags. An empty selection changes no visibility, so
            // the previous state stays.
            if (selectedItems.size() > 1) {
                menu.setGroupVisible(R.id.actions_single_file, false);
                menu.setGroupVisible(R.id.actions_single_folder, false);
                menu.setGroupVisible(R.id.actions_single_file_or_folder, false);
                menu.setGroupVisible(R.id.actions_with_delete_permissions, dataProvider.canDelete());
                menu.findItem(R.id.action_share).setVisible(dataProvider.canShare());
            } else if (selectedItems.size() == 1) {
                menu.setGroupVisible(R.id.actions_single_file_or_folder, true);
                PCFile selectedFile = selectedItems.get(0);
                menu.findItem(R.id.action_share).setVisible(selectedFile.canShare());
                menu.setGroupVisible(R.id.actions_single_file, !selectedFile.isFolder);
                menu.setGroupVisible(R.id.actions_single_folder, selectedFile.isFolder);
                menu.setGroupVisible(R.id.actions_with_delete_permissions, selectedFile.canDelete);
            }

            // The title is the selection count, e.g. three selected items give "3"; an empty
            // selection leaves the title as it was.
            if (selectedItems.size() > 0) {
                mode.setTitle(Integer.toString(selectedItems.size()));
            }
            result = true;
        }
        return result;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // Clicks with nothing selected are not handled, so lastCheck stays unchanged.
        if (dataProvider == null || dataProvider.getSelectedItems() == null
                || dataProvider.getSelectedItems().size() == 0) {
            return false;
        }
        List<PCFile> files = dataProvider.getSelectedItems();
        // Single-item actions always act on the first selected element, even when more are
        // selected.
        PCFile selectedFile = files.get(0);
        DBHelper DB_link = DBHelper.getInstance();
        Context appContext = BaseApplication.getInstance();

        int itemId = item.getItemId();
        switch (itemId) {
            case R.id.action_rename:
                lastCheck = true;
                // Finishing the mode leads to onDestroyActionMode, which notifies the provider and
                // inverts the lastCheck value just set.
                mode.finish(); // Action picked, so close the CAB
                dataProvider.renameSelected(selectedFile);
                return true;
            case R.id.action_settings:
                lastCheck = true;
                mode.finish(); // Action picked, so close the CAB
                dataProvider.openFileSettings(selectedFile);
                return true;
            case R.id.action_copy:
                lastCheck = true;
                // Copy and move leave the bar open; the picker starts only when online, otherwise
                // the provider reports the no-internet error.
                if (MobileinnoNetworking.haveInternet()) {
                    dataProvider.goPickCopyMultiple();
                } else {
                    dataProvider.onError(R.string.error_no_inet);
                }
                return true;
            case R.id.action_move:
                lastCheck = true;
                if (MobileinnoNetworking.haveInternet()) {
                    dataProvider.goPickMoveMultiple();
                } else {
                    dataProvider.onError(R.string.error_no_inet);
                }
                return true;
            case R.id.action_delete:
                lastCheck = true;
                mode.finish(); // Action picked, so close the CAB
                // The auto-upload root folder check runs before the connectivity check, so it is
                // reported even offline. Any one matching folder cancels the whole delete.
                for (PCFile item1 : files) {
                    if (item1.isFolder && item1.folderId == DB_link.getRootFolderIdForAutoUpload()) {
                        dataProvider.onError(R.string.error_cant_delete_inst_upl_dir);
                        return true;
                    }
                }
                if (MobileinnoNetworking.haveInternet()) {
                    long user_id = DB_link.getCachedUser().userid;
                    // This second check runs only when auto-upload is enabled for the cached user.
                    // It reads a per-user key made of the user id plus a suffix, e.g. user 42
                    // reads "42IAFIx", and defaults to -1 when the key is absent.
                    if (SettingsUtils.isAutoUploadEnabled(String.valueOf(user_id))) {
                        long instantUploadFolderId = SettingsUtils.getSettings().getLong(user_id + "IAFIx", -1);
                        for (PCFile item1 : files) {
                            if (item1.isFolder && item1.folderId == instantUploadFolderId) {
                                dataProvider.onError(R.string.error_cant_delete_inst_upl_dir);
                                return true;
                            }
                        }
                    }
                    // Reached only when no selected folder matched either protected folder id.
                    dataProvider.deleteMultiple(files);
                } else {
                    dataProvider.onError(R.string.error_no_inet);
                }
                return true;
            case R.id.action_save:
                lastCheck = true;
                mode.finish(); // Action picked, so close the CAB
                dataProvider.goSaveFile(selectedFile);
                return true;
            case R.id.action_export:
                lastCheck = true;
                mode.finish(); // Action picked, so close the CAB
                dataProvider.shareAsFile(selectedFile);
                return true;
            case R.id.action_share:
                lastCheck = true;
                files = dataProvider.getSelectedItems();
                // These flags come from the first item only; with several items they only decide
                // the link entries' visibility in the submenu.
                boolean onlyFileIsFolder = files.get(0).isFolder;
                boolean onlyFileIsMine = files.get(0).isMine;
                boolean onlyFileCanShare = files.get(0).canShare();

                // The upload and download link entries are shown only when the first item belongs
                // to the user.
                if (!onlyFileIsMine) {
                    item.getSubMenu().findItem(R.id.mi_share_upload_link).setVisible(false);
                    item.getSubMenu().findItem(R.id.mi_share_download_link).setVisible(false);
                } else {
                    item.getSubMenu().findItem(R.id.mi_share_upload_link).setVisible(true);
                    item.getSubMenu().findItem(R.id.mi_share_download_link).setVisible(true);
                }

                // Two or more items, or one file, or one folder that cannot be shared, go straight
                // to a tree link and close the bar. One shareable folder keeps the submenu open so
                // the user picks a share type.
                if ((files.size() > 1) || (files.size() == 1 && (!onlyFileIsFolder || !onlyFileCanShare))) {
                    item.getSubMenu().setGroupVisible(R.id.group_share_menu, false);
                    mode.finish(); // Action picked, so close the CAB
                    dataProvider.prepareSendTreePubLink(files);
                }
                return true;
            // The download link covers the whole current selection, not only the first item.
            case R.id.mi_share_download_link:
                lastCheck = true;
                files = dataProvider.getSelectedItems();
                mode.finish(); // Action picked, so close the CAB
                dataProvider.prepareSendTreePubLink(files);
                return true;
            case R.id.mi_share_upload_link:
                lastCheck = true;
                mode.finish(); // Action picked, so close the CAB
                // Ownership is checked again at click time; if it fails, a toast is shown instead
                // of a link.
                if (selectedFile.isMine) {
                    dataProvider.sendFolderUploadPubLink(selectedFile);
                } else {
                    Toast.makeText(appContext, R.string.error_not_mine, Toast.LENGTH_SHORT).show();
                }
                return true;
            case R.id.mi_share_folder:
                lastCheck = true;
                mode.finish(); // Action picked, so close the CAB
                if (selectedFile.canShare()) {
                    dataProvider.inviteToFolder(selectedFile);
                } else {
                    Toast.makeText(appContext, R.string.error_share_own, Toast.LENGTH_SHORT).show();
                }
                return true;
            // File info keeps the bar open, unlike most other single-item actions.
            case R.id.action_file_info:
                lastCheck = true;
                dataProvider.showFileInfo(selectedFile);
                return true;
            case R.id.action_toggle_selection_all:
                lastCheck = true;
                // A false result from the provider closes the bar; true keeps it open.
                boolean result = dataProvider.toggleSelectAll();
                if (!result) {
                    if (mode != null) {
                        mode.finish(); // Action picked, so close the CAB
                    }
                }
                return true;
            case R.id.action_favorite:
                lastCheck = true;
                // Uses the same shouldUnfavorite decision that set the icon in
                // onPrepareActionMode, so the action matches what the user saw.
                if (dataProvider.shouldUnfavorite()) {
                    List<PCFile> selItems = dataProvider.getSelectedItems();
                    dataProvider.unfavouriteGroup(selItems);
                } else {
                    files = dataProvider.getSelectedItems();
                    dataProvider.favouriteMultiple(files);
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onDestroyActionMode(ActionMode actionMode) {
        // Inverts rather than resets: after a handled action has set true, this yields false.
        lastCheck = !lastCheck;

        if (dataProvider != null) {
            // Lets the provider react to the bar closing; skipped when no provider was given.
            dataProvider.onActionModeDestroyed(actionMode);
        }
    }

    // Getter & Setter ......................................

    public boolean isLastCheck() { return lastCheck; }

    public void setLastCheck(boolean lastCheck) { this.lastCheck = lastCheck; }

    // INNER INTERFACES .........................
    public interface DataProvider {
        boolean isPrepared();

        List<PCFile> getSelectedItems();

        boolean toggleSelectAll();

        void onActionModeDestroyed(ActionMode mActionMode);

        void goPickMoveMultiple();

        boolean canDelete();

        void deleteMultiple(List<PCFile> selectedItems);

        void onError(@StringRes int resId);

        boolean shouldUnfavorite();

        void unfavouriteGroup(List<PCFile> selItems);

        void favouriteMultiple(List<PCFile> selItems);

        void sendFolderUploadPubLink(PCFile selectedFile);

        boolean canShare();

        void prepareSendTreePubLink(List<PCFile> selectedItems);

        void inviteToFolder(PCFile selectedFile);

        void goSaveFile(PCFile selectedFile);

        void openFileSettings(PCFile file);

        void renameSelected(PCFile file);

        void shareAsFile(PCFile file);

        void showFileInfo(PCFile file);

        void goPickCopyMultiple();
    }
}
