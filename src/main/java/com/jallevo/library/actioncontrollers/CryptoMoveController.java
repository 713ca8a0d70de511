/*
 * Move controller for encrypted folders: bulk moves go through CryptoFileActions, and each
 * conflict's file name is decoded with its target folder id before it is queued for the dialog.
 */
package com.jallevo.library.actioncontrollers;

import com.jallevo.library.BaseApplication;
import com.jallevo.library.R;
import com.jallevo.library.crypto.CryptoException;
import com.jallevo.library.crypto.CryptoFileActions;
import com.jallevo.library.events.BulkMoveOrCopyEvent;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.networking.task.move.ConflictData;
import com.jallevo.library.utils.CryptoUtils;

import java.util.List;

public class CryptoMoveController extends MoveController {

    @Override
    protected void moveFiles(List<PCFile> files, long toFolderId, boolean checkForConflicts) {
        CryptoFileActions.bulkMove(files, toFolderId, checkForConflicts);
    }

    @Override
    protected void processActionEvent(BulkMoveOrCopyEvent event) {
        BaseApplication.getInstance().getDefaultEventDriver().consumeEvent(event);
        try {
            List<ConflictData> conflicts = event.getResponse().getConflicts();

            // Unlike the base handling, this never shows a success toast and calls
            // processConflicts even when the list is empty. Entries with a null file are still
            // queued and later dropped by showConflictDialog. If a decode fails partway, the
            // entries already added stay queued, but no dialog starts and an error toast is shown.
            for (ConflictData conflictData : conflicts) {
                if (conflictData.getFile() != null) {
                    conflictData.getFile().name = CryptoUtils.decodeName(conflictData.getFile().name, conflictData.getToFolderId());
                }
                this.conflicts.add(conflictData);
            }

            processConflicts();
        } catch (CryptoException e) {
            e.printStackTrace();
            BaseApplication.toast(R.string.error_unknown);
        }
    }
}
