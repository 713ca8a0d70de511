/*
 * Acts as a relay between many row holders and one downstream ShareListener. attach makes this
 * handler the listener of a holder, so every attached row reports through it. Each callback is
 * forwarded only when a downstream listener is set, so clicks before setShareListener, or after it
 * is cleared with null, are dropped.
 */
package com.jallevo.adapters.viewholders;

import android.support.annotation.Nullable;

import com.jallevo.shares.ShareListener;

public class ShareableHolderClickHandler implements ShareListener, ShareableItemHolder {

    private ShareListener shareListener;

    /**
     * Can be called for any number of holders; all of them then share this single handler.
     */
    public <VH extends ShareableItemHolder> void attach(VH viewHolder) {
        viewHolder.setShareListener(this);
    }

    @Override
    public void setShareListener(@Nullable ShareListener shareListener) {
        this.shareListener = shareListener;
    }

    @Override
    public void onInviteToFolderClick(int position) {
        if (shareListener != null) {
            shareListener.onInviteToFolderClick(position);
        }
    }

    @Override
    public void onShareDownloadLinkClick(int position) {
        if (shareListener != null) {
            shareListener.onShareDownloadLinkClick(position);
        }
    }

    @Override
    public void onShareUploadLinkClick(int position) {
        if (shareListener != null) {
            shareListener.onShareUploadLinkClick(position);
        }
    }
}
