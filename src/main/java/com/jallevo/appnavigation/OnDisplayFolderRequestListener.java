/*
 * Callback asking the host to display the folder with the given id.
 */
package com.jallevo.appnavigation;

public interface OnDisplayFolderRequestListener {

    void onDisplayFolderRequest(long folderId);
}
