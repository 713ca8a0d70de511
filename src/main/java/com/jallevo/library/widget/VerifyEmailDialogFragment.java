/*
 * Supplies a factory that builds this alert dialog fragment with its display data stored in the
 * arguments bundle, so the data is kept when the fragment is recreated.
 */
package com.jallevo.library.widget;

import android.os.Bundle;

import com.jallevo.library.utils.AlertDialogDataHolder;

public class VerifyEmailDialogFragment extends AlertDialogFragment {

    public static final String TAG = VerifyEmailDialogFragment.class.getSimpleName();

    public static VerifyEmailDialogFragment newInstance(AlertDialogDataHolder dataHolder) {
        VerifyEmailDialogFragment dialogFragment = new VerifyEmailDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("data_holder", dataHolder);
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

}
