/*
 * Confirmation dialog for restoring trashed items. newInstance stores the file in the fragment
 * arguments and onCreate reads it back. onCreateDialog builds an AlertDialog whose positive button
 * passes that file to the listener set with setRestoreClickListener.
 */
package com.jallevo.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.jallevo.R;
import com.jallevo.library.model.PCFile;

public class RestoreTrashDialog extends DialogFragment {

    public static final String TAG = RestoreTrashDialog.class.getSimpleName();

    private static final String FILE_FOR_RESTORE = "file_for_restore";

    private RestoreClickListener restoreClickListener;

    private PCFile fileForRestore;

    public static RestoreTrashDialog newInstance(PCFile fileForRestore) {
        RestoreTrashDialog restoreTrashDialog = new RestoreTrashDialog();

        Bundle args = new Bundle();
        // Stored in the arguments as a Serializable, because arguments survive fragment recreation
        // and plain fields do not.
        args.putSerializable(FILE_FOR_RESTORE, fileForRestore);
        restoreTrashDialog.setArguments(args);

        return restoreTrashDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        fileForRestore = (PCFile) getArguments().getSerializable(FILE_FOR_RESTORE);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        String content;
        String actionButton;

        // A non-zero folderId means a single item; a file with folderId 0 gets the
        // restore_all_items text and the label_restore_all button instead.
        if (fileForRestore.folderId != 0) {
            content = getString(R.string.restore_item);
            actionButton = getString(R.string.label_restore);
        } else {
            content = getString(R.string.restore_all_items);
            actionButton = getString(R.string.label_restore_all);
        }

        builder.setMessage(content);
        builder.setPositiveButton(actionButton, (dialog, which) -> restoreClickListener.onRestoreClicked(fileForRestore));
        builder.setNegativeButton(getString(R.string.cancel_label), (dialog, which) -> dialog.dismiss());

        Dialog dialog = builder.create();
        // Tapping outside cancels like the cancel button and does not call the listener.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }


    public void setRestoreClickListener(RestoreClickListener restoreClickListener) {
        this.restoreClickListener = restoreClickListener;
    }

    public interface RestoreClickListener {

        void onRestoreClicked(PCFile file);
    }
}
