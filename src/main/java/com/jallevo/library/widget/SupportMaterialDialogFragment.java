/*
 * Shows a custom-layout dialog that holds a progress bar, a message text and an OK button.
 * onCreateDialog inflates the layout, keeps references to its views and wires the OK button.
 * setMessage later swaps the progress state for a faded-in message and the button. Because
 * setMessage uses the view fields, it works only after onCreateDialog has run.
 */
package com.jallevo.library.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jallevo.library.BaseApplication;
import com.jallevo.library.R;
import com.jallevo.library.events.RemoveDialogInstanceEvent;

public class SupportMaterialDialogFragment extends DialogFragment {

    public static final String TAG = SupportMaterialDialogFragment.class.getSimpleName();
    private Dialog dialog;
    private Button buttonOk;
    private TextView textViewMessage;
    private ProgressBar progressBar;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        ViewGroup hintDialogLayout = (ViewGroup) inflater.inflate(R.layout.crypto_hint_dialog_layout, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(hintDialogLayout);

        buttonOk = (Button) hintDialogLayout.findViewById(R.id.btn_ok);
        textViewMessage = (TextView) hintDialogLayout.findViewById(R.id.hint);
        progressBar = (ProgressBar) hintDialogLayout.findViewById(R.id.hintProgressBar);

        dialog = builder.create();

        // Besides closing the dialog, OK posts a sticky RemoveDialogInstanceEvent on the
        // application's default event driver, so listeners that register later still receive it.
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                BaseApplication.getInstance().getDefaultEventDriver().postSticky(new RemoveDialogInstanceEvent());
            }
        });

        return dialog;
    }

    /**
     * Resets alpha to 0 before setting the text, so every new message fades in from invisible to
     * fully opaque rather than just appearing.
     */
    private void animateMessage(CharSequence message) {
        textViewMessage.setAlpha(0);
        textViewMessage.setText(message);
        textViewMessage.animate().alpha(1);
    }

    /**
     * Switches from the waiting state to the result state: the progress bar is removed from layout
     * with GONE, and the OK button is made visible and animated to full opacity.
     */
    public void setMessage(CharSequence message) {
        progressBar.setVisibility(View.GONE);
        buttonOk.setVisibility(View.VISIBLE);
        buttonOk.animate().alpha(1);
        animateMessage(message);
    }

}
