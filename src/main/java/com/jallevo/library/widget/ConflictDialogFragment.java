/*
 * Asks how to handle a name conflict for a file going into a target folder and reports the choice
 * to a ConflictResolver. newInstance packs the holder, conflicting file, current name, target
 * folder id and resolve action into the arguments. onCreate copies them back into fields that the
 * button handlers pass on. The positive button resolves with all set to false, the negative one
 * with all set to true, and the neutral one skips.
 */
package com.jallevo.library.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.jallevo.library.model.PCFile;
import com.jallevo.library.navigation.NavigationPresenter;
import com.jallevo.library.utils.AlertDialogDataHolder;

public class ConflictDialogFragment extends BaseDialogFragment {
    public static final String TAG = ConflictDialogFragment.class.getSimpleName();

    private static final String CONFLICT_FILE = "conflict_file";
    private static final String CURRENT_NAME = "current_name";
    private static final String TO_FOLDER_ID = "to_folder_id";
    private static final String RESOLVE_ACTION = "resolve_action";


    private PCFile conflictFile;
    private String currentName;
    private long toFolderId;
    private ConflictResolver conflictResolver;
    /**
     * The annotation limits the int to the ResolveAction constants declared on
     * NavigationPresenter.
     */
    @NavigationPresenter.ResolveAction
    private int resolveAction;

    public static ConflictDialogFragment newInstance(AlertDialogDataHolder dataHolder,
                                                     PCFile conflictFile, String currentName, long toFolderId, @NavigationPresenter.ResolveAction int resolveAction){
        ConflictDialogFragment dialogFragment = new ConflictDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(DATA_HOLDER, dataHolder);
        // PCFile must be Serializable to go into the bundle; keeping these values in the arguments
        // lets them outlive recreation.
        bundle.putSerializable(CONFLICT_FILE, conflictFile);
        bundle.putString(CURRENT_NAME, currentName);
        bundle.putLong(TO_FOLDER_ID, toFolderId);
        bundle.putInt(RESOLVE_ACTION, resolveAction);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        conflictFile = (PCFile) getArguments().getSerializable(CONFLICT_FILE);
        currentName = getArguments().getString(CURRENT_NAME);
        toFolderId = getArguments().getLong(TO_FOLDER_ID);
        // getLong and getInt return 0 when the key is absent.
        resolveAction = getArguments().getInt(RESOLVE_ACTION);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(dataHolder.getTitle());
        builder.setMessage(dataHolder.getMessage());
        builder.setPositiveButton(dataHolder.getConfirmButtonText(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The current name from the arguments is passed as currentName.
                conflictResolver.resolveConflict(false, toFolderId, currentName, conflictFile);
            }
        });
        // Labels come from the holder: the cancel text labels this skip button, and the neutral
        // text labels the negative button below.
        builder.setNeutralButton(dataHolder.getCancelButtonText(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                conflictResolver.skipConflict();
            }
        });
        builder.setNegativeButton(dataHolder.getNeutralButtonText(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Same call as the positive button, except that all is true.
                conflictResolver.resolveConflict(true, toFolderId, currentName, conflictFile);
            }
        });
        Dialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(true);
        return alertDialog;
    }

    /**
     * A plain field that is not restored after recreation, and the handlers call it without a null
     * check, so it must be set before any click.
     */
    public void setConflictResolver(ConflictResolver conflictResolver) {
        this.conflictResolver = conflictResolver;
    }

    public interface ConflictResolver{
        void resolveConflict(boolean all, long toFolderId, String currentName, PCFile conflictFile);
        void skipConflict();
    }
}
