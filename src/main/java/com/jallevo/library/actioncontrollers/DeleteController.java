/*
 * Confirms and performs deletion of the selected files. deleteFiles checks connectivity and shows
 * a confirmation dialog unless one is already showing. A positive click notifies the callback and
 * sends a bulk delete through the folders client. The outcome arrives as a BulkDeleteEvent on the
 * sticky listener, which shows a success or error toast. restoreInstanceState gives a recreated
 * dialog a fresh click listener bound to this controller.
 */
package com.jallevo.library.actioncontrollers;

import android.os.Bundle;

import com.jallevo.library.BaseApplication;
import com.jallevo.library.R;
import com.jallevo.library.networking.folders.BulkDeleteEvent;
import com.jallevo.library.networking.folders.FileResponse;
import com.jallevo.library.utils.DialogFragmentFactory;
import com.jallevo.library.utils.DialogUtils;
import com.jallevo.library.utils.MobileinnoNetworking;
import com.jallevo.library.widget.AlertDialogFragment;
import com.jallevo.library.widget.SupportInfoDialog;

import java.util.List;

public class DeleteController extends ActivityBindableController {

    private AlertDialogFragment deleteDialogFragment;

    private static final String TAG = DeleteController.class.getSimpleName();

    public void deleteFiles() {
        if (!MobileinnoNetworking.haveInternet()) {
            SupportInfoDialog.makeNoInternetDialog(getActivity());
            return;
        }
        // This keeps repeated taps from stacking a second confirmation dialog.
        if (!DialogUtils.isShowing(deleteDialogFragment)) {
            deleteDialogFragment = DialogFragmentFactory.deleteDialog(getActivity().getSupportFragmentManager(), initDeleteClickListener());
        }
    }

    private AlertDialogFragment.ClickListener initDeleteClickListener() {
        return new AlertDialogFragment.ClickListener() {
            @Override
            public void onPositiveClick() {
                // The callback is told first and then asked for the selection; both calls throw
                // IllegalStateException if no callback was bound, for example through
                // bind(activity).
                getCallback().onActionConfirmed();
                BaseApplication.getInstance().getFoldersClient().bulkDelete(getCallback().getSelectedFiles());
            }

            @Override
            public void onNegativeClicked() {

            }
        };
    }

    @Override
    public void restoreInstanceState(Bundle bundle) {
        // The restored dialog needs a new listener, since the listener is created per controller
        // instance by initDeleteClickListener.
        deleteDialogFragment = DialogFragmentFactory.restoreDeleteDialog(getActivity().getSupportFragmentManager(), initDeleteClickListener());
    }

    private BulkDeleteEvent.Listener deleteEventListener = new BulkDeleteEvent.Listener() {
        @Override
        public void onEvent(BulkDeleteEvent event) {
            BaseApplication.getInstance().getDefaultEventDriver().consumeEvent(event);
            List<FileResponse> responses = event.getResponses();
            // Only the first response decides the toast: three responses where only the first
            // succeeded still show success, and an empty list shows the error.
            if (!responses.isEmpty() && responses.get(0).isSuccessful()) {
                BaseApplication.toast(getActivity().getString(R.string.file_deleted_successfully));
            } else {
                BaseApplication.toast(getActivity().getString(R.string.error_unknown));
            }
        }
    };

    @Override
    public void registerEventListener() {
        BaseApplication.getInstance().getDefaultEventDriver().registerSticky(deleteEventListener, 0);
    }

    @Override
    public void unregisterEventListener() {
        BaseApplication.getInstance().getDefaultEventDriver().unregister(deleteEventListener);
    }

    @Override
    protected String getTag() {
        return TAG;
    }
}
