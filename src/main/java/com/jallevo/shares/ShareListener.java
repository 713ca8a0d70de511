package com.jallevo.shares;

/**
 * Listener interface for share holding activities
 */
@SuppressWarnings({"EmptyMethod", "unused"})
public interface ShareListener {
    void onInviteToFolderClick(int position);

    void onShareDownloadLinkClick(int position);

    void onShareUploadLinkClick(int position);
}
