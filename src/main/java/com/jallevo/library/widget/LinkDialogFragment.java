/*
 * Builds a text-input dialog for naming a link over a list of files. The static factory stores a
 * dialog-text holder, the files and an upload or download mode in the fragment arguments.
 * onCreateDialog shows an input field and buttons taken from the inherited dataHolder. On confirm
 * it dismisses the dialog and hands the typed text and the stored files to the listener from
 * setCreateLinkClickedListener, which must be set before the user can confirm.
 */
package com.jallevo.library.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.jallevo.library.R;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.utils.AlertDialogDataHolder;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

public class LinkDialogFragment extends TextInputDialogFragment {

    public static final String TAG = LinkDialogFragment.class.getSimpleName();
    public static final int UPLOAD_LINK = 0;
    public static final int DOWNLOAD_LINK = 1;
    /**
     * MODE and FILES are argument keys read back by getMode and getFiles, so these values live in
     * the arguments rather than in fields.
     */
    public static final String MODE = "dialog_mode";
    public static final String FILES = "files";
    /**
     * The positive button calls this directly, so it must be set before the dialog is confirmed.
     */
    private CreateLinkClickedListener createLinkClickedListener;

    public static LinkDialogFragment newInstance(AlertDialogDataHolder dataHolder, ArrayList<PCFile> filesForLink, @DialogMode int mode) {
        LinkDialogFragment fragment = new LinkDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("data_holder", dataHolder);
        args.putSerializable(FILES, filesForLink);
        args.putInt(MODE, mode);
        fragment.setArguments(args);
        return fragment;
    }

    public void setCreateLinkClickedListener(CreateLinkClickedListener createLinkClickedListener) {
        this.createLinkClickedListener = createLinkClickedListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(dataHolder.getTitle());
        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View etViewHolder = inflater.inflate(R.layout.edit_text_layout, null);
        builder.setView(etViewHolder);
        final EditText etNewName = (EditText) etViewHolder.findViewById(R.id.et_folder_name);
        // Add the buttons
        builder.setPositiveButton(dataHolder.getConfirmButtonText(), (dialog, id) -> {
            dialog.dismiss();
            // The text is read after dismiss(), and the EditText still holds it then; the files
            // come back from the arguments through getFiles(), not from a field.
            createLinkClickedListener.onCreateClicked(etNewName.getText().toString(), getFiles());
        });
        builder.setNegativeButton(dataHolder.getCancelButtonText(), (dialog, id) -> dialog.dismiss());
        // Create the AlertDialog object and return it
        Dialog alertDialog = builder.create();
        // Touching outside closes the dialog without calling the listener.
        alertDialog.setCanceledOnTouchOutside(true);
        return alertDialog;
    }

    /**
     * Fills the given field with a default name and selects all of it, so the first keystroke
     * replaces it.
     */
    @Override
    protected void setupInputField(EditText editText) {
        editText.setText("New Folder");
        editText.selectAll();
    }

    @DialogMode
    public int getMode() {
        // Returns 0, the UPLOAD_LINK value, when no mode was stored.
        return getArguments().getInt(MODE);
    }

    public ArrayList<PCFile> getFiles() {
        // Unchecked cast; the list is whatever newInstance stored under FILES.
        return (ArrayList<PCFile>) getArguments().getSerializable(FILES);
    }

    public interface CreateLinkClickedListener {
        void onCreateClicked(String linkName, ArrayList<PCFile> files);
    }

    @IntDef({UPLOAD_LINK, DOWNLOAD_LINK})
    @Retention(RetentionPolicy.SOURCE)
    public @interface DialogMode {
    }

}
