/*
 * Queues file-name conflicts from bulk move or copy events and shows them one at a time in a
 * dialog with skip, overwrite and add-number buttons. processActionEvent consumes the event,
 * appends its conflicts to the shared queue and calls processConflicts, which takes one entry.
 * Each dialog answer calls back into skipConflict here or resolveConflict in a subclass, and both
 * call processConflicts again to take the next entry. Subclasses supply the success toast text and
 * the resolve step. After the activity is recreated, restoreInstanceState finds the dialog by tag
 * and reattaches this controller to it.
 */
package com.jallevo.library.actioncontrollers;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.jallevo.library.BaseApplication;
import com.jallevo.library.R;
import com.jallevo.library.events.BulkMoveOrCopyEvent;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.networking.task.move.ConflictData;
import com.jallevo.library.utils.AlertDialogDataHolder;
import com.jallevo.library.utils.DialogUtils;
import com.jallevo.library.widget.ConflictDialogFragment;

import java.util.LinkedList;
import java.util.List;

public abstract class ConflictController extends ActivityBindableController implements ConflictDialogFragment.ConflictResolver {

    /**
     * FIFO queue shared with subclasses: entries are added at the tail and polled from the head,
     * one per dialog, and they persist across events, so conflicts from several events accumulate.
     */
    protected LinkedList<ConflictData> conflicts;
    private ConflictDialogFragment conflictDialogFragment;

    public ConflictController() {
        conflicts = new LinkedList<>();
    }

    protected void processActionEvent(BulkMoveOrCopyEvent event) {
        BaseApplication.getInstance().getDefaultEventDriver().consumeEvent(event);
        List<ConflictData> conflicts = event.getResponse().getConflicts();
        // A response can carry both conflicts and successes, in which case the first dialog and
        // the success toast both appear.
        if (!conflicts.isEmpty()) {
            this.conflicts.addAll(conflicts);
            processConflicts();
        }
        if (event.getResponse().hasSuccess()) {
            showSuccessToast();
        }
    }

    /**
     * Takes only one conflict per call. When no activity is bound or a conflict dialog is already
     * showing it returns before polling, so the queue is left intact.
     */
    protected void processConflicts() {
        FragmentActivity activity;
        try {
            activity = getActivity();
        } catch (IllegalStateException e) {
            return;
        }
        if (DialogUtils.isShowing(conflictDialogFragment)) {
            return;
        }
        // poll returns null once the queue is empty, which ends the dialog chain.
        ConflictData conflictData = conflicts.poll();
        if (conflictData != null) {
            showConflictDialog(conflictData, activity);
        }
    }

    public final void showConflictDialog(ConflictData conflictData, FragmentActivity activity) {
        // This guard covers direct callers too. When called from processConflicts, an entry with a
        // null file has already been polled, so it is dropped and the chain pauses until the next
        // processConflicts call.
        if (DialogUtils.isShowing(conflictDialogFragment) || conflictData.getFile() == null) {
            return;
        }
        PCFile conflictFile = conflictData.getFile();
        String name = conflictFile.name;
        long toFolder = conflictData.getToFolderId();
        int resolveAction = conflictData.getResolveAction();

        AlertDialogDataHolder dataHolder = new AlertDialogDataHolder();
        // Skip maps to the cancel button, overwrite to confirm and add-number to neutral.
        dataHolder.setCancelButtonText(activity.getString(R.string.label_skip))
                .setConfirmButtonText(activity.getString(R.string.label_overwrite))
                .setNeutralButtonText(activity.getString(R.string.label_add_number))
                .setMessage(activity.getString(R.string.file_found_msg, name))
                .setTitle(activity.getString(R.string.label_warning));

        // The dialog carries the file, name, target folder and resolve action so it can hand them
        // back to the resolver.
        conflictDialogFragment = ConflictDialogFragment.newInstance(dataHolder, conflictFile, name, toFolder, resolveAction);
        conflictDialogFragment.setConflictResolver(this);
        // The tag is the controller tag plus the dialog TAG, so restoreInstanceState finds only
        // this controller's dialog, for example "CopyController" followed by the dialog TAG.
        conflictDialogFragment.show(activity.getSupportFragmentManager(), getConflictDialogTag());
    }

    @Override
    public void restoreInstanceState(Bundle bundle) {
        try {
            // A fragment restored by the fragment manager is a new instance, so its resolver must
            // be set again or the answers would reach no controller.
            conflictDialogFragment = (ConflictDialogFragment) getActivity()
                    .getSupportFragmentManager().findFragmentByTag(getConflictDialogTag());
            if (conflictDialogFragment != null) {
                conflictDialogFragment.setConflictResolver(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void skipConflict() {
        // A skip sends no request and only moves on to the next queued conflict.
        processConflicts();
    }

    private void showSuccessToast() {
        BaseApplication.toast(getToastMessage());
    }

    private String getConflictDialogTag() {
        return getTag() + ConflictDialogFragment.TAG;
    }

    /**
     * Supplies the text shown by showSuccessToast when a response reports success.
     */
    protected abstract String getToastMessage();

}
