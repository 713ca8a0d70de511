/*
 * Abstract Android screen that shows who a folder is shared with and lets the user change a
 * share's permissions, invite people or stop shares, while subclasses supply the share list,
 * deletion text, permission widgets and sharing rules through the abstract hooks. onCreate injects
 * dependencies, reads the folder id from the intent and builds the views, or shows an error dialog
 * when the folder is not found. onResume loads the shares and subscribes to the diff streams and
 * SharesClient events, and onPause releases them, so the two must stay paired. changePermissions
 * sends the shared permissions field, and changedPermissionsListener reads that same field to
 * update the list row.
 */
package com.jallevo.shares;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.jallevo.R;
import com.jallevo.abstraction.networking.clients.SharesClient;
import com.jallevo.account.User;
import com.jallevo.adapters.PCFolderSettingsAdapter;
import com.jallevo.graph.MainUserSessionComponent;
import com.jallevo.holders.ShareUsersHolder;
import com.jallevo.library.BaseActivity;
import com.jallevo.library.clients.user.BusinessUsersManager;
import com.jallevo.library.constants.Constants;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.graph.BaseApplicationComponent;
import com.jallevo.library.graph.components.ComponentDelegate;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.utils.ContentActions;
import com.jallevo.library.utils.DialogUtils;
import com.jallevo.library.utils.MobileinnoNetworking;
import com.jallevo.library.utils.SLog;
import com.jallevo.library.utils.SettingsUtils;
import com.jallevo.library.utils.ToolBarUtils;
import com.jallevo.networking.subscribe.SubscriptionStreamsProvider;
import com.jallevo.rate.RateTheAppController;
import com.jallevo.utils.TrackingUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Also acts as the adapter's popup-menu listener, so row actions from the share list come back
 * through changePermission and deleteShare.
 */
public abstract class ManageSharesActivity extends BaseActivity implements PCFolderSettingsAdapter.PopupMenuClickListener {


    @Inject
    protected DBHelper DB_link;
    @Inject
    protected RateTheAppController rateTheAppController;

    public static final String EXTRA_FOLDER_ID = "folder_id";


    protected PCFile currentfolder;
    protected RadioButton rbManage;
    /**
     * Permission value sent by changePermissions and decoded again when the change succeeds:
     * values 1 to 7 count as edit rights and values above 8 as manage rights.
     */
    protected int permissions;
    protected RadioGroup rgPermissions;

    protected RadioButton rbEdit;

    protected RadioButton rbView;
    protected TextView tvOwner;
    protected List<ShareUsersHolder> shares;
    protected LinearLayout permissionsContainer;
    protected Button btnChange;
    /**
     * Requested folder id from the intent, kept because setupShares moves currentfolder through
     * parent folders and must restore it afterwards.
     */
    protected long folder_id;
    protected AlertDialog dialogChangeShare;
    protected PCFolderSettingsAdapter userSharesAdapter;
    protected TextView tvSharedWith;
    protected ProgressDialog progress;
    /**
     * Reset to false each time the change-permissions dialog opens.
     */
    protected Boolean permissionsChanged = false;
    private ListView lvShares;

    private TextView tvName;
    private TextView tvOwnerLabel;
    private LinearLayout llChangeShare;

    private AlertDialog confirmDialog;

    @Inject
    protected SubscriptionStreamsProvider subscriptionStreamsProvider;

    private Subscription shareSubscription;
    private Subscription fileOperationSubscription;


    @Inject
    protected SharesClient sharesClient;


    /**
     * Injection runs first so that sharesClient and subscriptionStreamsProvider are set before
     * onResume uses them.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @NonNull User user) {
        //Instantiates the injection graph
        ComponentDelegate<MainUserSessionComponent> componentDelegate = new ComponentDelegate<>(this, MainUserSessionComponent.class);
        MainUserSessionComponent component = componentDelegate.component();
        component.createSharesComponent().inject(this);

        TrackingUtils.sendScreen("Manage Shares", savedInstanceState);
        // -1 is the default when the extra is absent, so starting this screen without a folder id
        // throws instead of showing an empty screen.
        folder_id = getIntent().getLongExtra(EXTRA_FOLDER_ID, -1L);
        if(folder_id == -1)
            throw new IllegalArgumentException("No folder id supplied");
        currentfolder = getFolder(folder_id);

        // When the folder lookup fails, setContentView and initUI are skipped and the views stay
        // null, which is why onResume and onPrepareOptionsMenu check currentfolder before touching
        // them.
        if (currentfolder == null) {
            showErrorDialog();
        } else {
            setContentView(R.layout.manage_shares_layout);
            initUI();
            initMechanics();
            setupToolbar();
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        ToolBarUtils.setupActionBar(getSupportActionBar());
        getSupportActionBar().setTitle(getString(R.string.share_options));
    }


    @Override
    public void onResume() {
        super.onResume();
        if (currentfolder != null)
            setupShares();
        // Listeners start even without a folder because stopDiffListeners in onPause unsubscribes
        // without a null check.
        startDiffListeners();
        // Registered here and unregistered in onPause, so SharesClient events reach this screen
        // only while it is in the foreground.
        sharesClient.register(loadTeamsAndUsersListener, 0);
        sharesClient.register(changedPermissionsListener, 0);
    }


    @Override
    protected void onPause() {
        stopDiffListeners();
        sharesClient.unregister(loadTeamsAndUsersListener);
        sharesClient.unregister(changedPermissionsListener);
        super.onPause();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.manage_shares_actions, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // Without a folder, canShare and getSharesForStop have nothing to work on, so both actions
        // are hidden.
        if(currentfolder == null) {
            menu.findItem(R.id.action_stop_folder_share).setVisible(false);
            menu.findItem(R.id.action_share_folder).setVisible(false);
        }

        else {
            menu.findItem(R.id.action_share_folder).setVisible(canShare());
            menu.findItem(R.id.action_stop_folder_share).setVisible(hasSharesForStop());
        }
        return true;
    }

    /**
     * Any exception from getSharesForStop, including MissingShareException, is logged and simply
     * hides the stop action.
     */
    private boolean hasSharesForStop(){
        boolean hasSharesForStop = false;
        try {
            if (getSharesForStop().size() > 0) {
                hasSharesForStop = true;
            }
        } catch (Exception ex ) {
            ex.printStackTrace();
        }
        return hasSharesForStop;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            case R.id.action_share_folder:
                inviteToFolder(currentfolder);
                handled = true;
                break;
            case R.id.action_stop_folder_share:
                // Passes the whole current share list rather than the getSharesForStop subset.
                confirmDeleteShares(shares);
                handled = true;
                break;
            default:
                // Other items, such as the Up arrow, are handed to ContentActions, which decides
                // whether they were handled.
                handled = ContentActions.Navigation.actUpAsBack(this, item);
                break;
        }

        return handled;
    }

    private void inviteToFolder(PCFile folder) {
        Intent intent = new Intent(ManageSharesActivity.this, InviteToFolderActivity.class);
        intent.putExtra("EXTRA_FOLDER", folder);
        // Request code 1337 is matched in onActivityResult.
        startActivityForResult(intent, 1337);
    }

    /**
     * Needs currentfolder to be non-null and the layout to be set, both of which onCreate
     * guarantees before calling it.
     */
    public void initUI() {
        tvName = (TextView) findViewById(R.id.tvFolderName);
        tvName.setText(currentfolder.name);

        tvOwner = ((TextView) findViewById(R.id.tvOwner));
        tvOwnerLabel = ((TextView) findViewById(R.id.ownerLabel));

        lvShares = (ListView) findViewById(R.id.lvUsers);
        tvSharedWith = (TextView) findViewById(R.id.tvSharedWith);

        permissionsContainer = (LinearLayout) findViewById(R.id.permissions_container);
        initPermissionsContainer();
    }

    public void initMechanics() {
        initChangeShareDialog();
    }

    /**
     * Loads the shares, and while the list is empty it reloads them and moves currentfolder up to
     * its parent, stopping once shares appear or the parent lookup returns null. It then restores
     * currentfolder from folder_id so the UI still describes the requested folder. A
     * MissingShareException shows a progress dialog and asks BusinessUsersManager to load users
     * and teams, and loadTeamsAndUsersListener then dismisses it and runs this method again.
     */
    public void setupShares() {
        try {

            shares = getAllShares();
            if(shares != null) {
                while (shares.size() == 0 && currentfolder != null) {
                    shares = getAllShares();
                    currentfolder = getFolder(currentfolder.parentfolder_id);
                }
            }
            currentfolder = getFolder(folder_id);

            if (currentfolder != null) {
                initPermissionsContainer();
                initShareUi();
                initUserSharesAdapter();
            }
        } catch (SharesClient.MissingShareException ex) {
            ex.printStackTrace();
            // Dismissing any earlier dialog first keeps repeated failures from stacking progress
            // dialogs.
            if (progress != null) {
                progress.dismiss();
            }
            progress = ProgressDialog.show(ManageSharesActivity.this, getString(R.string.action_loading), getString(R.string.please_wait), true);
            ((BaseApplicationComponent.Holder)getApplication()).getApplicationComponent().getBusinessUsersManager().loadUsersAndTeams();
        }
    }

    private void initUserSharesAdapter(){
        // The list is shown only when there is at least one share and the folder is either owned
        // by the user or manageable by them.
        if ((shares != null) && (shares.size() > 0 && (currentfolder.canManage || currentfolder.isMine))) {
            lvShares.setVisibility(View.VISIBLE);
            tvSharedWith.setVisibility(View.VISIBLE);
            userSharesAdapter = new PCFolderSettingsAdapter(this, shares, currentfolder.isMine, this);
            lvShares.setAdapter(userSharesAdapter);
        } else {
            lvShares.setVisibility(View.GONE);
            tvSharedWith.setVisibility(View.GONE);
        }
    }

    /**
     * Built once from initMechanics, then reused by every showChangePermissionsDialog call, which
     * only changes which options are visible and what they show.
     */
    private void initChangeShareDialog() {
        llChangeShare = (LinearLayout) getLayoutInflater().inflate(R.layout.share_permissions_dialog_layout, null);
        rgPermissions = (RadioGroup) llChangeShare.findViewById(R.id.radioPermisions);
        rbEdit = (RadioButton) llChangeShare.findViewById(R.id.radioEdit);
        rbView = (RadioButton) llChangeShare.findViewById(R.id.radioView);
        rbManage = (RadioButton) llChangeShare.findViewById(R.id.radioManage);
        btnChange = (Button) llChangeShare.findViewById(R.id.btn_change);
        btnChange.setText(getResources().getString(R.string.btn_change).toUpperCase());

        final AlertDialog.Builder shareDialogBuilder = new AlertDialog.Builder(this);
        shareDialogBuilder.setView(llChangeShare);
        dialogChangeShare = shareDialogBuilder.create();
        dialogChangeShare.setCanceledOnTouchOutside(true);
    }

    public void showChangePermissionsDialog(ShareUsersHolder shareItem) {
        permissionsChanged = false;
        // The Manage option appears only when both the signed-in account and the selected share
        // are business ones.
        if (SettingsUtils.isBusinessAccount() && shareItem.isBusiness()) {
            rbManage.setVisibility(View.VISIBLE);
        } else {
            rbManage.setVisibility(View.GONE);
        }
        setChangePermissionsDialog(shareItem);
        DialogUtils.showDialog(this, dialogChangeShare);
    }

    public void changePermissions(ShareUsersHolder shareItem) {
        // Offline, only a toast is shown and nothing is sent. Online, success is reported later
        // through changedPermissionsListener.
        if (!MobileinnoNetworking.haveInternet()) {
            Toast.makeText(ManageSharesActivity.this, "this action requires internet connection", Toast.LENGTH_SHORT).show();
        } else {
             sharesClient.changePermissions(shareItem, permissions);
        }
    }

    public File getFileFromCache(PCFile file) {
        File cacheDir = new File(Constants.TempPath);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        File directoryInCache = new File(cacheDir, file.id);
        File fileInCache = null;
        if (directoryInCache.exists() && directoryInCache.isDirectory()) {
            fileInCache = new File(directoryInCache, file.name);
            if (!fileInCache.exists()) {
                SLog.d("fileCache", "File does not exists");
                fileInCache = null;
            } else {
                long modifiedTime = fileInCache.lastModified() / 1000;
                SLog.d("fileCache - modifiedTime", "" + modifiedTime);
                if (file.modified > modifiedTime) {
                    fileInCache = null;
                    SLog.d("fileCache", "file modified");
                }
            }
        } else {
            SLog.d("fileCache", "Directory does not exists");
        }
        return fileInCache;

    }


    /**
     * Any share or business-share diff reloads the list and the menu. From file operations only a
     * reset does. Both reload on the main thread: diffs arrive on the subscription's thread.
     */
    public void startDiffListeners() {

        shareSubscription = Observable.merge(subscriptionStreamsProvider.shareOperations(), subscriptionStreamsProvider.businessShareOperations())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(diffEntry -> {
            setupShares();
            // Re-runs onPrepareOptionsMenu so the share and stop actions follow the updated share
            // list.
            invalidateOptionsMenu();
        });

        fileOperationSubscription = subscriptionStreamsProvider.fileOperations().observeOn(AndroidSchedulers.mainThread()).subscribe(fileOperationDiffEntry -> {
                if (fileOperationDiffEntry.eventType().equals("reset")) {
                    setupShares();
                }
        });

    }


    /**
     * Relies on startDiffListeners having run, which onResume always does before the matching
     * onPause.
     */
    public void stopDiffListeners() {
        shareSubscription.unsubscribe();
        fileOperationSubscription.unsubscribe();
    }


    /**
     * A new dialog is built on every call. OK asks SharesClient to stop the given shares and
     * closes the screen straight away, without waiting for a result.
     */
    public void confirmDeleteShares(final List<ShareUsersHolder> sharesList) {

        final LinearLayout llConfirmDelete = (LinearLayout) getLayoutInflater().inflate(R.layout.confirm_stop_access_dialog, null);

        final AlertDialog.Builder confirmAction = new AlertDialog.Builder(this);
        Button btnOk = (Button) llConfirmDelete.findViewById(R.id.btn_ok);
        Button btnCancel = (Button) llConfirmDelete.findViewById(R.id.btn_cancel);
        btnCancel.setText(getString(R.string.cancel_label).toUpperCase());
        TextView tvMessage = (TextView) llConfirmDelete.findViewById(R.id.message);
        confirmAction.setView(llConfirmDelete);
        tvMessage.setText(getDeletionMessage(sharesList));

        confirmDialog = confirmAction.create();
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharesClient.stopShares(sharesList);
                confirmDialog.dismiss();
                finish();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });

        DialogUtils.showDialog(this, confirmDialog);
    }

    /**
     * Shown when the folder from the intent is not found; OK closes the screen because there is
     * nothing to manage.
     */
    private void showErrorDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        // Setting Dialog Title
        alertDialog.setTitle(getResources().getString(R.string.folder_not_exits));

        // Setting Dialog Message
        alertDialog.setMessage(getResources().getString(R.string.folder_not_exits_message));

        // Setting OK Button

        alertDialog.setPositiveButton(getResources().getString(R.string.ok_label), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        // Showing Alert Message
        alertDialog.create().show();
    }

    /**
     * Chooses the screen before one is started: an owned folder opens the outgoing-share screen,
     * and anything else, including a folder that is not found, opens the incoming-share screen.
     */
    public static Class<? extends ManageSharesActivity> getClassForFolder(long folderId){
        Class<? extends ManageSharesActivity> targetClass = null;
        PCFile baseFolder = getFolder(folderId);
        if (baseFolder != null && baseFolder.isMine){
            targetClass = ManageOutgoingShareActivity.class;
        } else {
            targetClass = ManageIncomingShareActivity.class;
        }
        return targetClass;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful invite refreshes the menu and lets the rating controller decide
        // whether to prompt.
        if (requestCode == 1337 && resultCode == RESULT_OK) {
            invalidateOptionsMenu();
            rateTheAppController.openRateTheAppIfNeeded(getSupportFragmentManager());
        }
    }

    /**
     * May throw MissingShareException, which setupShares handles by loading business users and
     * teams and retrying.
     */
    protected abstract List<ShareUsersHolder> getAllShares() throws SharesClient.MissingShareException;

    /**
     * A non-empty result makes the stop-sharing action visible.
     */
    protected abstract List<ShareUsersHolder> getSharesForStop() throws SharesClient.MissingShareException;

    protected abstract String getDeletionMessage(List<ShareUsersHolder> shares);

    protected abstract void initShareUi();

    /**
     * Called both from initUI and again from every setupShares refresh, so implementations must
     * cope with running repeatedly.
     */
    protected abstract void initPermissionsContainer();

    protected abstract boolean canShare();

    protected abstract void setChangePermissionsDialog(ShareUsersHolder shareItem);

    protected abstract String getOwner();

    /**
     * Adapter row callbacks route to the same dialogs that the menu actions use.
     */
    @Override
    public void changePermission(ShareUsersHolder share) {
        showChangePermissionsDialog(share);
    }

    @Override
    public void deleteShare(ArrayList<ShareUsersHolder> share) {
        confirmDeleteShares(share);
    }


    //region Event Listeners

    private final SharesClient.SharePermissionsChangedEvent.Listener changedPermissionsListener = new SharesClient.SharePermissionsChangedEvent.Listener() {
        @Override
        public void onEvent(SharesClient.SharePermissionsChangedEvent event) {
            ShareUsersHolder shareItem = event.getShareItem();
            // Decodes the permissions field that was sent: for example, 4 grants create, modify
            // and delete without manage, and 12 grants manage only.
            boolean hasEdit = permissions > 0 && permissions < 8;
            boolean hasManage = permissions > 8;
            Toast.makeText(com.jallevo.shares.ManageSharesActivity.this, R.string.action_permission_success, Toast.LENGTH_SHORT).show();
            shareItem.setCanCreate(hasEdit);
            shareItem.setCanModify(hasEdit);
            shareItem.setCanDelete(hasEdit);
            shareItem.setCanManage(hasManage);
            // Redraws the list with the updated flags on the item returned by the event.
            userSharesAdapter.notifyDataSetChanged();
        }

    };

    private BusinessUsersManager.LoadUsersAndTeamsEvent.Listener loadTeamsAndUsersListener = new BusinessUsersManager.LoadUsersAndTeamsEvent.Listener() {
        @Override
        public void onEventMainThread(BusinessUsersManager.LoadUsersAndTeamsEvent event) {
            // Fires after the user and team load started by setupShares, which then tries to build
            // the share list again.
            if (progress != null) {
                progress.dismiss();
            }
            setupShares();
        }
    };

    //endregion

    private static PCFile getFolder(long folderId){
        // Static, so that getClassForFolder can look up a folder before any instance of the screen
        // exists.
        return DBHelper.getInstance().getFolderById(folderId, true, false, true);
    }
}
