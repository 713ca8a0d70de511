/*
 * Shows a two-button alert whose title, message and button labels come from the data holder that
 * BaseDialogFragment unpacks in onCreate. Callers attach separate positive and negative listeners,
 * or one object implementing both. Each button checks its listener for null, so either may be left
 * unset.
 */
package com.jallevo.library.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;

import com.jallevo.library.utils.AlertDialogDataHolder;

public class AlertDialogFragment extends BaseDialogFragment {

    private PositiveClickListener positiveClickListener;
    private NegativeClickListener negativeClickListener;

    /**
     * The holder goes into the arguments so it survives recreation, while the listeners are held
     * only in fields and are gone after the fragment is recreated.
     */
    public static AlertDialogFragment newInstance(AlertDialogDataHolder dataHolder){
        Bundle args = new Bundle();
        AlertDialogFragment alertDialog = new AlertDialogFragment();
        args.putSerializable(DATA_HOLDER, dataHolder);
        alertDialog.setArguments(args);
        return alertDialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(dataHolder.getMessage());
        builder.setTitle(dataHolder.getTitle());
        builder.setPositiveButton(dataHolder.getConfirmButtonText(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(positiveClickListener != null){
                    positiveClickListener.onPositiveClick();
                }
            }
        });
        builder.setNegativeButton(dataHolder.getCancelButtonText(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(negativeClickListener != null){
                    negativeClickListener.onNegativeClicked();
                }
                dialog.dismiss();
            }
        });
        Dialog alertDialog = builder.create();
        // Touching outside cancels the dialog through BaseDialogFragment.onCancel, and neither
        // click listener is called in that case.
        alertDialog.setCanceledOnTouchOutside(true);
        return alertDialog;
    }

    /**
     * Sets one listener for both the positive and the negative button click
     *
     * @param clickListener a listener reference
     */
    public void setClickedListener(ClickListener clickListener) {
        // One object fills both slots, so a later setPositiveClickListener or
        // setNegativeClickListener replaces only its own side.
        this.positiveClickListener = clickListener;
        this.negativeClickListener = clickListener;
    }

    public void setPositiveClickListener(PositiveClickListener positiveClickListener) {
        this.positiveClickListener = positiveClickListener;
    }

    public void setNegativeClickListener(NegativeClickListener negativeClickListener) {
        this.negativeClickListener = negativeClickListener;
    }

    public interface PositiveClickListener {
        void onPositiveClick();
    }

    public interface NegativeClickListener {
        void onNegativeClicked();
    }

    @Deprecated
    public interface ClickListener extends PositiveClickListener, NegativeClickListener {

    }
}
