/*
 * A folder row that reuses the file row's behaviour but inflates a folder menu and routes more
 * menu entries. The invite-to-folder entry is shown only when the flavor settings enable folder
 * sharing. Clicks on the download-link entry and the generic share action go to the same callback.
 * Upload-link and invite entries each have their own callback.
 */
package com.jallevo.adapters.viewholders;

import android.support.v7.widget.ActionMenuView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.jallevo.MainApplication;
import com.jallevo.R;
import com.jallevo.navigation.selection.PCloudPCFileRowRenderer;

public class ShareableFolderViewHolder extends ShareableFileViewHolder implements ShareableItemHolder, ActionMenuView.OnMenuItemClickListener {

    public ShareableFolderViewHolder(View itemView, PCloudPCFileRowRenderer rowRenderer) {
        super(itemView, rowRenderer);
    }



    @Override
    protected void onInflateMenu(MenuInflater inflater, Menu menu) {
        inflater.inflate(R.menu.share_folder_menu, menu);
        boolean isFolderEnabled = MainApplication.getInstance().getFlavorSettings().isFolderSharingEnabled();
        MenuItem item = menu.findItem(R.id.mi_share_folder);
        item.setVisible(isFolderEnabled);
    }


    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        final int position = getAdapterPosition();
        if (shareListener != null && position != -1) {
            switch (menuItem.getItemId()) {
                case R.id.mi_share_folder:
                    shareListener.onInviteToFolderClick(position);
                    break;

                case R.id.mi_share_upload_link:
                    shareListener.onShareUploadLinkClick(position);
                    break;
                case R.id.mi_share_download_link:
                // Both ids fall through to one callback, so a folder can be shared by download
                // link from either menu entry.
                case R.id.action_share:
                    shareListener.onShareDownloadLinkClick(position);
                    break;

                default:
                    // An id this menu does not know is reported as unhandled, so other click
                    // handling can still act on it.
                    return false;
            }
            return true;
        }
        return true;
    }
}
