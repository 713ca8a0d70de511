/*
 * Wraps a ProgressDialog set up from a ProgressDialogDataHolder as either indeterminate or a 0–100
 * horizontal bar, with or without a Cancel button. The holder comes in through newInstance's
 * arguments and is written back in onSaveInstanceState, so after recreation onCreate reads it from
 * saved state. Cancelling by button or through onCancel reaches the optional CancelClickListener.
 * setProgress, setTitle and setMessage change the live dialog and need onCreateDialog to have run.
 */
package com.jallevo.library.widget;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

import com.jallevo.library.R;
import com.jallevo.library.utils.DialogDataHolder;
import com.jallevo.library.utils.ProgressDialogDataHolder;

@Deprecated
public class ProgressDialogFragment extends DialogFragment {

    public static final String TAG = ProgressDialogFragment.class.getSimpleName();

    public static final String DATA_HOLDER = "data_holder";

    private ProgressDialog progressDialog;

    /**
     * Not saved with the instance state, so after recreation it stays null until set again and
     * cancels go unreported.
     */
    private CancelClickListener cancelClickListener;

    private ProgressDialogDataHolder dataHolder;

    public static ProgressDialogFragment newInstance(DialogDataHolder holder) {
        ProgressDialogFragment fragment = new ProgressDialogFragment();
        Bundle arguments = new Bundle();
        // Declared as DialogDataHolder, but onCreate casts it to ProgressDialogDataHolder, so
        // callers must pass that subtype.
        arguments.putSerializable(DATA_HOLDER, holder);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            dataHolder = (ProgressDialogDataHolder) getArguments().getSerializable(DATA_HOLDER);
        } else {
            dataHolder = (ProgressDialogDataHolder) savedInstanceState.getSerializable(DATA_HOLDER);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(dataHolder.isIndeterminate());
        if (!dataHolder.isIndeterminate()) {
            // With max 100, setProgress takes a percentage: setProgress(45) fills the bar to 45 of
            // 100.
            progressDialog.setMax(100);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        }
        if (dataHolder.isCancelable()) {
            progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel_label), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    cancelDialog();
                }
            });
        }
        progressDialog.setTitle(dataHolder.getTitle());
        progressDialog.setMessage(dataHolder.getMessage());
        progressDialog.setCancelable(dataHolder.isCancelable());
        // For a non-cancelable dialog the key listener consumes BACK by returning true and passes
        // every other key on.
        if (!dataHolder.isCancelable()) {
            setDialogBackKeyListener();
        }
        progressDialog.setCanceledOnTouchOutside(false);
        return progressDialog;
    }

    private void setDialogBackKeyListener() {
        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
    }

    private void cancelDialog() {
        if (cancelClickListener != null) {
            cancelClickListener.cancelDialog();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The listener is told before the framework's default cancel handling runs.
        cancelDialog();
        super.onCancel(dialog);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable(DATA_HOLDER, dataHolder);
        super.onSaveInstanceState(outState);
    }

    public void setCancelClickListener(CancelClickListener cancelClickListener) {
        this.cancelClickListener = cancelClickListener;
    }

    public DialogDataHolder getDataHolder() {
        return dataHolder;
    }

    public void setProgress(int value) {
        progressDialog.setProgress(value);
    }

    public void setTitle(String title) {
        progressDialog.setTitle(title);
    }

    public void setMessage(String message) {
        progressDialog.setMessage(message);
    }

    public interface CancelClickListener {
        void cancelDialog();
    }
}
