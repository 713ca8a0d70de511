/*
 * Share menu action that either acts at once or exposes a submenu of three share actions: invite
 * to folder, download link and upload link. shouldDirectlyGenerateDownloadLink chooses between the
 * two in prepare, which clears or fills the submenu, and in run, which routes either to the
 * download link child or to the child whose id was tapped. The children are created lazily once
 * and reused, and each child run is reported to tracking with this action's label.
 */
package com.jallevo.navigation.actions.menu;

import android.support.annotation.MenuRes;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.jallevo.R;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.navigation.NavigationPresenter;
import com.jallevo.library.navigation.actions.Action;
import com.jallevo.library.navigation.actions.FileAction;
import com.jallevo.utils.TrackingUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShareAction extends FileAction {

    @MenuRes
    public static final int DOWNLOAD_LINK_ACTION = R.id.mi_share_download_link;
    @MenuRes
    public static final int SHARE_FOLDER_ACTION = R.id.mi_share_folder;
    @MenuRes
    public static final int UPLOAD_LINK_ACTION = R.id.mi_share_upload_link;
    private final String trackingLabel;
    private final boolean isFolderSharingEnabled;
    /**
     * Built on first use by getShareActionsList and kept for the life of this action.
     */
    private List<Action> shareActionsList;

    public ShareAction(NavigationPresenter presenter, DataProvider dataProvider, int id, boolean isFolderSharingEnabled, String trackingLabel) {
        super(presenter, id, dataProvider);
        this.trackingLabel = trackingLabel;
        this.isFolderSharingEnabled = isFolderSharingEnabled;
    }

    @Override
    public boolean isVisible(List<PCFile> filesToShowIn) {
        return true;
    }

    @Override
    public boolean handlesItem(MenuItem item) {
        // Claims the submenu ids as well, so taps on child items are routed to this action's run.
        final boolean isHandledInSubMenu = Arrays
                .asList(
                        DOWNLOAD_LINK_ACTION,
                        UPLOAD_LINK_ACTION,
                        SHARE_FOLDER_ACTION)
                .contains(item.getItemId());
        return super.handlesItem(item) || isHandledInSubMenu;
    }

    @Override
    public void run(@MenuRes int id) {
        // A multi-selection, a non-folder, or a folder that cannot be shared ignores the tapped id
        // and makes a download link.
        if (shouldDirectlyGenerateDownloadLink(getDataProvider().getSelectedItems())) {
            runShareAction(DOWNLOAD_LINK_ACTION);
        } else {
            runShareAction(id);
        }
    }

    private boolean runShareAction(@MenuRes int id) {
        boolean handled = false;
        final List<Action> fileActionList = getShareActionsList();
        // Returns false when no child matches the id; run ignores that result.
        for (Action action : fileActionList) {
            if (action.getId() == id) {
                TrackingUtils.sendEventWithId(action.getId(), trackingLabel);
                action.run(id);
                handled = true;
                break;
            }
        }
        return handled;
    }

    @Override
    public void prepare(MenuInflater inflater, Menu menu) {
        super.prepare(inflater, menu);

        MenuItem thisItem = menu.findItem(getId());
        final boolean isNestedMenu = thisItem != null;
        // If this action's own item exists in the menu, the children go into its submenu;
        // otherwise they are added to the menu passed in.
        final Menu shareMenu = isNestedMenu ? thisItem.getSubMenu() : menu;
        if (shouldDirectlyGenerateDownloadLink(getDataProvider().getSelectedItems())) {
            shareMenu.clear();

        } else if (shareMenu.size() == 0) {
            inflater.inflate(R.menu.share_menu, shareMenu);

            final List<Action> actions = getShareActionsList();
            final List<PCFile> files = getDataProvider().getSelectedItems();
            for (Action action : actions) {
                MenuItem item = shareMenu.findItem(action.getId());
                // Each child's own isVisible decides which inflated items show for the current
                // selection.
                item.setVisible(action.isVisible(files));
            }
        }
    }

    private List<Action> getShareActionsList() {
        if (shareActionsList == null) {
            shareActionsList = new ArrayList<>();
            shareActionsList.add(new InviteToFolderAction(getPresenter(), getDataProvider(), SHARE_FOLDER_ACTION, isFolderSharingEnabled));
            shareActionsList.add(new DownloadLinkAction(getPresenter(), getDataProvider(), DOWNLOAD_LINK_ACTION));
            shareActionsList.add(new UploadLinkAction(getPresenter(), getDataProvider(), UPLOAD_LINK_ACTION));
        }
        return shareActionsList;
    }

    /**
     * Example: an empty selection gives false, two files give true, one folder that
     * canInviteOrShareUploadLink gives false, and one plain file gives true.
     */
    boolean shouldDirectlyGenerateDownloadLink(List<PCFile> selectedItems) {
        boolean result = false;
        if (selectedItems.size() > 1) {
            result = true;
        } else if (!selectedItems.isEmpty()) {
            final PCFile file = selectedItems.get(0);
            if (!file.isFolder || !file.canInviteOrShareUploadLink()) {
                result = true;
            }
        }
        return result;
    }
}
