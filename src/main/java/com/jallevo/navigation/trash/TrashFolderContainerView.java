/*
 * Callbacks a trash screen implements to show loading, error codes, a folder's contents, a
 * finished restore and changed user data.
 */
package com.jallevo.navigation.trash;

import com.jallevo.library.model.PCFile;
import com.jallevo.library.model.PCUser;

interface TrashFolderContainerView {

    int ERROR_RESTRICTED_MULTIPLE = -1;
    int ERROR_RESTRICTED_SINGLE = -2;
    int ERROR_USER_OVER_QUOTA = -3;
    int ERROR_GENERAL = -4;

    void setLoadingState(boolean loading);

    void displayError(int errorCode);

    void displayTrash(PCFile folder);

    void trashRestored(PCFile trash);

    void userDataChanged(PCUser user);
}
