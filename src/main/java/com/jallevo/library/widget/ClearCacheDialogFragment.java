/*
 * newInstance serializes the given AlertDialogDataHolder into the fragment arguments under
 * "data_holder", and TAG holds the simple class name, "ClearCacheDialogFragment".
 */
package com.jallevo.library.widget;

import android.os.Bundle;

import com.jallevo.library.utils.AlertDialogDataHolder;

public class ClearCacheDialogFragment extends AlertDialogFragment {

    public static final String TAG = ClearCacheDialogFragment.class.getSimpleName();

    public static ClearCacheDialogFragment newInstance(AlertDialogDataHolder dataHolder) {
        ClearCacheDialogFragment instance = new ClearCacheDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("data_holder", dataHolder);
        instance.setArguments(arguments);
        return instance;
    }

}
