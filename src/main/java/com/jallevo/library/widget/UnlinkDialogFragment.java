/*
 * newInstance serializes the given AlertDialogDataHolder into the fragment arguments under
 * "data_holder", and TAG holds the simple class name, "UnlinkDialogFragment".
 */
package com.jallevo.library.widget;

import android.os.Bundle;

import com.jallevo.library.utils.AlertDialogDataHolder;

public class UnlinkDialogFragment extends AlertDialogFragment {

    public static final String TAG = UnlinkDialogFragment.class.getSimpleName();

    public static UnlinkDialogFragment newInstance(AlertDialogDataHolder dataHolder) {
        UnlinkDialogFragment instance = new UnlinkDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("data_holder", dataHolder);
        instance.setArguments(arguments);
        return instance;
    }
}
