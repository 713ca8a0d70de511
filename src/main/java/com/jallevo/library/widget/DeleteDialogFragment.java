/*
 * newInstance serializes the given AlertDialogDataHolder into the fragment arguments under
 * "data_holder", and TAG holds the simple class name, "DeleteDialogFragment".
 */
package com.jallevo.library.widget;

import android.os.Bundle;

import com.jallevo.library.utils.AlertDialogDataHolder;

public class DeleteDialogFragment extends AlertDialogFragment {

    public static final String TAG = DeleteDialogFragment.class.getSimpleName();

    public static DeleteDialogFragment newInstance(AlertDialogDataHolder dataHolder) {
        DeleteDialogFragment instance = new DeleteDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("data_holder", dataHolder);
        instance.setArguments(arguments);
        return instance;
    }


}
