/*
 * Folder list for the picker, with sharing, item selection and per-item menu actions all turned
 * off, so a plain click is the only interaction. Clicking a folder navigates into it. Clicking a
 * file opens it only when the fragment was created in pick-file mode and is ignored otherwise.
 */
package com.jallevo.library.navigation;

import android.os.Bundle;

import com.jallevo.library.model.PCFile;
import com.jallevo.library.navigation.actions.MenuActionCallback;

import java.util.List;

public class FolderPickerViewFragment extends ListFolderFragment {

    /**
     * FolderPickerControllerFragment also stores this key in its own arguments and forwards the
     * value here when it creates this fragment.
     */
    public final static String KEY_PICK_FILE_MODE = "key_pick_file_mode";

    /**
     * Creates new instance of the fragment.
     *
     * @return The fragment.
     */
    public static FolderPickerViewFragment newInstance(boolean pickFileMode) {
        Bundle args = new Bundle();
        args.putBoolean(FolderPickerViewFragment.KEY_PICK_FILE_MODE, pickFileMode);
        FolderPickerViewFragment fragment = new FolderPickerViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getAdapter().setShareEnabled(false);
    }

    @Override
    protected MenuActionCallback getMenuActionCallback() {
        // there is no need for actions in this fragment
        // the actions are available from the activity option menu
        return null;
    }

    @Override
    protected NavigationAdapter.OnItemClickedListener initFileClickedListener() {
        return new NavigationAdapter.OnItemClickedListener() {
            @Override
            public void onItemClicked(int position) {
                List<PCFile> dataSet = getCurrentDataset();
                // The clicked position indexes the dataset currently shown.
                PCFile file = dataSet.get(position);

                if (file.isFolder) {
                    getNavigationCallback().openFolder(file.folderId);
                } else if (getArguments().getBoolean(KEY_PICK_FILE_MODE)) {
                    getNavigationCallback().openFile(file);
                }
            }

            @Override
            public void onItemSelected() {
                // do nothing
            }
        };
    }

    @Override
    protected boolean isSelectionEnabled() {
        // Turns off item selection, so rows respond only to single clicks.
        return false;
    }
}
