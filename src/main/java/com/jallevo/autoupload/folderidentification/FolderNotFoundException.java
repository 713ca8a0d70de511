/*
 * Checked exception signalling that a requested auto-upload folder id is not stored.
 */
package com.jallevo.autoupload.folderidentification;

public class FolderNotFoundException extends Exception {

    public FolderNotFoundException() {
        super();
    }
}
