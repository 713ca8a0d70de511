/*
 * Shows and edits the sharing of a folder that came to the current user from someone else, by
 * overriding the hooks of ManageSharesActivity. onCreate injects sharesClient through the user
 * session component. getAllShares merges the folder's business, incoming and outgoing share
 * records from DB_link into ShareUsersHolder items, and getSharesForStop narrows that list for
 * business users. currentfolder.canManage decides both canShare and whether the permissions dialog
 * can be edited, and initShareUi picks the owner shown and drops the current user's own entry from
 * shares.
 */
package com.jallevo.shares;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jallevo.R;
import com.jallevo.abstraction.networking.clients.SharesClient;
import com.jallevo.account.User;
import com.jallevo.graph.MainUserSessionComponent;
import com.jallevo.holders.ShareUsersHolder;
import com.jallevo.library.graph.components.ComponentDelegate;
import com.jallevo.library.model.PCBAShare;
import com.jallevo.library.model.PCShareRequest;
import com.jallevo.library.model.PCUser;
import com.jallevo.library.utils.SettingsUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ManageIncomingShareActivity extends ManageSharesActivity {

    @Inject
    SharesClient sharesClient;

    private String owner;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @NonNull User user) {
        super.onCreate(savedInstanceState, user);
        ComponentDelegate<MainUserSessionComponent> componentDelegate = new ComponentDelegate<>(this, MainUserSessionComponent.class);
        componentDelegate.component().createSharesComponent().inject(this);
    }

    @Override
    protected String getOwner() {
        // Looked up once and cached, but a null result is not cached, so the next call queries the
        // database again.
        if (owner == null) {
            owner = DB_link.getOwnerForFolder(folder_id);
        }
        return owner;
    }

    @Override
    protected boolean canShare() {
        return currentfolder.canManage;
    }

    @Override
    protected List<ShareUsersHolder> getSharesForStop() throws SharesClient.MissingShareException {
        PCUser currentUser = DB_link.getCachedUser();
        // Non-business users may stop every share; for business users each share is checked with
        // sharesClient.canStopShare, which needs the injection done in onCreate.
        if (!currentUser.isBusiness) {
            return getAllShares();
        }
        List<ShareUsersHolder> list = new ArrayList<>();
        for (ShareUsersHolder share : getAllShares()) {
            if (sharesClient.canStopShare(share)) {
                list.add(share);
            }
        }
        return list;
    }

    @Override
    protected void initPermissionsContainer() {
        TextView tvPermission = (TextView) findViewById(R.id.tvPermission);
        permissionsContainer.setVisibility(View.VISIBLE);

        if (currentfolder.canManage)
            tvPermission.setText(getString(R.string.permission_manage));
        else if (currentfolder.hasEditPermissions())
            tvPermission.setText(getString(R.string.permission_edit));
        else
            tvPermission.setText(getString(R.string.permission_view));
    }

    @Override
    protected String getDeletionMessage(List<ShareUsersHolder> sharesList) {
        String message;
        // Exactly one share puts that user's display name in the message; null, empty or several
        // shares get the stop_access_with_manage_permissions text.
        if (sharesList != null && sharesList.size() == 1) {
            message = String.format(getString(R.string.stop_access_message_per_user), sharesList.get(0).getDisplayName());
        } else
            message = getString(R.string.stop_access_with_manage_permissions);
        return message;
    }

    @Override
    protected List<ShareUsersHolder> getAllShares() throws SharesClient.MissingShareException {
        List<PCBAShare> pendingBaShares = new ArrayList<>();
        // Business shares are read only for business accounts, once with false and once with true,
        // and joined; addAll needs the first returned list to be mutable.
        if (SettingsUtils.isBusinessAccount()) {
            pendingBaShares = DB_link.getBusinessSharesForFolder(false, currentfolder.folderId);
            pendingBaShares.addAll(DB_link.getBusinessSharesForFolder(true, currentfolder.folderId));
        }

        // Outgoing requests for the folder are appended to the incoming ones so both kinds are
        // converted in one transformShares call.
        List<PCShareRequest> pendingIncomingShares = DB_link.getAllIncomingSharesForFolder(currentfolder.folderId);
        pendingIncomingShares.addAll(DB_link.getAllOutgoingSharesForFolder(currentfolder.folderId));

        return SharesClient.transformShares(pendingBaShares, pendingIncomingShares);
    }

    @Override
    protected void setChangePermissionsDialog(final ShareUsersHolder shareItem) {
        // The share's current level is checked whether or not it can be changed.
        if (shareItem.hasManagePermissions())
            rbManage.setChecked(true);
        else if (shareItem.hasEditPermissions())
            rbEdit.setChecked(true);
        else
            rbView.setChecked(true);

        // Only a user who can manage the folder gets enabled radios and the Change button;
        // otherwise the dialog just shows the level.
        if (currentfolder.canManage) {
            rbEdit.setEnabled(true);
            rbManage.setEnabled(true);
            rbView.setEnabled(true);
            btnChange.setVisibility(View.VISIBLE);

            // Read after the current level was checked above, so choosing that button again clears
            // permissionsChanged; an edit share switched to radioManage gives permissions 15 and
            // permissionsChanged true, and switching back gives 7 and false.
            final int checkedButton = rgPermissions.getCheckedRadioButtonId();
            rgPermissions.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup rgPermissions, int checked) {
                    // Reset first so an id outside the three cases leaves permissions at 0.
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
                    // The request is sent only when the selection differs from the starting level,
                    // and the dialog is closed either way.
                    if (permissionsChanged)
                        changePermissions(shareItem);
                    if (dialogChangeShare.isShowing())
                        dialogChangeShare.dismiss();
                }
            });
        } else {
            rbEdit.setEnabled(false);
            rbManage.setEnabled(false);
            rbView.setEnabled(false);
            btnChange.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initShareUi() {
        // Needs at least one share, since get(0) throws on an empty list; the owner of the first
        // business share, if any, replaces the first share's owner.
        tvOwner.setText("" + shares.get(0).getOwner());

        for (int i = 0; i < shares.size(); i++) {
            if (shares.get(i).isBusiness()) {
                tvOwner.setText("" + shares.get(i).getOwner());
                break;
            }
        }

        filterCurrentUser();
    }

    private void filterCurrentUser() {
        PCUser user = DB_link.getCachedUser();
        // i-- repeats the index after a removal so the element that shifted into it is also
        // checked; with [me, me, other] both me entries go, leaving [other].
        for(int i = 0; i < shares.size(); i++) {
            if(shares.get(i).getToUserId() == user.userid) {
                shares.remove(shares.get(i));
                i--;
            }
        }
    }
}
