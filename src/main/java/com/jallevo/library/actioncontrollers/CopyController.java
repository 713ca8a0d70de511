/*
 * Copies the selected files into a folder the user picks. startFileActionSequence checks
 * connectivity and opens the folder picker. handleActivityResult routes the PICK_FOLDER_COPY
 * result to onActivityResult, which passes the selected files and the chosen folder id to the
 * folders client. The result comes back as a BulkCopyEvent on the sticky listener and flows
 * through the inherited conflict queue. Each resolved conflict copies that single file on a
 * background runnable before the next dialog is shown.
 */
package com.jallevo.library.actioncontrollers;

import android.app.Activity;
import android.content.Intent;

import com.jallevo.library.BaseApplication;
import com.jallevo.library.R;
import com.jallevo.library.constants.RequestCodes;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.events.BulkCopyEvent;
import com.jallevo.library.folderpicker.FolderPickerActivity;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.networking.api.PCApiConnector;
import com.jallevo.library.networking.folders.FoldersClient;
import com.jallevo.library.utils.FileUtils;
import com.jallevo.library.utils.MobileinnoNetworking;
import com.jallevo.library.utils.SLog;
import com.jallevo.library.widget.SupportInfoDialog;

import java.util.ArrayList;

public class CopyController extends ConflictController {

    private static final String TAG = CopyController.class.getSimpleName();

    /**
     * Receives copy results while registered via registerEventListener and hands them to the
     * inherited conflict handling.
     */
    private BulkCopyEvent.CopyListener copyListener = new BulkCopyEvent.CopyListener() {
        @Override
        public void onEventMainThread(BulkCopyEvent event) {
            processActionEvent(event);
        }
    };

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // These are log lines only and do not affect the flow.
        SLog.d("result", (resultCode == Activity.RESULT_OK) + "");
        SLog.d("reqC", requestCode + "");
        // With null data nothing is copied; if the folder extra is missing, getLongExtra falls
        // back to 0.
        if (data != null) {
            long toFolderID = data.getLongExtra(FolderPickerActivity.RESULT_FOLDER_ID, 0);
            BaseApplication.getInstance().getFoldersClient().copyFiles((ArrayList) getCallback().getSelectedFiles(), toFolderID);
        }
    }

    /**
     * presenterType is passed on to the picker intent. The result is handled here only if
     * requestCode equals RequestCodes.PICK_FOLDER_COPY, because handleActivityResult checks for
     * that code.
     */
    public void startFileActionSequence(int presenterType, int requestCode) {
        if (!MobileinnoNetworking.haveInternet()) {
            SupportInfoDialog.makeNoInternetDialog(getActivity());
            return;
        }
        try {
            Intent i = com.jallevo.library.folderpicker.FolderPickerActivity.createStartIntent(getActivity(), presenterType);
            startActivityForResult(i, requestCode);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void resolveConflict(boolean addNumber, final long toFolderId, final String name, final PCFile conflictFile) {
        Runnable copyConflictTask = new Runnable() {
            @Override
            public void run() {
                final FoldersClient foldersClient = BaseApplication.getInstance().getFoldersClient();
                // With addNumber the name is made unique through FileUtils.addNumberInName for the
                // target folder; otherwise the original name is reused, which is the overwrite
                // case.
                final String newName = addNumber ? FileUtils.addNumberInName(toFolderId, name) : name;
                foldersClient.copyFile(conflictFile, toFolderId, newName, DBHelper.getInstance().getAccessToken());
            }
        };
        // The copy runs on the connector's executor, and processConflicts shows the next dialog
        // without waiting for that copy to finish.
        PCApiConnector.getInstance(BaseApplication.getInstance()).execute(copyConflictTask);
        processConflicts();
    }

    @Override
    protected String getToastMessage() {
        return getActivity().getString(R.string.file_copied_successfully);
    }

    @Override
    public void registerEventListener() {
        BaseApplication.getInstance().getDefaultEventDriver().registerSticky(copyListener, 0);
    }

    @Override
    public void unregisterEventListener() {
        BaseApplication.getInstance().getDefaultEventDriver().unregister(copyListener);
    }

    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RequestCodes.PICK_FOLDER_COPY) {
            if (resultCode == Activity.RESULT_OK) {
                onActivityResult(requestCode, resultCode, data);
            }
            // The picker's request code is claimed even on cancel, so it never falls through to
            // super; a result other than OK is simply ignored.
            return true;
        }
        return super.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected String getTag() {
        return TAG;
    }
}
