/*
 * Moves the activity's selected files into a folder the user picks, and handles the name conflicts
 * that a move can raise. startFileActionSequence checks connectivity and then opens the folder
 * picker. handleActivityResult claims the PICK_FOLDER_MOVE result, and onActivityResult sends a
 * copy of the current selection to the folder chosen through FoldersClient, with conflict checking
 * on. resolveConflict re-sends one conflicting file on a background executor with checking off,
 * renaming it first if asked. BulkMoveEvents reach processActionEvent on the main thread only
 * while the listener is registered.
 */
package com.jallevo.library.actioncontrollers;

import android.app.Activity;
import android.content.Intent;

import com.jallevo.library.BaseApplication;
import com.jallevo.library.R;
import com.jallevo.library.constants.RequestCodes;
import com.jallevo.library.events.BulkMoveEvent;
import com.jallevo.library.folderpicker.FolderPickerActivity;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.networking.api.PCApiConnector;
import com.jallevo.library.networking.folders.FoldersClient;
import com.jallevo.library.utils.FileUtils;
import com.jallevo.library.utils.MobileinnoNetworking;
import com.jallevo.library.utils.SLog;
import com.jallevo.library.widget.SupportInfoDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MoveController extends ConflictController {

    private static final String TAG = MoveController.class.getSimpleName();
    /**
     * Read once in the constructor from the application singleton, so BaseApplication must be set
     * up before any MoveController is created.
     */
    private FoldersClient foldersClient;

    public MoveController(){
        foldersClient = BaseApplication.getInstance().getFoldersClient();
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        SLog.d("result", ((resultCode == Activity.RESULT_OK) + ""));

        SLog.d("reqC", ((requestCode) + ""));

        // The selection is copied into a new list, so later changes to the callback's list do not
        // reach the move request.
        ArrayList<PCFile> files = new ArrayList<>(getCallback().getSelectedFiles());

        if (data != null) {
            // If the picker returns no folder id extra, 0 is used as the target.
            long toFolderID = data.getLongExtra(FolderPickerActivity.RESULT_FOLDER_ID, 0);
            moveFiles(files, toFolderID, true);
        }
    }

    /**
     * checkForConflicts is true for the first pass from the picker and false when resolveConflict
     * re-sends a file. The method is protected so that subclasses can replace the network call.
     */
    protected void moveFiles(List<PCFile> files, long toFolderID, boolean checkForConflicts) {
        foldersClient.moveFiles(files, toFolderID, checkForConflicts);
    }

    public void startFileActionSequence(int presenterType, int requestCode) {
        if (!MobileinnoNetworking.haveInternet()) {
            SupportInfoDialog.makeNoInternetDialog(getActivity());
        } else {
            try {
                Intent intent = FolderPickerActivity.createStartIntent(getActivity(), presenterType);
                // The request code comes from the caller. FileActionsController passes
                // PICK_FOLDER_MOVE, which is the code handleActivityResult matches.
                startActivityForResult(intent, requestCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void resolveConflict(final boolean addNumber, final long toFolderId, final String name, final PCFile conflictFile) {

        // Runs on the PCApiConnector executor. processConflicts below is called as soon as the
        // task is scheduled and does not wait for it.
        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    PCFile fileForMoving = conflictFile;
                    // With addNumber set, the name comes from FileUtils.addNumberInName in the
                    // target folder. Otherwise the file keeps conflictFile's own name and the name
                    // parameter is not used.
                    if(addNumber) {
                        String newName = FileUtils.addNumberInName(toFolderId, name);
                        fileForMoving = renameFile(conflictFile, newName);
                    }
                    // Conflict checking is off here, so a resolved file is not flagged as a
                    // conflict a second time.
                    moveFiles(Collections.singletonList(fileForMoving), toFolderId, false);
                } catch (IOException e) {
                    e.printStackTrace();
                    BaseApplication.toast(R.string.error_unknown);
                }

            }
        };

        PCApiConnector.getInstance(BaseApplication.getInstance()).execute(task);

        processConflicts();
    }

    /**
     * Only builds a new PCFile from conflictFile and sets its name on it; no server call is made
     * here, and the server-side rename happens as part of the move. The method is protected and
     * declares IOException so an overriding version can fail.
     */
    protected PCFile renameFile(PCFile conflictFile, String newName) throws IOException {
        PCFile renamedCopy = new PCFile(conflictFile);
        renamedCopy.name = newName;
        return renamedCopy;
    }

    private BulkMoveEvent.MainThreadListener mainThreadListener = new BulkMoveEvent.MainThreadListener() {
        @Override
        public void onEventMainThread(BulkMoveEvent event) {
            // Each BulkMoveEvent is handed to the base class's processActionEvent on the main
            // thread.
            processActionEvent(event);
        }
    };

    public void registerEventListener()
    {
        BaseApplication.getInstance().getDefaultEventDriver().registerSticky(mainThreadListener, 0);
    }
    public void unregisterEventListener()
    {
        BaseApplication.getInstance().getDefaultEventDriver().unregister(mainThreadListener);
    }

    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Claims PICK_FOLDER_MOVE whatever the result code. A cancelled picker is consumed here and is not
        // offered to later controllers.
        if (requestCode == RequestCodes.PICK_FOLDER_MOVE) {
            if (resultCode == Activity.RESULT_OK) {
                onActivityResult(requestCode, resultCode, data);
            }
            return true;
        }
        return false;
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected String getToastMessage() {
        // Needs a bound activity to resolve the string.
        return getActivity().getString(R.string.file_moved_successfully);
    }
}
