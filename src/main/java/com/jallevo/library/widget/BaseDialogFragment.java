/*
 * Shared base for the dialog fragments. It pulls the AlertDialogDataHolder stored under
 * DATA_HOLDER out of the fragment arguments into dataHolder, which subclasses read when building
 * their dialogs. It also keeps the soft keyboard visible and dismisses the dialog on cancel.
 */
package com.jallevo.library.widget;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.jallevo.library.utils.AlertDialogDataHolder;

public abstract class BaseDialogFragment extends DialogFragment {

    public static final String DATA_HOLDER = "data_holder";

    protected AlertDialogDataHolder dataHolder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs before onCreateDialog, so dataHolder is ready when subclasses build their
        // dialogs. getArguments() must be non-null, so every instance needs arguments set by its
        // factory.
        dataHolder = (AlertDialogDataHolder)getArguments().getSerializable(DATA_HOLDER);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //keep the soft keyboard visible while the dialog is open.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        super.onCancel(dialog);
    }
}
