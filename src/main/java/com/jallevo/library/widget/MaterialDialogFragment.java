/*
 * Shows a dialog built from crypto_hint_dialog_layout whose progress bar is later replaced by a
 * message and an OK button. onCreateDialog inflates the layout and keeps the button, message view
 * and progress bar in fields, which setMessage then updates, so setMessage must run after
 * onCreateDialog. Tapping OK dismisses the dialog and posts a sticky RemoveDialogInstanceEvent on
 * the application's default event driver.
 */
package com.jallevo.library.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jallevo.library.BaseApplication;
import com.jallevo.library.R;
import com.jallevo.library.events.RemoveDialogInstanceEvent;

@Deprecated
public class MaterialDialogFragment extends DialogFragment {

    public static final String TAG = MaterialDialogFragment.class.getSimpleName();

    private Button buttonOk;

    private TextView textViewMessage;

    private ProgressBar progressBar;

    private Dialog dialog;


    public MaterialDialogFragment() {

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        // Inflated with a null parent because the AlertDialog, not a container view, hosts this
        // layout.
        ViewGroup hintDialogLayout = (ViewGroup) layoutInflater.inflate(R.layout.crypto_hint_dialog_layout, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(hintDialogLayout);

        buttonOk = (Button) hintDialogLayout.findViewById(R.id.btn_ok);

        textViewMessage = (TextView) hintDialogLayout.findViewById(R.id.hint);

        progressBar = (ProgressBar) hintDialogLayout.findViewById(R.id.hintProgressBar);

        dialog = builder.create();

        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                BaseApplication.getInstance().getDefaultEventDriver().postSticky(new RemoveDialogInstanceEvent());
            }
        });

        return dialog;
    }

    private void animateMessage(final CharSequence message) {
        // Alpha drops to 0 before the text changes, so the new message fades in from invisible
        // instead of appearing at once.
        textViewMessage.setAlpha(0);
        textViewMessage.setText(message);
        textViewMessage.animate().alpha(1);
    }

    public void setMessage(CharSequence message) {
        progressBar.setVisibility(View.GONE);

        buttonOk.setVisibility(View.VISIBLE);
        buttonOk.animate().alpha(1);
        animateMessage(message);

    }
}
