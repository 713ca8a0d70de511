/*
 * Alert dialog fragment that also carries the PCFile to be unfavourited. The file is not part of
 * the arguments. It is set through setFolderForUnfavourite, saved in onSaveInstanceState and
 * restored in onCreate, so it survives recreation. getFile stays null if it was never set and
 * nothing was restored.
 */
package com.jallevo.library.widget;

import android.os.Bundle;

import com.jallevo.library.model.PCFile;
import com.jallevo.library.utils.AlertDialogDataHolder;

public class UnfavouriteDialogFragment extends AlertDialogFragment {

    public static final String TAG = UnfavouriteDialogFragment.class.getSimpleName();
    private static final String FILE = "file";

    private PCFile file;

    public static UnfavouriteDialogFragment newInstance(AlertDialogDataHolder dataHolder) {
        UnfavouriteDialogFragment fragment = new UnfavouriteDialogFragment();

        Bundle arguments = new Bundle();
        // The holder goes into the arguments under the key "data_holder".
        arguments.putSerializable("data_holder", dataHolder);
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable(FILE, file);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the file only on recreation; a fresh instance keeps whatever the setter
        // assigned.
        if (savedInstanceState != null) {
            file = (PCFile) savedInstanceState.getSerializable(FILE);
        }
    }

    public void setFolderForUnfavourite(PCFile file) {
        this.file = file;
    }

    public PCFile getFile() {
        return file;
    }
}
