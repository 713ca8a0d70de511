/*
 * Shows and edits the sharing of a folder the current user shares out, by overriding the hooks of
 * ManageSharesActivity. Shares come from sharesClient.getOutgoingSharesForFolder, and every one of
 * them is offered for stopping. The owner shown is the current user, named from the business user
 * record or from the app's UserNameViewModel. The permissions container is hidden, and the
 * change-permissions dialog allows editing only for shares that are not pending.
 */
package com.jallevo.shares;

import android.view.View;
import android.widget.RadioGroup;

import com.jallevo.MainApplication;
import com.jallevo.R;
import com.jallevo.abstraction.networking.clients.SharesClient;
import com.jallevo.flavors.UserNameViewModel;
import com.jallevo.holders.ShareUsersHolder;
import com.jallevo.library.model.PCBAUser;
import com.jallevo.library.model.PCUser;

import java.util.List;

public class ManageOutgoingShareActivity extends ManageSharesActivity {

    private String owner;

    @Override
    protected String getOwner() {
        // Built once and cached: business users get the first and last name from their business
        // user record, others the display name from UserNameViewModel.
        if (owner == null) {
            PCUser me = DB_link.getCachedUser();
            if (me.isBusiness) {
                PCBAUser user = DB_link.getBAUserById(me.userid);
                owner = user.getFirstName() + " " + user.getLastName();
            } else {
                UserNameViewModel userNameViewModel = MainApplication.getInstance().getUserNameViewModel();
                owner = userNameViewModel.getUserDisplayName(me);
            }
        }
        return owner;
    }

    @Override
    protected boolean canShare() {
        // Always true, so sharing is never blocked on this screen.
        return true;
    }

    @Override
    protected List<ShareUsersHolder> getSharesForStop() throws SharesClient.MissingShareException {
        // Unlike the incoming screen, no canStopShare filter is applied here.
        return getAllShares();
    }

    @Override
    protected void initPermissionsContainer() {
        permissionsContainer.setVisibility(View.GONE);
    }

    @Override
    protected String getDeletionMessage(List<ShareUsersHolder> sharesList) {
        String message;
        // One share puts that user's display name in the message; null, empty or several shares
        // get the generic stop_access_message text.
        if (sharesList != null && sharesList.size() == 1) {
            message = String.format(getString(R.string.stop_access_message_per_user), sharesList.get(0).getDisplayName());
        } else
            message = getString(R.string.stop_access_message);
        return message;
    }

    @Override
    protected List<ShareUsersHolder> getAllShares() throws SharesClient.MissingShareException {
        return sharesClient.getOutgoingSharesForFolder(currentfolder.folderId);
    }

    @Override
    public void initUI() {
        super.initUI();
        // Set after super.initUI so these values are the ones left on tvSharedWith.
        tvSharedWith.setVisibility(View.VISIBLE);
        tvSharedWith.setText(R.string.title_shared_with);
    }

    @Override
    protected void setChangePermissionsDialog(final ShareUsersHolder shareItem) {
        // Pending shares are shown read-only at their current level, with the radios disabled and
        // the Change button hidden.
        if (shareItem.isPending()) {
            rbEdit.setEnabled(false);
            rbManage.setEnabled(false);
            rbView.setEnabled(false);
            btnChange.setVisibility(View.GONE);

            if (shareItem.hasManagePermissions())
                rbManage.setChecked(true);
            else if (shareItem.hasEditPermissions())
                rbEdit.setChecked(true);
            else
                rbView.setChecked(true);
        } else {
            rbEdit.setEnabled(true);
            rbManage.setEnabled(true);
            rbView.setEnabled(true);
            btnChange.setVisibility(View.VISIBLE);

            if (shareItem.hasManagePermissions())
                rbManage.setChecked(true);
            else if (shareItem.hasEditPermissions())
                rbEdit.setChecked(true);
            else
                rbView.setChecked(true);

            // Read after the current level was checked, so choosing it again clears
            // permissionsChanged; a view share switched to radioEdit gives permissions 7 and
            // permissionsChanged true.
            final int checkedButton = rgPermissions.getCheckedRadioButtonId();
            rgPermissions.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup rgPermissions, int checked) {
                    // Reset so an id outside the three cases leaves permissions at 0.
                    permissions = 0;
                    if (checkedButton == checked)
                        permissionsChanged = false;
                    else
                        permissionsChanged = true;
                    switch (checked) {
                        case R.id.radioView:
                            permissions = 0;
                            break;
                        case R.id.radioEdit:
                            permissions = 7;
                            break;
                        case R.id.radioManage:
                            permissions = 15;
                            break;
                    }
                }
            });

            btnChange.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // changePermissions runs only for a real change, and the dialog is dismissed
                    // if still showing in both cases.
                    if (permissionsChanged)
                        changePermissions(shareItem);
                    if (dialogChangeShare.isShowing())
                        dialogChangeShare.dismiss();
                }
            });
        }
    }

    @Override
    protected void initShareUi() {
        // Uses the cached owner from getOwner rather than reading it from the shares as the
        // incoming screen does.
        tvOwner.setText("" + getOwner());
    }

}
