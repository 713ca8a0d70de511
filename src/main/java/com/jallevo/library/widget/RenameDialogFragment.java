/*
 * Shows a rename dialog for a single file. The factory stores a dialog-text holder and the file in
 * the arguments. onCreate reads the file back and sets the style, and onCreateDialog fills an
 * input with the file's name, preselecting the part before the last dot. Confirming dismisses the
 * dialog and calls the listener with no arguments, so the listener reads getFileForRename() and
 * must be set before the user confirms.
 */
package com.jallevo.library.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.jallevo.library.R;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.utils.AlertDialogDataHolder;

/**
 * A {@link BaseDialogFragment} subclass that is used for Renaming files
 *
 */

public class RenameDialogFragment extends BaseDialogFragment {

    public static final String TAG = RenameDialogFragment.class.getSimpleName();
    private static final String FILE_FOR_RENAME = "file_for_rename";
    /**
     * Filled in onCreate, which runs before onCreateDialog reads it.
     */
    private PCFile fileForRename;
    private RenameClickedListener renameClickedListener;

    public static RenameDialogFragment newInstance(AlertDialogDataHolder dataHolder, PCFile fileForRename) {

        RenameDialogFragment fragment = new RenameDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("data_holder", dataHolder);
        args.putSerializable(FILE_FOR_RENAME, fileForRename);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fileForRename = (PCFile) getArguments().getSerializable(FILE_FOR_RENAME);
        setStyle(STYLE_NORMAL, R.style.AppTheme);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(dataHolder.getTitle());
        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View etViewHolder = inflater.inflate(R.layout.edit_text_layout, null);
        builder.setView(etViewHolder);
        final EditText etNewName = (EditText) etViewHolder.findViewById(R.id.et_folder_name);
        etNewName.setText(fileForRename.name);
        // The selection covers the base name. For report.pdf lastDot is 6 and report is selected.
        // For archive.tar.gz only .gz is left out. For .profile lastDot is 0, so nothing is
        // selected and the cursor sits at the start.
        int lastDot = etNewName.getText().toString().lastIndexOf(".");
        // -1 means there is no dot, so the whole name is selected.
        if (lastDot == -1) {
            etNewName.selectAll();
        } else {
            etNewName.setSelection(0, lastDot);
        }
        // Add the buttons
        builder.setPositiveButton(dataHolder.getConfirmButtonText(), (dialog, id) -> {
            dialog.dismiss();
            // The callback carries no data; the listener must be set before confirming and gets
            // the file through getFileForRename().
            renameClickedListener.onRenameClicked();
        });
        builder.setNegativeButton(dataHolder.getCancelButtonText(), (dialog, id) -> dialog.dismiss());
        // Create the AlertDialog object and return it
        Dialog alertDialog = builder.create();
        // Touching outside closes the dialog without calling the listener.
        alertDialog.setCanceledOnTouchOutside(true);
        return alertDialog;
    }

    /**
     * The file read from the arguments in onCreate, for the listener to use after confirmation.
     */
    public PCFile getFileForRename() {
        return fileForRename;
    }

    public void setRenameClickedListener(RenameClickedListener renameClickedListener) {
        this.renameClickedListener = renameClickedListener;
    }
    /**
     * Callback for the rename confirmation
     */
    public interface RenameClickedListener {
        /**
         * Activate necessary code that should be run if the rename button is clicked
         */
        public void onRenameClicked();
    }

}
