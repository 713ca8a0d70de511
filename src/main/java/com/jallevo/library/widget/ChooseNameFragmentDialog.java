/*
 * Asks for a name in an inflated text field and tells a listener whether the user confirmed or
 * cancelled. The callbacks carry no data, so the listener pulls the text with getNewName and the
 * folder id with getFolderId. The folder id travels in the arguments and survives recreation,
 * while the listener is only a field.
 */
package com.jallevo.library.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.jallevo.library.R;
import com.jallevo.library.utils.AlertDialogDataHolder;

public class ChooseNameFragmentDialog extends BaseDialogFragment {
    public static final String TAG = ChooseNameFragmentDialog.class.getSimpleName();

    private static final String FOLDER_ID = "folder_id";

    private ChooseNameListener chooseNameListener;
    private long folderId;

    public static ChooseNameFragmentDialog newInstance(AlertDialogDataHolder dataHolder, long folderId){
        ChooseNameFragmentDialog dialogFragment = new ChooseNameFragmentDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable(DATA_HOLDER, dataHolder);
        bundle.putLong(FOLDER_ID, folderId);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called in onCreate so the app theme is applied before onCreateDialog builds the dialog.
        setStyle(STYLE_NORMAL, R.style.AppTheme);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(dataHolder.getTitle());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View etViewHolder = inflater.inflate(R.layout.edit_text_layout, null);
        builder.setView(etViewHolder);

        EditText etNewName = (EditText) etViewHolder.findViewById(R.id.et_folder_name);
        // Selects the base name but not the extension. For "file.txt", lastIndexOf gives 4, so
        // characters 0 to 3 ("file") are selected; text with no dot would be selected whole.
        etNewName.setText("file.txt");
        int lastDot = etNewName.getText().toString().lastIndexOf(".");
        if (lastDot == -1) {
            etNewName.selectAll();
        } else {
            etNewName.setSelection(0, lastDot);
        }

        builder.setPositiveButton(dataHolder.getConfirmButtonText(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // chooseNameListener must be set before a click, since it is called without a null
                // check.
                chooseNameListener.onDoneClick();
            }
        });
        builder.setNegativeButton(dataHolder.getCancelButtonText(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                chooseNameListener.onCancelClick();
            }
        });
        Dialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(true);
        return alertDialog;
    }

    public String getNewName() {
        // Looks the field up in the live dialog each time, so it works only while getDialog()
        // returns the dialog built in onCreateDialog.
        EditText etNewName = (EditText) getDialog().findViewById(R.id.et_folder_name);
        return etNewName.getText().toString();
    }

    public void setChooseNameListener(ChooseNameListener chooseNameListener) {
        this.chooseNameListener = chooseNameListener;
    }

    public long getFolderId(){
        // Read from the arguments on each call; an absent key yields 0.
        return getArguments().getLong(FOLDER_ID);
    }

    public interface ChooseNameListener{
        void onDoneClick();
        void onCancelClick();
    }
}
