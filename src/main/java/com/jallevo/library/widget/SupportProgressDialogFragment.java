/*
 * Shows a ProgressDialog configured from a serializable ProgressDialogDataHolder that survives
 * recreation. newInstance stores the holder in the arguments. onCreate takes it from saved state
 * when present, otherwise from the arguments, and picks a titled or untitled style. onCreateDialog
 * builds the dialog from it. Parent listeners are resolved in onAttach and cleared in onDetach,
 * and each use of them is null-checked. The progress, title and message setters act on the dialog
 * built in onCreateDialog, which is nulled again in onDestroy.
 */
package com.jallevo.library.widget;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.jallevo.library.R;
import com.jallevo.library.utils.AttachHelper;
import com.jallevo.library.utils.DialogDataHolder;
import com.jallevo.library.utils.ProgressDialogDataHolder;

public class SupportProgressDialogFragment extends DialogFragment {

    public static final String TAG = SupportProgressDialogFragment.class.getSimpleName();

    private OnDialogClickListener clickListener;
    private OnDialogDismissListener dismissListener;
    private OnDialogCancelListener cancelledListener;

    private ProgressDialogDataHolder dataHolder;
    private ProgressDialog progressDialog;
    private CancelClickListener cancelClickListener;


    private static final String KEY_DATA_HOLDER = "SupportProgressDialogFragment.KEY_DATA_HOLDER";

    public static SupportProgressDialogFragment newInstance(ProgressDialogDataHolder dataHolder) {
        SupportProgressDialogFragment fragment = new SupportProgressDialogFragment();

        Bundle args = new Bundle();
        args.putSerializable(KEY_DATA_HOLDER, dataHolder);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Each of the three listener types is looked up separately, so a parent may implement any
        // subset of them.
        clickListener = AttachHelper.tryParentAsListener(this, OnDialogClickListener.class);
        dismissListener = AttachHelper.tryParentAsListener(this, OnDialogDismissListener.class);
        cancelledListener = AttachHelper.tryParentAsListener(this, OnDialogCancelListener.class);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        clickListener = null;
        dismissListener = null;
        cancelledListener = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over arguments, so a holder saved in onSaveInstanceState is the one
        // used after recreation.
        if (savedInstanceState == null) {
            dataHolder = (ProgressDialogDataHolder) getArguments().getSerializable(KEY_DATA_HOLDER);
        } else {
            dataHolder = (ProgressDialogDataHolder) savedInstanceState.getSerializable(KEY_DATA_HOLDER);
        }

        // An empty or null title selects STYLE_NO_TITLE, so no empty title area is reserved.
        setStyle(TextUtils.isEmpty(dataHolder.getTitle()) ? STYLE_NO_TITLE : STYLE_NORMAL, R.style.Theme_PCloud_Dialog_NoBackground);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        progressDialog = null;
        cancelClickListener = null;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Wraps the optional click listener so it always receives this fragment's tag along with
        // the dialog and button id.
        progressDialog = new ProgressDialog(getContext(), getTheme());
        DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {
            if (clickListener != null) {
                clickListener.onClick(dialog, getTag(), which);
            }
        };

        if (dataHolder.getTitle() != null)
            progressDialog.setTitle(dataHolder.getTitle());

        if (dataHolder.getMessage() != null)
            progressDialog.setMessage(dataHolder.getMessage());

        progressDialog.setIndeterminate(dataHolder.isIndeterminate());
        // A determinate dialog uses the horizontal bar with a default maximum of 100, so a
        // progress of 40 draws 40%; setMaximumProgress can change that maximum later.
        if (!dataHolder.isIndeterminate()) {
            progressDialog.setMax(100);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        }
        progressDialog.setCancelable(dataHolder.isCancelable());

        // Only a cancelable dialog gets a cancel button, which first reports the click and then
        // notifies the cancel-click listener. A non-cancelable dialog instead swallows the back
        // key.
        if (dataHolder.isCancelable()) {
            progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, getString(R.string.cancel_label), (dialog, which) -> {
                dialogClickListener.onClick(dialog, which);
                notifyDialogCancelled();
            });
        } else {
            setDialogBackKeyListener();
        }
        // Touch-outside cancel is disabled in both cases, whatever the holder says.
        progressDialog.setCanceledOnTouchOutside(false);

        return progressDialog;
    }

    private void setDialogBackKeyListener(){
        // Returning true for KEYCODE_BACK consumes the back press, and every other key returns
        // false and is handled normally.
        progressDialog.setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
    }

    private void notifyDialogCancelled() {
        if (cancelClickListener != null) {
            cancelClickListener.cancelDialog();
        }
    }

    /**
     * Notifies the parent's cancel listener with this fragment's tag first, then the separately
     * set cancel-click listener.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (cancelledListener != null) {
            cancelledListener.onCancel(dialog, getTag());
        }
        notifyDialogCancelled();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog, getTag());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The holder is written before calling super, under the same key onCreate reads back.
        outState.putSerializable(KEY_DATA_HOLDER, dataHolder);
        super.onSaveInstanceState(outState);
    }

    @Deprecated
    public void setCancelClickListener(CancelClickListener cancelClickListener) {
        this.cancelClickListener = cancelClickListener;
    }

    /**
     * Exposes the holder through its DialogDataHolder type.
     */
    public DialogDataHolder getDataHolder() {
        return dataHolder;
    }

    /**
     * These setters dereference progressDialog directly, so they must be called between
     * onCreateDialog and onDestroy.
     */
    public void setMaximumProgress(int max) {
        progressDialog.setMax(max);
    }

    public void setProgress(int progress) {
        progressDialog.setProgress(progress);
    }

    public void setTitle(String title) {
        progressDialog.setTitle(title);
    }

    public void setMessage(String message) {
        progressDialog.setMessage(message);
    }

    /**
     * @see {@link SupportProgressDialogFragment#setCancelClickListener(CancelClickListener)}
     */
    public interface CancelClickListener {
        void cancelDialog();
    }
}
