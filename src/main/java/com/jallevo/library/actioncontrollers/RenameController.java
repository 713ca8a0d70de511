/*
 * Renames a file through a dialog and checks the local database for a name clash in the same
 * parent folder. showRenameDialog opens the dialog only when online and when it is not already
 * showing. onRenameClicked reads the trimmed name, rejects an empty one, and then either sends the
 * rename through FoldersClient or shows a conflict dialog built from ConflictData. resolveConflict
 * finishes a conflicting rename with either the chosen name or a numbered one.
 * restoreInstanceState reattaches the dialog fragment to this controller after the activity is
 * recreated.
 */
package com.jallevo.library.actioncontrollers;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.widget.EditText;
import android.widget.Toast;

import com.jallevo.library.BaseApplication;
import com.jallevo.library.R;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.networking.task.move.ConflictData;
import com.jallevo.library.utils.DialogFragmentFactory;
import com.jallevo.library.utils.DialogUtils;
import com.jallevo.library.utils.FileUtils;
import com.jallevo.library.utils.MobileinnoNetworking;
import com.jallevo.library.widget.RenameDialogFragment;
import com.jallevo.library.widget.SupportInfoDialog;

public class RenameController extends ConflictController implements RenameDialogFragment.RenameClickedListener {

    private static final String TAG = RenameController.class.getSimpleName();
    /**
     * Kept so that onRenameClicked can read the text field and the target file, and replaced with
     * the restored fragment in restoreRenameDialogState.
     */
    private RenameDialogFragment renameDialogFragment;

    public void showRenameDialog(final PCFile file) {
        if(!MobileinnoNetworking.haveInternet()) {
            SupportInfoDialog.makeNoInternetDialog(getActivity());
        } else if(!DialogUtils.isShowing(renameDialogFragment)) {
            try {
                renameDialogFragment = DialogFragmentFactory.renameDialog(getActivity().getSupportFragmentManager(), this, file);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onRenameClicked() {
        FragmentActivity activity;
        try{
            // getActivity throws IllegalStateException when no activity is bound; the user then
            // sees an error toast and nothing is renamed.
            activity = getActivity();
        }catch(IllegalStateException ex){
            //show error
            BaseApplication.toast(R.string.error_unknown);
            return;
        }
        // Trimmed, so a name made only of spaces becomes empty and is rejected below.
        String value = ((EditText) renameDialogFragment.getDialog().findViewById(R.id.et_folder_name)).getText().toString().trim();

        if (value.isEmpty()) {
            Toast.makeText(activity, activity.getString(R.string.error_2001), Toast.LENGTH_LONG).show();
        } else {
            PCFile fileForRename = renameDialogFragment.getFileForRename();
            long parentFolderId = fileForRename.parentfolder_id;
            // The clash is checked against the local database for the file's current parent
            // folder, not against the server.
            if(containsChild(value, parentFolderId)) {
                // The conflict is described by a new PCFile from fileForRename carrying the
                // requested name, so the name the user typed reaches resolveConflict as
                // conflictFile.
                PCFile conflictFile = new PCFile(fileForRename);
                conflictFile.name = value;
                ConflictData renameConflict = new ConflictData(parentFolderId, conflictFile, 2);
                showConflictDialog(renameConflict, activity);
            } else {
                doRenameFile(value, fileForRename);
            }
        }
    }

    protected boolean containsChild(String value, long parentFolderId) {
        return DBHelper.getInstance().containsChild(value, parentFolderId);
    }

    protected void doRenameFile(String value, PCFile fileForRename) {
        BaseApplication.getInstance().getFoldersClient().renameFile(value, fileForRename);
    }

    @Override
    public void resolveConflict(boolean addNumber, long toFolderId, String name, PCFile conflictFile) {
        // Numbering is done in conflictFile's own parent folder; toFolderId is not read here. For
        // example, with addNumber false the typed name is sent unchanged.
        String newName = addNumber ? FileUtils.addNumberInName(conflictFile.parentfolder_id, name) : name;
        doRenameFile(newName, conflictFile);
    }

    @Override
    protected String getToastMessage() {
        return "";
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    public void restoreRenameDialogState(FragmentManager fm) {
        renameDialogFragment = DialogFragmentFactory.restoreRenameDialog(fm, this);
    }

    @Override
    public void restoreInstanceState(Bundle state) {
        // Reattaches the rename dialog before the base class restores its own state. Calling
        // getActivity here means an activity must already be bound.
        restoreRenameDialogState(getActivity().getSupportFragmentManager());
        super.restoreInstanceState(state);
    }
}
