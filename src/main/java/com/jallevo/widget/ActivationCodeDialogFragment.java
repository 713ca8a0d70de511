package com.jallevo.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.widget.EditText;

import com.jallevo.R;
import com.jallevo.library.BaseApplication;
import com.jallevo.library.utils.AlertDialogDataHolder;
import com.jallevo.library.widget.TextInputDialogFragment;

/**
 * Use the factory method to get the right instance of this class for a {@link
 * android.support.v4.app.FragmentManager}.
 * This fragment will have a title, text input field, a positive and a negative button.
 */
public class ActivationCodeDialogFragment extends TextInputDialogFragment {
    public static final String TAG = ActivationCodeDialogFragment.class.getSimpleName();

    /**
     * Factory which strives to reuse Fragments for this class if such are already connected to the
     * given {@link android.support.v4.app.FragmentManager}.
     * @param fragmentManager the fragmentManager which might have previously created a
     *  ActivationCodeDialogFragment.
     * @param data the data used to set the title, set message, hint for the input field,
     *             positive and negative button labels.
     * @param createClickedListener implementation of the listener which responds to positive
     *                             button click.
     *
     * @return an instance of ActivationCodeDialogFragment with set listener for positive button
     * click and data bundle set in its arguments.
     */
    public static ActivationCodeDialogFragment getForManager(FragmentManager fragmentManager,
                                                             CreateClickedListener createClickedListener,
                                                             AlertDialogDataHolder data) {
        // A fragment already registered under TAG is reused, so the manager holds at most one;
        // whatever is stored under TAG must be this class or the cast fails.
        ActivationCodeDialogFragment newFragment = (ActivationCodeDialogFragment)fragmentManager
                .findFragmentByTag(TAG);

        // Data only reaches a newly created fragment; a reused one keeps its earlier arguments and
        // ignores the passed data.
        if(newFragment == null) {
            newFragment = new ActivationCodeDialogFragment();
            final Bundle args = new Bundle();
            args.putSerializable("data_holder", data);
            newFragment.setArguments(args);
        }
        // The listener is not kept in the arguments, so it is set on every call, whether the
        // fragment is new or reused.
        newFragment.setCreateClickedListener(createClickedListener);
        return newFragment;
    }

    /**
     * Factory of AlertDialogDataHolder which automatically sets activation code specific button
     * labels.
     * @param title the title of the dialog.
     * @param message the message of the dialog.
     * @return the new data holder, ready to be used as argument for
     * ActivationCodeDialogFragment.getForManager
     */
    public static AlertDialogDataHolder createHolder(String title, String message) {
        // The application context resolves the button labels, so no Activity is needed.
        Context ctx = BaseApplication.getInstance();
        AlertDialogDataHolder data = new AlertDialogDataHolder();
        data.setTitle(title).setMessage(message)
                .setConfirmButtonText(ctx.getString(R.string.send_code))
                .setCancelButtonText(ctx.getString(R.string.cancel_label));
        return data;
    }

    /**
     * Leaves the input field exactly as the parent sets it up.
     */
    @Override
    protected void setupInputField(EditText inputField) {
    }

}
