/*
 * Base for single-text-field dialogs: it builds an alert with a title, a message, an inflated
 * EditText layout and confirm and cancel buttons, all taken from the inherited dataHolder.
 * Subclasses configure the field through setupInputField, which runs during onCreateDialog before
 * the buttons are added. Button clicks go through overridable handlers that dismiss the dialog and
 * forward to a ButtonClickListener.
 */
package com.jallevo.library.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.jallevo.library.R;

public abstract class TextInputDialogFragment extends BaseDialogFragment {

    public static final String TAG = TextInputDialogFragment.class.getSimpleName();

    private ButtonClickListener buttonClickedListener;
    protected EditText editText;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(dataHolder.getTitle());

        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View etViewHolder = inflater.inflate(R.layout.edit_text_layout, null);
        builder.setView(etViewHolder);

        editText = (EditText) etViewHolder.findViewById(R.id.et_folder_name);

        // The field is handed to the subclass before the dialog exists, so input type, hint or
        // initial text can be set here.
        setupInputField(editText);

        builder.setPositiveButton(dataHolder.getConfirmButtonText(), (dialog, which) -> {
            onPositiveButtonClicked();
        }).setNegativeButton(dataHolder.getCancelButtonText(), (dialog, which) -> {
            onNegativeButtonClicked();
        }).setMessage(dataHolder.getMessage());

        final Dialog alertDialog = builder.create();
        // Touch-outside cancel follows the holder's cancelable flag.
        alertDialog.setCanceledOnTouchOutside(dataHolder.isCancelable());

        return alertDialog;
    }

    /**
     * Invoked by onCreateDialog() to set the inputs attributes
     */
    protected abstract void setupInputField(EditText inputField);

    /**
     * The handlers below call this listener without a null check, so it must be set before either
     * button can be pressed.
     */
    public void setClickListener(ButtonClickListener buttonClickedListener) {
        this.buttonClickedListener = buttonClickedListener;
    }

    /**
     * Valid only after onCreateDialog, because editText is assigned there.
     */
    public String getText() {
        return editText.getText().toString();
    }

    /**
     * Protected so subclasses can, for example, validate input before dismissing; the default
     * dismisses first and then reports the click.
     */
    protected void onPositiveButtonClicked() {
        getDialog().dismiss();
        buttonClickedListener.onPositiveClicked();
    }

    protected void onNegativeButtonClicked() {
        getDialog().dismiss();
        buttonClickedListener.onNegativeClicked();
    }

    public interface ButtonClickListener {
        void onNegativeClicked();

        void onPositiveClicked();
    }

}
