/*
 * Shows the picker's folder listing with sharing and selection turned off and no menu action
 * callback. Clicking a folder asks the navigation callback to open it. Clicking a file opens it
 * only when the pick-file flag in the arguments is set; otherwise the click is ignored.
 */
package com.jallevo.library.navigation.folderpicker;

import android.os.Bundle;

import com.jallevo.library.model.PCFile;
import com.jallevo.library.navigation.ListFolderFragment;
import com.jallevo.library.navigation.actions.MenuActionCallback;
import com.jallevo.library.navigation.selection.SelectableAdapterBase;

public class FolderPickerViewFragment extends ListFolderFragment {

    public static final String KEY_PICK_FILE_MODE = "key_pick_file_mode";


    public static FolderPickerViewFragment newInstance(boolean pickFileMode) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_PICK_FILE_MODE, pickFileMode);
        FolderPickerViewFragment folderPickerViewFragment = new FolderPickerViewFragment();
        folderPickerViewFragment.setArguments(bundle);

        return folderPickerViewFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sharing is disabled on the adapter, so picker rows offer no share action.
        getAdapter().setShareEnabled(false);
    }

    @Override
    protected MenuActionCallback getMenuActionCallback() {
        // No menu action callback is supplied, so null is returned in its place.
        return null;
    }

    @Override
    protected SelectableAdapterBase.OnItemClickedListener initFileClickedListener() {
        return new SelectableAdapterBase.OnItemClickedListener() {
            @Override
            public void onItemClicked(int position) {
                // The cast assumes every adapter item is a PCFile.
                PCFile file = (PCFile) getAdapter().getItem(position);
                if (file.isFolder) {
                    getNavigationCallback().openFolder(file.folderId);

                } else if (getArguments().getBoolean(KEY_PICK_FILE_MODE)) {
                    getNavigationCallback().openFile(file);
                }
            }

            @Override
            public void onItemSelected() {

            }
        };
    }

    @Override
    protected boolean isSelectionEnabled() {
        return false;
    }
}
