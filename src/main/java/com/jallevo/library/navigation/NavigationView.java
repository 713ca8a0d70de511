/*
 * Callbacks that drive the folder screen: showing folders, dialogs and pickers; opening,
 * exporting, renaming, sharing and deleting files; toggling selection, favorite and lock state;
 * and resetting navigation. NavigationPresenter holds one through registerView and calls
 * resetNavigation when the loaded folder is deleted.
 */
package com.jallevo.library.navigation;

import com.jallevo.library.model.PCFile;
import com.jallevo.library.navigation.actions.MenuAction;

import java.util.List;

public interface NavigationView {

    void updateFolder(PCFile folder);

    void showUploadDialog();

    void openFolder(long folderId);

    void exportFile(PCFile file);

    void openWithThirdParty(PCFile file);

    void rename(PCFile file);

    void close();

    void showHint();

    void toggleFavorite();

    void toggleLock();

    void toggleSelectAll();

    void openFolderSettings(PCFile folder);

    void showNewFolderDialog(MenuAction.CreateFolderDialogCallback callback);

    void showFileInfo(PCFile file);

    void deleteFiles(List<PCFile> files);

    void prepareDownloadLink(List<PCFile> files);

    void prepareUploadLink(PCFile folder);

    void inviteToFolder(PCFile folder);

    void showFolderPicker(int requestCode);

    void saveFile();

    void resetNavigation();

    void openTrashFolder();

    /**
     * The presenter's loaded folder has been sorted in place (sort order 4 by name, 8 by date).
     */
    void onSortOrderChanged(int sortOrder);
}
