/*
 * Provides a folder-name text-input dialog built on TextInputDialogFragment, with the data holder
 * in its arguments and the input prefilled.
 */
package com.jallevo.library.widget;

import android.os.Bundle;
import android.widget.EditText;

import com.jallevo.library.utils.AlertDialogDataHolder;

public class CreateFolderDialogFragment extends TextInputDialogFragment {

    public static CreateFolderDialogFragment newInstance(AlertDialogDataHolder dataHolder){
        CreateFolderDialogFragment createFolder = new CreateFolderDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(DATA_HOLDER, dataHolder);
        createFolder.setArguments(args);
        return createFolder;
    }

    @Override
    protected void setupInputField(EditText editText) {
        editText.setText("New Folder");
        // With the whole default selected, the first keystroke replaces it.
        editText.selectAll();
    }
}
