/*
 * Shows a dialog for one pending incoming share request, where the user can accept it under an
 * editable name into a chosen folder, or decline it. The request comes in through the newInstance
 * arguments. The request, the edited name and the folder id are written to saved state, so
 * recreation keeps them. Tapping the path label opens FolderPickerActivity, and its result updates
 * targetFolderId and the label. Accept and decline each start a task through PCApiConnector and
 * then dismiss at once; on success the handler removes the request from DBHelper's pending list
 * and shows a toast, and dismissal notifies the optional listener.
 */
package com.jallevo.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.jallevo.R;
import com.jallevo.abstraction.networking.tasks.acceptrequest.AcceptShareResponseHandlerTask;
import com.jallevo.abstraction.networking.tasks.stopsharerequests.declinerequest.DeclineShareResponseHandlerTask;
import com.jallevo.library.BaseApplication;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.folderpicker.FolderPickerActivity;
import com.jallevo.library.model.PCShareRequest;
import com.jallevo.library.navigation.NavigationPresenterFactory;
import com.jallevo.library.networking.ResultHandler;
import com.jallevo.library.networking.api.PCApiConnector;
import com.jallevo.library.utils.SLog;

public class IncomingShareDialogFragment extends DialogFragment {

    /**
     * Bundle keys. The name key is used only for saved state, while the request key is used for
     * both the arguments and saved state.
     */
    private static final String KEY_SHARE_NAME = "share_name";
    private static final String KEY_SHARE_REQUEST = "share_request";
    private static final String KEY_TARGET_FOLDER_ID = "target_folder_id";

    public static final String TAG = IncomingShareDialogFragment.class.getSimpleName();

    private TextView tvShareText;
    private TextView tvPath;
    private EditText etNewName;
    private Button btnAcceptShare;
    private Button btnRejectShare;

    /**
     * Folder where an accepted share is placed; it stays 0 until the picker returns a folder or
     * saved state restores one.
     */
    private long targetFolderId = 0;
    private PCShareRequest shareRequest;

    private ShareDialogDismissListener shareDialogDismissListener;

    public IncomingShareDialogFragment() {
        // Required empty public constructor
    }

    /**
     * @param incomingRequest Pending incoming request
     * @return A new instance of fragment IncomingShareDialogFragment.
     */
    public static IncomingShareDialogFragment newInstance(PCShareRequest incomingRequest) {
        IncomingShareDialogFragment fragment = new IncomingShareDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_SHARE_REQUEST, incomingRequest);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first creation the request comes from the newInstance arguments; after recreation,
        // both the request and the picked folder come from saved state, so a folder choice
        // survives rotation.
        if (savedInstanceState == null) {
            shareRequest = (PCShareRequest) getArguments().getSerializable(KEY_SHARE_REQUEST);

        } else {
            shareRequest = (PCShareRequest) savedInstanceState.getSerializable(KEY_SHARE_REQUEST);
            targetFolderId = savedInstanceState.getLong(KEY_TARGET_FOLDER_ID);
        }
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        ScrollView llShare = (ScrollView) getActivity().getLayoutInflater().inflate(R.layout.respond_dialog, null);
        tvShareText = (TextView) llShare.findViewById(R.id.tv_share_text);
        tvPath = (TextView) llShare.findViewById(R.id.tv_save_to);
        etNewName = (EditText) llShare.findViewById(R.id.et_new_folder_name);
        btnAcceptShare = (Button) llShare.findViewById(R.id.btn_accept);
        btnRejectShare = (Button) llShare.findViewById(R.id.btn_decline);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final AlertDialog dialogDecideShare = builder.create();
        dialogDecideShare.setView(llShare);
        dialogDecideShare.setCancelable(true);
        dialogDecideShare.setCanceledOnTouchOutside(true);
        // The views were only just inflated, so their listeners are bound here;
        // onViewStateRestored binds them again later.
        setButtonClickListeners();

        // Assign values
        tvShareText.setText(shareRequest.mail + " " + getString(R.string.message_share_req) + " '" + shareRequest.name + "'");

        // A fresh dialog starts with the request's own name, but after recreation the user's
        // edited text is kept: a name changed to "Holiday copy" before rotating comes back as
        // "Holiday copy", not the original.
        String s = savedInstanceState == null ? shareRequest.name : savedInstanceState.getString(KEY_SHARE_NAME);
        etNewName.setText(s);
        // Shows the name of the current target folder, which is the folder with id 0 until one is
        // picked or restored.
        tvPath.setText(DBHelper.getInstance().getFolderById(targetFolderId).name);
        return dialogDecideShare;
    }

    @NonNull
    private View.OnClickListener getPathClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = FolderPickerActivity.createStartIntent(getActivity(), NavigationPresenterFactory.PRESENTER_PLAIN);
                // This request code must equal the literal checked in onActivityResult, or the
                // picked folder is ignored.
                startActivityForResult(i, 681);
            }
        };
    }

    private void setButtonClickListeners() {
        btnAcceptShare.setOnClickListener(getPositiveClickListener());
        btnRejectShare.setOnClickListener(getNegativeClickListener());
        tvPath.setOnClickListener(getPathClickListener());
    }

    @NonNull
    private View.OnClickListener getNegativeClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decline sends only the request id, and the dialog closes without waiting for the
                // server's reply.
                declineShare(shareRequest);
                dismiss();
            }
        };
    }

    @NonNull
    private View.OnClickListener getPositiveClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // acceptShare runs before dismiss() because it reads the name field and folder id
                // while building the task, so the user's edited values are the ones sent.
                acceptShare(shareRequest);
                dismiss();
            }
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 681) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // If the extra is missing, getLongExtra returns 0, so the folder id becomes 0.
                setTargetFolderId(data.getLongExtra(FolderPickerActivity.RESULT_FOLDER_ID, 0));
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the edited name together with the request and folder id; onCreate reads back the
        // last two and onCreateDialog reads back the name.
        outState.putString(KEY_SHARE_NAME, etNewName.getText().toString());
        outState.putSerializable(KEY_SHARE_REQUEST, shareRequest);
        outState.putLong(KEY_TARGET_FOLDER_ID, targetFolderId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Binds the same three listeners again once the view state has been restored.
        setButtonClickListeners();
    }

    /**
     * This interface passes dismiss control to the creator of the fragment
     */
    public interface ShareDialogDismissListener {
        void dismissed();
    }

    public void acceptShare(final PCShareRequest req) {

        // The callbacks show their toast through the application instance rather than the
        // fragment, so they do not depend on the fragment still being attached when the reply
        // comes.
        ResultHandler acceptHandler = new ResultHandler() {
            @Override
            public void onSuccess(Object data) {
                //Remove the answered pending request from the db
                DBHelper.getInstance().removeIncomingPendingRequest(req.sharerequestid);
                Toast.makeText(BaseApplication.getInstance(), R.string.req_answered, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Object data) {
                // On failure the code only logs, and the request stays in the local pending list.
                SLog.w(TAG, "Share accept failure " + data);
            }
        };

        // The name and folder id are read at this moment, while the EditText still holds the
        // user's text.
        AcceptShareResponseHandlerTask acceptTask = new AcceptShareResponseHandlerTask(
                acceptHandler, DBHelper.getInstance().getAccessToken(), req.sharerequestid, getShareName(), getTargetFolderId(), false);
        PCApiConnector.getInstance(BaseApplication.getInstance()).execute(acceptTask);
    }

    public void declineShare(final PCShareRequest req) {
        ResultHandler declineHandler = new ResultHandler() {
            @Override
            public void onSuccess(Object data) {
                // The request is removed only on success, the same as when a request is accepted.
                DBHelper.getInstance().removeIncomingPendingRequest(req.sharerequestid);
                Toast.makeText(BaseApplication.getInstance(), R.string.req_cacneled, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Object data) {
                SLog.w(TAG, "Share reject failure " + data);
            }
        };
        DeclineShareResponseHandlerTask task = new DeclineShareResponseHandlerTask(declineHandler, req.sharerequestid, false);
        PCApiConnector.getInstance(BaseApplication.getInstance()).execute(task);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The listener is never written to saved state, so after recreation it stays null until
        // setShareDialogDismissListener is called again.
        if (shareDialogDismissListener != null) shareDialogDismissListener.dismissed();
    }

    /**
     * Set the target folder where the accepted share will be placed
     *
     * @param id ID of the selected folder
     */
    public void setTargetFolderId(long id) {
        targetFolderId = id;
        // The picker result can arrive before onCreateDialog has bound tvPath. The id is still
        // stored in that case, and onCreateDialog shows its name later.
        if (tvPath != null) tvPath.setText(DBHelper.getInstance().getFolderById(targetFolderId).name);
    }

    /**
     * Get the target folder id where the share will be placed once the request is accepted
     */
    public long getTargetFolderId() {
        return targetFolderId;
    }

    /**
     * Get the (new) name defined by the user
     * Use it before closing the dialog
     */
    public String getShareName() {
        // Reads the EditText on every call, so it needs onCreateDialog to have run first; before
        // that, etNewName is null.
        return etNewName.getText().toString();
    }

    /**
     * Set fragment dismiss listener
     */
    public void setShareDialogDismissListener(ShareDialogDismissListener shareDialogDismissListener) {
        this.shareDialogDismissListener = shareDialogDismissListener;
    }

    /**
     * @return PCShareRequest instance that the dialog manages
     */
    public PCShareRequest getShareRequest() {
        return shareRequest;
    }
}
