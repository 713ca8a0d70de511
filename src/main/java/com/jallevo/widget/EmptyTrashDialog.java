/*
 * Confirmation dialog for emptying the trash. newInstance stores the trash PCFile in the fragment
 * arguments and onCreate reads it back. The positive button hands that file to the listener set
 * through setEmptyTrashClickListener. The file survives recreation through the arguments, but the
 * listener is an ordinary field. It must therefore be set on the current instance before the
 * positive button is pressed.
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

public class EmptyTrashDialog extends DialogFragment {
    /**
     * Argument key for the serialized trash file.
     */
    private static final String TRASH = "trash";

    /**
     * Tag for showing this dialog and finding it again in the fragment manager.
     */
    public static final String TAG = EmptyTrashDialog.class.getSimpleName();

    private PCFile trash;
    private EmptyTrashClickListener emptyTrashClickListener;

    public static EmptyTrashDialog newInstance(PCFile file) {
        EmptyTrashDialog fragment = new EmptyTrashDialog();

        Bundle args = new Bundle();
        args.putSerializable(TRASH, file);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onCreate runs before onCreateDialog, so trash is set before either button exists.
        trash = (PCFile) getArguments().getSerializable(TRASH);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getString(R.string.clear_trash_message));
        // The listener receives the same PCFile given to newInstance and does the emptying; this
        // dialog only confirms.
        builder.setPositiveButton(getString(R.string.label_empty_all), (dialog, which) -> emptyTrashClickListener.onEmptyTrashClicked(trash));
        builder.setNegativeButton(getString(R.string.cancel_label), (dialog, which) -> dialog.dismiss());
        final Dialog dialog = builder.create();
        // A touch outside cancels like the negative button, without calling the listener.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    public void setEmptyTrashClickListener(EmptyTrashClickListener emptyTrashClickListener) {
        this.emptyTrashClickListener = emptyTrashClickListener;
    }

    public interface EmptyTrashClickListener {
        void onEmptyTrashClicked(PCFile trash);
    }
}
