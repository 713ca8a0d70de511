/*
 * newInstance serializes the given AlertDialogDataHolder into the fragment arguments under
 * "data_holder", and TAG holds the simple class name, "ResyncDialogFragment".
 */
package com.jallevo.library.widget;

import android.os.Bundle;

import com.jallevo.library.utils.AlertDialogDataHolder;

public class ResyncDialogFragment extends AlertDialogFragment {

    public static final String TAG = ResyncDialogFragment.class.getSimpleName();

    public static ResyncDialogFragment newInstance(AlertDialogDataHolder dataHolder) {
        ResyncDialogFragment instance = new ResyncDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("data_holder", dataHolder);
        instance.setArguments(arguments);
        return instance;
    }
}
