/*
 * Activity that lists the contents of one folder from the local database in DB_link and lets the
 * user open folders and files, select rows, create folders, upload files and take part in the
 * first account sync. onCreate either restores a saved back stack or reads the start folder from
 * the intent. On a fresh launch it also counts launches per user to decide on tutorials. It then
 * calls initUI, initMechanics and getAuthUserDetails. getAuthUserDetails refreshes the cached user
 * and, unless the language changed, reaches initFolders and fetchFolders, which pick the folder to
 * show. When the base class reports a new current folder through currentFolderSetCallback,
 * setFolder refills currentDataset, which backs folderAdapter. Between onResume and onPause the
 * activity listens for folder-creation events and for sync states, which drive a progress dialog.
 * Uploads run from endUploadFileSequence through a duplicate-name prompt to checkFileChecksum or
 * setForUpload, which queues a background task.
 */
package com.jallevo;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.NotificationCompat;
import android.view.ActionMode;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jallevo.library.networking.task.BackgroundTasksManager2;
import com.jallevo.abstraction.menu.MenuActivity;
import com.jallevo.networking.subscribe.DiffSyncState;
import com.jallevo.networking.subscribe.PCloudSubscriptionManager;
import com.jallevo.abstraction.networking.tasks.copyfolder.CopyFolderResponseHandlerTask;
import com.jallevo.abstraction.networking.tasks.getfilebychecksum.GetFileByChecksumResponseHandlerTask;
import com.jallevo.abstraction.services.FileObserversService;
import com.jallevo.abstraction.services.FolderResyncService;
import com.jallevo.abstraction.views.activies.PCFolderActivity;
import com.jallevo.adapters.PCFolderAdapter;
import com.jallevo.autoupload.AutoUploadClient;
import com.jallevo.library.BaseApplication;
import com.jallevo.library.clients.ThumbsClient;
import com.jallevo.library.folderpicker.FolderPickerActivity;
import com.jallevo.library.model.LinkRequestData;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.model.PCThumbLink;
import com.jallevo.library.model.ThumbType;
import com.jallevo.library.model.PCUser;
import com.jallevo.library.networking.ResponseHandlerTask;
import com.jallevo.library.networking.ResultHandler;
import com.jallevo.library.networking.folders.CreateFolderEvent;
import com.jallevo.library.networking.subscribe.BackgroundTasksService;
import com.jallevo.graph.MainApplicationComponent;
import com.jallevo.library.networking.task.PCBackgroundTaskInfo;
import com.jallevo.library.networking.task.TaskTarget;
import com.jallevo.library.networking.task.getthumbmultiple.GetThumbsLinksResponseHandlerTask;
import com.jallevo.library.networking.task.userinfo.UserInfoResponseHandlerTask;
import com.jallevo.library.utils.ContentActions;
import com.jallevo.library.utils.DialogUtils;
import com.jallevo.library.utils.MobileinnoNetworking;
import com.jallevo.library.utils.PCDialogDataHolder;
import com.jallevo.library.utils.SLog;
import com.jallevo.library.utils.SelectionUtils;
import com.jallevo.library.utils.SettingsUtils;
import com.jallevo.library.widget.CheckableRelativeLayout;
import com.jallevo.library.widget.InfoDialog;
import com.jallevo.library.widget.OnCheckedChangeListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Builds on PCFolderActivity for navigation, the back stack and action mode. It implements
 * OnCheckedChangeListener so that checking rows starts or ends the action mode, and
 * RecyclerListener so that recycled rows are unchecked.
 */
@Deprecated
public class HomeFolderActivity extends PCFolderActivity implements OnCheckedChangeListener, AbsListView.RecyclerListener {

    public static final String TAG = "HomeFolderActivity";
    /**
     * Intent extra holding a long folder id. It is read with a default of 0 whenever no saved back
     * stack is restored.
     */
    public static final String EXTRA_ROOT_FOLDER = "HomeRootFolder";
    /**
     * Intent extra holding a serialized PCFile. When present, fetchFolders opens the folder with
     * this file's folderId instead of startFolderId.
     */
    public static final String EXTRA_ROOT_FOLDER_LIST = "LinkRootFolder";

    /**
     * Static, so it is shared by every instance. The next onResume shows the tutorial at
     * tutorialPosition and then clears the flag.
     */
    public static boolean startTutorial = false;

    /**
     * Backs folderAdapter. setFolder clears and refills this same list instead of replacing it, so
     * the adapter keeps its reference, and click positions index straight into it.
     */
    public ArrayList<PCFile> currentDataset = new ArrayList<PCFile>();
    public PCFolderAdapter folderAdapter;

    /**
     * The folder last passed to currentFolderSetCallback. The waiting thread started there polls
     * this field's isLoading.
     */
    private PCFile current;

    private ListView lvFolderList;
    private TextView tvEmptyFolder;
    private ProgressBar pbLoadFolder;

    private EditText etFolderName;

    /**
     * Stays 0 unless the intent supplies a value. It is used only when there is no current folder
     * and no root.
     */
    private long startFolderId = 0;

    private AdapterView.OnItemLongClickListener listLongClickListener;
    private AdapterView.OnItemClickListener listClickListener;

    /**
     * Rebuilt by initAddNewDialogs each time the new-folder action is chosen, together with
     * etFolderName.
     */
    private AlertDialog dialogChooseNewFolderName;

    NotificationCompat.Builder notifBuilder;

    /**
     * Keeps the no-internet dialog in initFolders to one showing per instance.
     */
    public boolean warningShowed = false;
    /**
     * onCopyFolderResult pastes only while this is non-null. A pasteFolder failure that carries no
     * data resets it to null.
     */
    private PCFile folderForCopy = null;

    private PCloudSubscriptionManager subscriptionManager;
    /**
     * Created in onCreate. The subscription below ties it to the sync stream only from onResume to
     * onPause, so sync states that arrive while paused never reach it.
     */
    private HomeSyncListener initialSyncListener;
    private Subscription initialSyncSubscription;

    /**
     * Comes from EXTRA_ROOT_FOLDER_LIST or from the saved "currentRoot". When non-null,
     * fetchFolders starts from its folderId.
     */
    private PCFile root = null;

    /**
     * True when the launch intent carries EXTRA_AUTH. The orientation stays locked until
     * fetchFolders first runs without a current folder; it then restores reqOrient and clears this
     * flag.
     */
    public boolean auth  = false;
    /**
     * Set only on a fresh launch that passes the cached-user check, so the first onResume calls
     * getAuthUserDetails a second time and then clears it.
     */
    public boolean create = false;

    /**
     * Taken in onCreate before the auth branch locks the orientation, so that fetchFolders can put
     * back what the activity asked for.
     */
    public int reqOrient;
    /**
     * Preference key for the launch counter. On a fresh launch the user id is appended, so user 42
     * gets this prefix followed by "42", and each user is counted separately.
     */
    private String flagInstantDialog = "PCInsUpl";

    /**
     * Launch counts at which onCreate considers a tutorial: tutorial 0 at 3 and 128, tutorial 1 at
     * 9 and tutorial 2 at 12. Other counts show nothing.
     */
    private final int showInstantTut1 = 3;
    private final int showInviteTut1 = 9;
    private final int showShareTut1 = 12;
    private final int showInstantTut2 = 128;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        SLog.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);

        // The side-menu home entry pops the back stack to its first folder, ends any action mode
        // through onChangingPage and closes the drawer.
        homeOnClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popToFirst();
                onChangingPage();
                drawerLayout.closeDrawer(Gravity.START);
            }
        };

        tvMyPcloud.setOnClickListener(homeOnClick);

        // Read before any setRequestedOrientation call below, so it holds the activity's own
        // setting and not the auth lock.
        reqOrient = getRequestedOrientation();

        // After recreation, the saved "bsArray" back stack decides the folder. With it,
        // startFolderId becomes 0 and root comes from the saved state. Without it, both come from
        // the intent as on a fresh launch.
        if (savedInstanceState != null) {
            @SuppressWarnings("unchecked")
            ArrayList<PCFile> bsArray = (ArrayList<PCFile>) savedInstanceState.getSerializable("bsArray");

            if (bsArray == null) {
                startFolderId = getIntent().getLongExtra(EXTRA_ROOT_FOLDER, 0);

                root = (PCFile) getIntent().getSerializableExtra(EXTRA_ROOT_FOLDER_LIST);
            } else {
                importBackStack(bsArray);

                root = (PCFile) savedInstanceState.getSerializable("currentRoot");

                startFolderId = 0;
                SLog.d("newbsArray", bsArray.size());
                SLog.d("newbsArrayC", startFolderId);

            }

            // A tutorial that was on screen before recreation is shown again at the same position.
            if(tutorialShowing) {
                showTutorialDialog(tutorialPosition, false);
            }

        } else {

            PCUser user = DB_link.getCachedUser();

            // Without a cached user, the activity finishes and onCreate ends here. The UI, the
            // listeners and the services below are not set up on this path.
            if(user == null) {
                finish();
                return;
            }

            // String form of the user id, used to build every per-user preference key read below.
            String user_id = "" + user.userid;

            flagInstantDialog = flagInstantDialog + user_id;

            create = true;
            auth = getIntent().getBooleanExtra(EXTRA_AUTH, false);

            // A launch coming from login locks the orientation and does not count toward the
            // tutorial launches.
            if (auth) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
            } else {

                // Worked case: a stored count of 2 becomes 3 and matches showInstantTut1. Tutorial
                // 0 then appears only if the "IAFIx" key for this user still holds its default of
                // -1. startAutoUpload reads that same key as its target folder.
                int launchCount = getSettings().getInt(flagInstantDialog, 0);

                launchCount++;

                // Only exact matches trigger. The counter keeps rising, so each check runs only on
                // those particular launches; the 128th launch checks tutorial 0 a second time.
                if (launchCount == showInstantTut1 || launchCount == showInstantTut2) {

                    long target_folder_id = getSettings().getLong(user_id + "IAFIx", -1);
                    if (target_folder_id == -1)
                        showTutorialDialog(0, false);

                } else if (launchCount == showInviteTut1) {

                    // Tutorial 1 is skipped once the per-user "inv_" flag is true.
                    boolean alreadyShown = getSettings().getBoolean(user_id + "inv_", false);

                    if (!alreadyShown)
                        showTutorialDialog(1, false);


                } else if (launchCount == showShareTut1) {

                    // Tutorial 2 appears only while the database holds no shares.
                    if (DB_link.getAllSharesCount() == 0)
                        showTutorialDialog(2, false);

                }

                SLog.d("appStarted", launchCount);

                // The new count is stored even when no tutorial was shown, so the next launch
                // continues from it. commit writes synchronously before onCreate goes on.
                SharedPreferences.Editor editor = getSettings().edit();
                editor.putInt(flagInstantDialog, launchCount);
                editor.commit();
            }

            startFolderId = getIntent().getLongExtra(EXTRA_ROOT_FOLDER, 0);

            root = (PCFile) getIntent().getSerializableExtra(EXTRA_ROOT_FOLDER_LIST);
        }

        // initUI must come first because initMechanics and setRecyclerListener attach to the
        // lvFolderList that it looks up.
        initUI();

        initMechanics();

        // Offline this reaches initFolders at once. Online it does so after the user-info request
        // returns, unless the language changed.
        getAuthUserDetails();

        lvFolderList.setRecyclerListener(this);

        // Must be assigned here, because onStart and onResume both read it right after onCreate.
        subscriptionManager = (PCloudSubscriptionManager) BaseApplication.getInstance()
                .getSubscriptionManager();

        initialSyncListener = new HomeSyncListener();

        // Started on every onCreate that gets past the cached-user check, including after
        // recreation.
        Intent intent = new Intent(this, FolderResyncService.class);
        startService(intent);

    }

    @Override
    protected void onDestroy() {
        // The listener is still null when onCreate ended early for a missing user, hence the
        // check. Otherwise its progress dialog is dismissed before the activity goes away.
        if (initialSyncListener != null) {
            initialSyncListener.dismissDialog();
        }
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Scroll state, first visible row and choice mode go into state before state.save writes
        // it into the bundle. currentFolderSetCallback applies them again whenever state.listState
        // is non-null.
        state.listState = lvFolderList.onSaveInstanceState();
        state.listPosition = lvFolderList.getFirstVisiblePosition();
        state.listChoiceMode = lvFolderList.getChoiceMode();

        state.save(outState);
        SLog.d(TAG, "onSaveInstanceState: " + outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * user_id is only logged. The method starts BackgroundTasksService whatever the id.
     */
    public void startServices(String user_id) {
        SLog.d(TAG, "startService - user_id: " + user_id);

        SLog.d(TAG, "Starting service: " + BackgroundTasksService.class.getName());
        Intent startDiffService = new Intent(this, BackgroundTasksService.class);
        startService(startDiffService);
    }

    @Override
    public void onStart() {
        SLog.d(TAG, "onStart");
        super.onStart();

        // goingHome asks for a return to the top folder. Clearing it first means onRestart and
        // onStart pop at most once between them.
        if (goingHome) {
            goingHome = false;
            popToFirst();
        }

        // During a catchup the list is not reloaded here. endInitialSync loads it when the sync
        // ends. Otherwise the folder is reread from the database without starting services again.
        if (!subscriptionManager.isDoingCatchup()) {
            fetchFolders(false);
        }

        // The loading bar is hidden and the list re-enabled on every start, whether or not folders
        // were fetched above.
        pbLoadFolder.setVisibility(View.GONE);
        lvFolderList.setEnabled(true);
    }

    @Override
    public void onRestart() {
        SLog.d(TAG, "onRestart");
        super.onRestart();

        // onStart runs right after onRestart and checks the same flag. Because it is cleared here
        // first, the pop is not repeated there.
        if (goingHome) {
            goingHome = false;
            popToFirst();
        }
    }

    @Override
    public void onResume() {
        super.onResume();


        // Paired with onPause, which removes both the create-folder listener and the sync
        // subscription. Folder-creation results are handled only while the activity is in the
        // foreground.
        BaseApplication.getInstance().getDefaultEventDriver().registerSticky(createFolderListener, 0);
        // Sync states are delivered on the main thread because HomeSyncListener shows dialogs,
        // changes orientation and reloads the list.
        initialSyncSubscription = subscriptionManager.diffSyncState().observeOn(AndroidSchedulers.mainThread()).subscribe(initialSyncListener);

        // On a fresh launch getAuthUserDetails therefore runs twice, once in onCreate and once
        // here. It runs again on any resume while a catchup is in progress.
        if(create || subscriptionManager.isDoingCatchup()) {
            create = false;
            getAuthUserDetails();
        }

        if(startTutorial) {
            showTutorialDialog(tutorialPosition, false);
            startTutorial = false;
        }

    }


    @Override
    protected void onPause() {
        initialSyncSubscription.unsubscribe();
        BaseApplication.getInstance().getDefaultEventDriver().unregister(createFolderListener);
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();

        // The add actions are inflated before the folder actions, which fixes their order in the
        // menu.
        inflater.inflate(R.menu.home_folder_add_actions, menu);

        inflater.inflate(R.menu.home_folder_actions, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // Share and settings appear only for a non-root folder that canShare, so folderId 0 hides
        // both. The add action follows canCreate. With no current folder, the menu keeps its
        // inflated visibility.
        if (getCurrentFolder() != null) {
            boolean areExtraSettingsVisible = (getCurrentFolder().folderId != 0 && getCurrentFolder().canShare());

            menu.findItem(R.id.action_share).setVisible(areExtraSettingsVisible);
            menu.findItem(R.id.action_settings).setVisible(areExtraSettingsVisible);

            if (!getCurrentFolder().canCreate) {
                menu.findItem(R.id.action_add).setVisible(false);
            } else {
                menu.findItem(R.id.action_add).setVisible(true);
            }
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The item counts as consumed, including when a guard below returns early, unless the
        // default branch asks the superclass.
        boolean handled = true;

        int id = item.getItemId();

        // Guards for new-folder and upload only. With no folder the tap is swallowed silently.
        // Offline it shows a dialog. Without canCreate it shows a toast. Other items skip these
        // checks.
        if ((id == R.id.action_new_folder) || (id == R.id.action_upload_file)) {
            if (getCurrentFolder() == null) {
                return handled;
            }

            if (!MobileinnoNetworking.haveInternet()) {
                InfoDialog.makeDialog(this, getString(R.string.error_no_inet), getString(R.string.ok_label), true);
                return handled;
            }

            if (!getCurrentFolder().canCreate) {
                Toast.makeText(this, R.string.error_no_permission, Toast.LENGTH_SHORT).show();
                return handled;
            }
        }

        PCFile currentFolder = getCurrentFolder();


        switch (id) {

            case R.id.action_new_folder:

            // The dialog and its EditText are rebuilt on each use. The default name is selected so
            // that typing replaces it.
            initAddNewDialogs();

                etFolderName.setText("New Folder");
                etFolderName.selectAll();

                DialogUtils.showDialog(this, dialogChooseNewFolderName);

                break;

            case R.id.action_share:

                // folderId 0 cannot be shared. Inviting also needs the folder to be the user's own
                // or to grant canManage.
                if (currentFolder.folderId == 0) {

                    InfoDialog.makeDialog(this, getString(R.string.error_cant_share_root), getString(R.string.ok_label));

                } else {
                    if (!currentFolder.isMine && !currentFolder.canManage) {
                        Toast.makeText(this, R.string.error_share_own, Toast.LENGTH_SHORT).show();
                    } else {
                        inviteToFolder(currentFolder);
                    }
                }

                break;

            case R.id.action_settings:

                goSeeSettings(currentFolder.folderId);

                break;

            case R.id.action_upload_file:

                // Images and other files target the current folder's id. Taking a picture passes
                // -1, the value that endUploadFileSequence replaces with the current folder id, or
                // 0 when there is none.
                Dialog dlg = DialogUtils.createUploadDialog(this, new DialogUtils.UploadDialogActionCallback() {
                    @Override
                    public void uploadImages() {
                        startUploadFileSequence((byte) 2, getCurrentFolder().folderId);
                    }

                    @Override
                    public void uploadOtherFiles() {
                        startUploadFileSequence((byte) 1, getCurrentFolder().folderId);

                    }

                    @Override
                    public void takePicture() {
                        startUploadFileSequence((byte) 4, -1);

                    }
                });

                DialogUtils.showDialog(this, dlg);

                break;

            default:

                // Items not handled here, such as drawer toggles, go to the superclass, which
                // decides what is returned.
                handled = super.onOptionsItemSelected(item);

                break;
        }

        return handled;
    }

    @Override
    public void initUI() {

        //folder stuff
        lvFolderList = (ListView) findViewById(R.id.lv_folder_list);

        // The selector is drawn on top on every API level. The custom state drawable is set only
        // from Honeycomb on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            lvFolderList.setDrawSelectorOnTop(true);
            lvFolderList.setSelector(R.drawable.folder_item_states);
        } else {
            lvFolderList.setDrawSelectorOnTop(true);
        }

        //folder stuff
        pbLoadFolder = (ProgressBar) findViewById(R.id.pbFolder);
        tvEmptyFolder = (TextView) findViewById(R.id.tv_empty);
    }

    private void initAddNewDialogs() {
        // The builder gets an AppCompat light themed context so that the dialog is styled
        // regardless of the activity theme.
        AlertDialog.Builder getNewFolderNameBuilder = new AlertDialog.Builder(
                new ContextThemeWrapper(this, R.style.Theme_AppCompat_Light)
        );
        getNewFolderNameBuilder
                .setTitle(R.string.action_enter_folder_name);

        etFolderName = new EditText(this);
        etFolderName.setText("New Folder");
        getNewFolderNameBuilder.setView(etFolderName);

        getNewFolderNameBuilder.setPositiveButton(R.string.ok_label,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int whichButton) {

                        // The entered text is shown in a toast and passed unchanged to
                        // createNewFolder. Empty or duplicate names are not checked here.
                        String value = etFolderName.getText().toString();
                        Toast.makeText(HomeFolderActivity.this, value, Toast.LENGTH_SHORT).show();

                        createNewFolder(value);
                    }
                });

        getNewFolderNameBuilder.setNegativeButton(R.string.cancel_label,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int whichButton) {

                        dialog.dismiss();
                    }
                });

        dialogChooseNewFolderName = getNewFolderNameBuilder.create();
        dialogChooseNewFolderName.setCanceledOnTouchOutside(true);

        dialogChooseNewFolderName.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // When the dialog shows, the keyboard is forced open and then aimed at the name
                // field, so typing can begin without tapping it.
                InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                mgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
                mgr.showSoftInput(etFolderName, InputMethodManager.SHOW_FORCED);
            }
        });

        dialogChooseNewFolderName.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Dismissing toggles the soft input again to put away the keyboard that was forced
                // open when the dialog was shown.
                InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                mgr.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
            }
        });
    }

    @Override
    public void initMechanics() {
        //notification builder

        notifBuilder = new NotificationCompat.Builder(this);

        // FILE LISTING LISTENERS
        listClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Three cases. With no checked rows and lastCheck set, the tap that unchecked the
                // last row only clears the flag and opens nothing. With no checked rows otherwise,
                // the item is opened. With rows checked, nothing happens here, because in
                // multi-choice mode the tap changes the selection.
                if (folderAdapter != null) {
                    SLog.d(TAG, "OnItemClickListener - lastCheck: " + filesActionCallback.isLastCheck());
                    if (lvFolderList.getCheckedItemCount() == 0 && filesActionCallback.isLastCheck()) {

                        SLog.d(TAG, "OnItemClickListener - EXIT_CHECK_MODE");
                        filesActionCallback.setLastCheck(false);
                    } else if (lvFolderList.getCheckedItemCount() <= 0) {
                        SLog.d(TAG, "OnItemClickListener - ENTER_MODE");
                        final PCFile clickedFile = currentDataset.get(position);

                        // Clearing the saved list state and choice mode stops
                        // currentFolderSetCallback from putting the old scroll and checks onto the
                        // folder being opened.
                        state.listState = null;
                        state.listChoiceMode = AbsListView.CHOICE_MODE_NONE;

                        // A folder becomes the current folder, with the first visible row stored
                        // so that coming back can return to it. A file is opened with the
                        // thumbnail links already loaded for this folder.
                        if (clickedFile.isFolder) {
                            if (!isInCopySequence()) {
                                folderAdapter.notifyDataSetChanged();
                            }
                            //set folder
                            setCurrentFolder(clickedFile, lvFolderList.getFirstVisiblePosition());
                            //the list will be loaded from the current folder callback
                        } else {
                            //here we should open the file
                            openHFFile(clickedFile, getCurrentFolder().folderId, false, false, folderAdapter.getThumbLinks());
                            folderAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        };

        lvFolderList.setOnItemClickListener(listClickListener);

        listLongClickListener = new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                boolean handled = true;
                // Only checkable rows start a selection. The list switches to multi-choice and the
                // pressed row's check is inverted. For other views the method returns false and
                // the long click is not consumed.
                if (view instanceof CheckableRelativeLayout) {
                    lvFolderList.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);

                    lvFolderList.setItemChecked(position, !((Checkable) view).isChecked());

                    SLog.d(TAG, "OnItemLongClickListener - getCheckedItemPositions(): " + lvFolderList.getCheckedItemPositions());
                    SLog.d(TAG, "OnItemLongClickListener - MODE: " + lvFolderList.getChoiceMode());
                } else {
                    handled = false;
                }

                return handled;
            }
        };

        lvFolderList.setOnItemLongClickListener(listLongClickListener);

        // Worked cases: with tasks pending or running the flag is true; with none pending and 2
        // failed it is false; with none pending and 0 failed it is true.
        if (!BaseApplication.getInstance().getBackgroundTasksManager().hasPendingOrRunning()) {
            setAllTaskFinished(BaseApplication.getInstance().getBackgroundTasksManager().getFailedCount() != 0 ? false : true);
        } else {
            setAllTaskFinished(true);
        }
    }

    public void getAuthUserDetails() {
        // Offline, the cached user is trusted as it is and folders load from the database straight
        // away.
        if (!MobileinnoNetworking.haveInternet()) {
            initFolders();
        } else {

            ResultHandler userInfoHandler = new ResultHandler() {
                @Override
                public void onSuccess(Object data) {

                    PCUser authUser = (PCUser) data;

                    SLog.d("userinfo", authUser.email);
                    SLog.d("userinfo locale", authUser.lang);

                    // The fresh user replaces the cached one before the language check, so a
                    // restarted activity finds the updated record.
                    DB_link.IOReplaceCachedUser(authUser);

                    BaseApplication app = (BaseApplication) getApplication();

                    // True when the user's server language differs from the one in use. The
                    // activity is then relaunched so that its resources load in the new language.
                    boolean serverUpdatedLocale = app.setLocale(authUser.lang);

                    if (serverUpdatedLocale) {
                        //new activity instance for starting the locale change
                        Intent goHome = new Intent(HomeFolderActivity.this, HomeFolderActivity.class);
                        goHome.putExtra(MenuActivity.EXTRA_LAYOUT, R.layout.home_folder);
                        // NEW_TASK with CLEAR_TASK drops this task's activities and starts a
                        // single new instance of this activity at its root.
                        goHome.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(goHome);

                        finish();

                    } else {
                        initFolders();
                    }

                }

                @Override
                public void onFailure(Object data) {

                    // On failure the message is only logged. The folder list still loads from the
                    // database through initFolders.
                    String message = "Could not get your user info! Please check your internet connection!";

                    SLog.d("user info error", message);
                    initFolders();
                }

            };

            UserInfoResponseHandlerTask UserInfoTask = new UserInfoResponseHandlerTask(userInfoHandler, DB_link.getAccessToken());
            APIConnector.execute(UserInfoTask);
        }
    }

    @Override
    public void initFolders() {

        SLog.d(TAG, "initFolders - this.state: " + state);

        if (!warningShowed && !MobileinnoNetworking.haveInternet()) {
            InfoDialog.makeDialog(this, getString(R.string.info_no_inet), getString(R.string.ok_label), true);
            warningShowed = true;
        }

        fetchFolders(true);
    }

    public void fetchFolders(boolean startServices) {

        // The back stack is refreshed first so that the lookups below see up-to-date folder
        // entries.
        refreshBackStack();

        PCUser authUser = DB_link.getCachedUser();

        if (startServices) {
            startServices("" + authUser.userid);
        }

        PCFile currentFolder = null;

        // With a current folder whose id is not -1, it is reread from the database and set with
        // position -1 and the true flag, keeping the view on the same folder.
        if (getCurrentFolder() != null) {
            if (getCurrentFolder().folderId != -1) {
                currentFolder = DB_link.getFolderById(getCurrentFolder().folderId);
                setCurrentFolder(currentFolder, -1, true);
            }
        } else {
            // First load: the login orientation lock is lifted once. Then root's folderId or
            // startFolderId is used; with no extras, startFolderId 0 opens folder 0, the folder
            // the menu code treats as root.
            if (auth) {
                setRequestedOrientation(reqOrient);
                auth = false;
            }

            if (root != null) {
                currentFolder = DB_link.getFolderById(root.folderId);
                lvFolderList.setEnabled(true);
            } else {
                currentFolder = DB_link.getFolderById(startFolderId);
            }

            setCurrentFolder(currentFolder, 0);
            // The back stack is refreshed a second time because setting the first folder changed
            // it.
            refreshBackStack();
        }
    }

    public void createNewFolder(final String folderName) {

        // A progress dialog that is already showing is reused, so repeated requests do not stack
        // dialogs.
        if(!DialogUtils.isShowing(loadingDialog)) {
            PCDialogDataHolder dialogDataHolder = new PCDialogDataHolder(
                    getString(R.string.action_creating_folder),
                    getString(R.string.action_creating, folderName),
                    true,
                    false
            );

            loadingDialog = DialogUtils.createProgressDialog(this, dialogDataHolder);
            DialogUtils.showDialog(this, loadingDialog);
        }

        // The result arrives later as a CreateFolderEvent, handled by createFolderListener and
        // onFolderCreated, which dismiss this dialog.
        BaseApplication.getInstance().getFoldersClient().createFolder(folderName, getCurrentFolder().folderId);
    }

    /**
     * Registered in onResume and removed in onPause. It passes the created folder, or null, to
     * onFolderCreated.
     */
    private CreateFolderEvent.Listener createFolderListener = new CreateFolderEvent.Listener() {
        @Override
        public void onEventMainThread(CreateFolderEvent event) {
            onFolderCreated(event.getCreatedFolder());
        }
    };

    private void onFolderCreated(PCFile newFolder) {
        // A null folder means creation failed. A toast using the application context reports it,
        // and the view stays where it is.
        if(newFolder != null){
            // The new folder is empty, so it is marked as loaded, and opening it does not wait in
            // currentFolderSetCallback.
            newFolder.hasLoaded = true;

            PCFile currentFolder = getCurrentFolder();
            // A folder created inside a favourite folder is also made a favourite, both in the
            // database and on the object.
            if (currentFolder.isFavourite) {
                DB_link.favourite(newFolder.id, true, null);
                newFolder.isFavourite = true;
            }

            // The child is appended in memory first, so the parent already lists it when the back
            // stack returns to it.
            currentFolder.files.add(newFolder);

            if (folderAdapter != null) {
                folderAdapter.notifyDataSetChanged();
                lvFolderList.invalidate();
            }
            // The view then moves into the new folder, storing the parent's first visible row for
            // the way back.
            setCurrentFolder(newFolder, lvFolderList.getFirstVisiblePosition());
            refreshBackStack();
        } else {
            Toast.makeText(BaseApplication.getInstance(),
                    BaseApplication.getInstance().getString(R.string.error_cant_create_dir),
                    Toast.LENGTH_SHORT
            ).show();
        }
        // Runs on both paths, so the creating-folder dialog never stays up after a result.
        DialogUtils.dismissIfValid(loadingDialog);
    }

    /**
     * Set while a folder that is still loading is awaited. handleBackPressed ignores Back while
     * this thread is alive.
     */
    private Thread loadFolderContents;

    @Override
    public void currentFolderSetCallback(PCFile newCurrent, final PCFile oldCurrent, final boolean goingBack) {

        current = newCurrent;

        if (actionMode == null) {
            // The options menu is rebuilt for the new folder except during action mode, which has
            // its own menu.
            invalidateOptionsMenu();
        }

        // When the folder is still being filled, a background thread waits until isLoading is
        // false and then calls setFolder through the handler. A loaded folder is shown
        // immediately.
        if (current != null && current.isLoading) {
            ResultHandler fetchFolder = new ResultHandler() {
                @Override
                public void onSuccess(Object data) {
                    setFolder(current, oldCurrent, goingBack);
                }

                @Override
                public void onFailure(Object data) {
                    // On failure the list is re-enabled so the user is not left with a disabled
                    // view.
                    lvFolderList.setEnabled(true);
                }
            };
            ResponseHandlerTask task = new ResponseHandlerTask(fetchFolder) {

                @Override
                public void run() {
                    // Returns only after current.isLoading turns false; the loop reads the field
                    // of the folder that current refers to at each check.
                    while (current.isLoading) {
                    }

                    success(null);

                }

                @Override
                public void restartTask() {

                }

                @Override
                public void resumeTask() {

                }

                @Override
                public void pauseTask() {

                }

                @Override
                public void cancelTask() {

                }
            };

            loadFolderContents = new Thread(task);
            loadFolderContents.start();

        } else {
            setFolder(current, oldCurrent, goingBack);
        }

        // The state saved in onSaveInstanceState, or left by a click that did not clear it, is
        // applied last: choice mode, then list state, then position, so setSelection has the final
        // say on scrolling.
        if (state != null && state.listState != null) {
            SLog.d(TAG, "currentFolderSetCallback - this.state.listState: " + state.listState);

            lvFolderList.setChoiceMode(state.listChoiceMode);
            lvFolderList.onRestoreInstanceState(state.listState);
            lvFolderList.setSelection(state.listPosition);
        }
    }

    private void setFolder(final PCFile newCurrent, final PCFile oldCurrent, final boolean goingBack) {
        // Worked case for the subtitle: 1 file gives the singular string, while 0 or 5 give the
        // counted plural string with that number.
        actionBar.setTitle(newCurrent.name);

        int itemsCount = newCurrent.files.size();

        if (itemsCount == 1) {
            ContentActions.Navigation.setUpSubTitle(actionBar, R.string.oneItem, 1, true);
        } else {
            ContentActions.Navigation.setUpSubTitle(actionBar, R.string.itemsCount, itemsCount, true);
        }

        // currentDataset is refilled in place, so the adapter, which holds this list, sees the new
        // folder's items.
        currentDataset.clear();
        currentDataset.addAll(newCurrent.files);

        // Taken before the adapter changes, so that going back to the same folder can keep the
        // current scroll.
        int currPosition = lvFolderList.getFirstVisiblePosition();
        if (folderAdapter == null) {
            // The first call creates the adapter with this folder's links cache. When the adapter
            // reports a loaded cache, it is stored on whichever folder is current at that moment.
            folderAdapter = new PCFolderAdapter(R.layout.folder_item, currentDataset, newCurrent.linksCache) {
                @Override
                public void onCacheLoaded(HashMap<Long, String> map) {
                    getCurrentFolder().linksCache = map;
                }
            };
            lvFolderList.setAdapter(folderAdapter);

        } else {
            // On later calls the adapter's bitmaps are released before the new folder is shown.
            folderAdapter.clearupBitmaps();

            if (MobileinnoNetworking.haveInternet()) {
                // Without a cache, thumbnail links are requested for the files in currentDataset.
                // With a cache, the stored links are reused. Offline, the links are left as they
                // are.
                if (newCurrent.linksCache == null) {
                    ResultHandler handler = new ResultHandler() {
                        @Override
                        public void onSuccess(Object data) {
                            // The fetched links, keyed by fileId as the adapter looks them up.
                            newCurrent.linksCache = new HashMap<Long, String>();
                            for (PCThumbLink link : (List<PCThumbLink>) data) {
                                newCurrent.linksCache.put(link.getFileId(), link.getLinkPath());
                            }
                            folderAdapter.setThumbLinks(newCurrent.linksCache);

                            folderAdapter.notifyDataSetChanged();
                            lvFolderList.invalidate();
                            SLog.d("link", "links loaded " + newCurrent.name);
                        }

                        @Override
                        public void onFailure(Object data) {
                            SLog.e("map", "map could not be fetched");
                        }
                    };

                    ArrayList<LinkRequestData> pairs = ThumbsClient.getInstance().generateRequestDataForFilesWithThumbsList(currentDataset);
                    GetThumbsLinksResponseHandlerTask task = new GetThumbsLinksResponseHandlerTask(handler,
                            DB_link.getAccessToken(), pairs, folderAdapter.dimen, folderAdapter.dimen, ThumbType.list());

                    // Any earlier link loader is interrupted before a new one starts, and
                    // thumbsLoader always holds the most recent one.
                    if (thumbsLoader != null) {
                        thumbsLoader.interrupt();
                    }

                    thumbsLoader = new Thread(task);
                    thumbsLoader.start();
                } else {
                    folderAdapter.setThumbLinks(newCurrent.linksCache);
                }
            }
        }

        // Both invalidate calls run after the adapter update, so rows already on screen are
        // redrawn with the new data.
        folderAdapter.notifyDataSetChanged();
        lvFolderList.invalidateViews();
        lvFolderList.invalidate();

        // Going back clears selection mode and checks. The folder's saved currentPosition wins
        // when it is above 0, for example row 7. Otherwise the same folder keeps currPosition and
        // a different one starts at the top. Going forward always starts at the top.
        if (goingBack) {

            lvFolderList.setChoiceMode(ListView.CHOICE_MODE_NONE);
            lvFolderList.clearChoices();
            if (newCurrent.currentPosition > 0) {
                lvFolderList.setSelection(newCurrent.currentPosition);
            } else if (oldCurrent != null && newCurrent.folderId == oldCurrent.folderId) {
                lvFolderList.setSelection(currPosition);
            } else {
                lvFolderList.setSelection(0);
            }

        } else {
            lvFolderList.setSelection(0);
        }

        // A non-empty folder shows the list and calls getFolderItems for each subfolder. An empty
        // one shows the empty text and makes the list invisible, though it still takes up its
        // space.
        if (currentDataset.size() > 0) {
            tvEmptyFolder.setVisibility(View.GONE);
            lvFolderList.setVisibility(View.VISIBLE);
            for (PCFile f : currentDataset) {

                if (f.isFolder) {
                    getFolderItems(f);
                }
            }
        } else {
            tvEmptyFolder.setVisibility(View.VISIBLE);
            lvFolderList.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onUploadStarted() {
    }

    @Override
    public void endUploadFileSequence(final ArrayList<Uri> files, long toFolder) {

        // An empty selection ends the sequence before any target folder is looked up.
        if (files.size() == 0) {
            return;
        }

        // -1 means no folder was chosen, as with taking a picture. The current folder is used, or
        // 0 when there is none.
        if (toFolder == -1) {
            if (getCurrentFolder() == null) {
                toFolder = 0;
            } else {
                toFolder = getCurrentFolder().folderId;
            }
        }

        final PCFile container = DB_link.getFolderById(toFolder);
        // A final copy for the dialog listeners, because toFolder may be reassigned above.
        final long toFolderId = toFolder;
        for(final Uri fUri : files) {

            boolean nameFound = false;

            String name;

            // content URIs carry no file name in their path, so the provider's display name is
            // used for the duplicate check. Other URIs are treated as file paths.
            if (fUri.toString().startsWith("content")) {
                name = getNameFromURI(fUri);

            } else {
                File file = new File(fUri.getPath());
                name = file.getName();
            }

            // Only a non-folder child with the same name triggers the prompt, and at most one
            // prompt is shown per URI. Worked case: uploading a.jpg into a folder that already
            // holds a.jpg shows a dialog, and that URI skips the automatic path below.
            if ((container != null) && (container.files != null)) {
                for (final PCFile f : container.files) {
                    if (f.isFolder || !f.name.equals(name)) continue;

                    AlertDialog.Builder getFileNewName = new AlertDialog.Builder(this);

                    getFileNewName.setTitle(R.string.label_warning);

                    getFileNewName.setMessage(getString(R.string.file_found_msg, f.name));

                    getFileNewName.setPositiveButton(R.string.label_proceed, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {

                                    // Proceeding repeats the automatic rule: a name the database
                                    // already knows goes to the checksum lookup, any other name is
                                    // uploaded.
                                    if (DB_link.fileAlreadyExists(f.name)) {
                                        checkFileChecksum(fUri, toFolderId);
                                    } else {
                                        setForUpload(fUri, toFolderId);
                                    }
                                }
                            }
                    );

                    getFileNewName.setNegativeButton(R.string.label_skip,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                    dialog.dismiss();
                                }
                            }
                    );

                    Dialog dialogConfirmFavourite = getFileNewName.create();
                    DialogUtils.showDialog(this, dialogConfirmFavourite);

                    nameFound = true;
                    break;
                }

                if (nameFound) {
                    continue;
                }
            }

            // With no clash in the target folder, a name DB_link still reports, for example b.jpg
            // stored in another folder, goes to the checksum lookup. Otherwise the URI is queued
            // for upload.
            if (DB_link.fileAlreadyExists(name)) {
                checkFileChecksum(fUri, toFolderId);
            } else {
                setForUpload(fUri, toFolderId);
            }
        }
    }

    public void setForUpload(final Uri uri, final long toFolderId) {

        ResultHandler<List<PCFile>, Void> endHandler = new ResultHandler<List<PCFile>, Void>() {

            @Override
            public void onSuccess(List<PCFile> uploadedFiles) {
                if (uploadedFiles == null) {
                    folderAdapter.notifyDataSetChanged();
                } else {

                    boolean hasCurrentModified = false;
                    long currentFolderId = getCurrentFolder().folderId;

                    for (PCFile uploadedFile : uploadedFiles) {
                        if (uploadedFile.parentfolder_id == currentFolderId) {

                            hasCurrentModified = true;
                            addFileAsChildToFolder(uploadedFile, DB_link.getFolderById(toFolderId));
                            folderAdapter.notifyDataSetChanged();
                            lvFolderList.invalidate();
                        } else {
                            addChildInBackStackFolders(uploadedFile);
                            refreshBackStack();

                        }
                    }

                    if (hasCurrentModified) {
                        folderAdapter.notifyDataSetChanged();
                        lvFolderList.invalidate();
                    }
                }
            }

            @Override
            public void onFailure(Void data) {
                PCFile curFolder = DB_link.getFolderById(getCurrentFolder().folderId);
                setCurrentFolder(curFolder, lvFolderList.getFirstVisiblePosition(), true);
                refreshBackStack();
                folderAdapter.notifyDataSetChanged();
                lvFolderList.invalidate();
            }
        };

        // The task target is the destination folder id together with the URI path.
        TaskTarget taskTarget = new TaskTarget(toFolderId, uri.getPath());

        PCBackgroundTaskInfo.Builder builder = new PCBackgroundTaskInfo.Builder(taskTarget);

        // The upload is queued as pending with forced start, the upload action and the destination
        // as parent folder.
        builder.setFileUri(uri).setForceStart(true).setActionId(PCBackgroundTaskInfo.ACTION_UPLOAD)
                .setParentFolderId(toFolderId).setStatusFlag(PCBackgroundTaskInfo.FLAG_PENDING);

        // The name follows the same rule as in endUploadFileSequence: the provider's display name
        // for content URIs, otherwise the last path segment.
        if (uri.toString().startsWith("content")) {
            builder.setFileName(getNameFromURI(uri));
        } else {
            builder.setFileName(new File(uri.getPath()).getName());
        }
        BackgroundTasksManager2 backgroundTasksManager = BaseApplication.getInstance().getBackgroundTasksManager();
        // The manager both creates and queues the task. Progress and results are reported through
        // the background task machinery, not through this method.
        backgroundTasksManager.addTask(backgroundTasksManager.createTask(builder.build()));
    }

    /**
     * Asks the server for a file whose checksum matches the file at the URI path. No match or a
     * failed request both fall back to setForUpload.
     */
    private void checkFileChecksum(final Uri uri, final long toFolderId) {
        ResultHandler handler = new ResultHandler() {
            @Override
            public void onSuccess(Object data) {

                if (data == null) {
                    setForUpload(uri, toFolderId);
                } else {
                    ArrayList<PCFile> forPasting = new ArrayList<>();

                    // Only the first match is used. Its fileId is mapped to the local id, and the
                    // local record is passed to pasteSeveralFile with insteadOfUpload true,
                    // targeting the current folder.
                    PCFile file = ((List<PCFile>) data).get(0);

                    String id = DB_link.getIdForFileId(file.fileId);
                    PCFile pasteFile = DB_link.getPCFileById(id);
                    forPasting.add(pasteFile);

                    pasteSeveralFile(forPasting, getCurrentFolder().folderId, true);
                }
            }

            @Override
            public void onFailure(Object data) {
                setForUpload(uri, toFolderId);
            }
        };

        GetFileByChecksumResponseHandlerTask task = new GetFileByChecksumResponseHandlerTask(handler, DB_link.getAccessToken(), uri.getPath());
        APIConnector.execute(task);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected String getNameFromURI(Uri contentUri) {
        String[] proj = { MediaStore.Audio.Media.DISPLAY_NAME};
        CursorLoader loader = new CursorLoader(this, contentUri, proj, null, null, null);
        Cursor cursor = loader.loadInBackground();
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME);
        cursor.moveToFirst();
        String displayName = cursor.getString(column_index);
        cursor.close();
        SLog.d("uriname", displayName);

        return displayName;
    }

    @Override
    public void favouriteFinished() {
        // The selection used for the favourite action ends first. The current folder is then
        // reread from the database at the same scroll position.
        finishActionMode();

        PCFile curFolder = DB_link.getFolderById(getCurrentFolder().folderId);
        setCurrentFolder(curFolder, lvFolderList.getFirstVisiblePosition(), true);
        refreshBackStack();

        folderAdapter.notifyDataSetChanged();

        lvFolderList.invalidate();

        lvFolderList.invalidateViews();
    }

    @Override
    protected boolean handleBackPressed() {
        boolean handled = true;

        // Back first closes an open action mode. While the folder-loading thread is alive, Back is
        // consumed and does nothing. Only otherwise does the base class handle it.
        if (actionMode != null) {
            actionMode.finish();

        } else if(loadFolderContents == null || !loadFolderContents.isAlive()) {
            handled = super.handleBackPressed();
        }

        return handled;
    }

    @Override
    public void onCopyMultipleResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (data != null) {
                // The picker returns the chosen folder id, or -1 when it is missing. The checked
                // rows are read before actionMode.finish, because the action-mode destroy path
                // clears the list's choices.
                long folderId = data.getLongExtra(FolderPickerActivity.RESULT_FOLDER_ID, -1);
                ArrayList<PCFile> files = SelectionUtils.selectedToList(lvFolderList.getCheckedItemPositions(), folderAdapter.getItems());
                pasteSeveralFile(files, folderId, false);
            }
        }

        if (actionMode != null) {
            actionMode.finish();
            // Clearing the saved list state keeps the next folder change from restoring the old
            // selection.
            state.listState = null;
        }
    }

    @Override
    public void onCopyFolderResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // Pasting needs both the picker result and a folder chosen for copying. The action
            // mode ends whatever the outcome.
            if ((data != null) && (folderForCopy != null)) {
                long folderId = data.getLongExtra(FolderPickerActivity.RESULT_FOLDER_ID, -1);

                pasteFolder(folderForCopy, folderId);
            }
        }


        if (actionMode != null) {
            actionMode.finish();
        }
    }

    @Override
    public void onMoveMultipleResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (data != null) {
                // As for copying, the destination is read from the picker and the checked items
                // are collected before the action mode ends.
                long folderId = data.getLongExtra(FolderPickerActivity.RESULT_FOLDER_ID, -1);
                ArrayList<PCFile> files = SelectionUtils.selectedToList(lvFolderList.getCheckedItemPositions(), folderAdapter.getItems());
                moveSeveralFile(files, folderId);
            }
        }

        if (actionMode != null) {
            actionMode.finish();
            state.listState = null;
        }
    }

    public void pasteSeveralFile(ArrayList<PCFile> in_files, long to_folder, boolean insteadOfUpload) {
        // The items are copied into a new list, so later changes to the caller's list do not
        // affect this call. An empty list returns before any dialog.
        ArrayList<PCFile> files = new ArrayList<>(in_files);

        if (files.size() == 0) {
            return;
        }

        // When standing in for an upload, a loading dialog that is already showing is kept.
        // Otherwise a new pasting dialog replaces the loadingDialog reference.
        if(insteadOfUpload) {
            if(loadingDialog == null || !loadingDialog.isShowing()) {
                loadingDialog = ProgressDialog.show(
                        this,
                        getString(R.string.action_uploading),
                        getString(R.string.action_uploading),
                        true, true
                );
            }
        }  else {
            loadingDialog = ProgressDialog.show(
                    this,
                    getString(R.string.action_pasting),
                    getString(R.string.action_pasting),
                    true,
                    true
            );
        }

        ResultHandler copyFilesHandler = new ResultHandler() {

            @Override
            public void onSuccess(Object data) {

                if (data == null) {
                    folderAdapter.notifyDataSetChanged();
                    lvFolderList.invalidate();
                    refreshBackStack();
                    setCurrentFolder(DB_link.getFolderById(getCurrentFolder().folderId), lvFolderList.getFirstVisiblePosition(), true);

                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Object data) {

                if (data == null) {

                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }

                    folderAdapter.notifyDataSetChanged();
                    lvFolderList.invalidate();
                } else {

                    Bundle b = (Bundle) data;
                }
            }
        };
    }

    public void moveSeveralFile(ArrayList<PCFile> in_files, long to_folder) {
        // Same pattern as pasteSeveralFile: a copied list, an early return when it is empty, and a
        // cancelable moving dialog.
        ArrayList<PCFile> files = new ArrayList<>(in_files);

        if (files.size() == 0) {
            return;
        }

        loadingDialog = ProgressDialog.show(
                this,
                getString(R.string.action_moving),
                getString(R.string.action_moving),
                true,
                true
        );

        ResultHandler moveFilesHandler = new ResultHandler() {
            @Override
            public void onSuccess(Object data) {

                if (data == null) {
                    folderAdapter.notifyDataSetChanged();
                    lvFolderList.invalidate();
                    refreshBackStack();

                    setCurrentFolder(DB_link.getFolderById(getCurrentFolder().folderId),
                            lvFolderList.getFirstVisiblePosition(), true);

                    DialogUtils.dismissIfValid(loadingDialog);
                } else {

                    PCFile movedFile = (PCFile) data;
                    SLog.d("move", movedFile.name);

                    PCFile currentFolder = getCurrentFolder();

                    if (movedFile.isFolder) {
                        currentFolder.removeChildFolder(movedFile.folderId);
                    } else {
                        currentFolder.removeChildFile(movedFile.fileId);
                    }

                    setCurrentFolder(currentFolder, lvFolderList.getFirstVisiblePosition(), true);
                    folderAdapter.notifyDataSetChanged();
                    lvFolderList.invalidate();
                }
            }

            @Override
            public void onFailure(Object data) {

                if (data == null) {
                    loadingDialog.dismiss();
                    folderAdapter.notifyDataSetChanged();
                    lvFolderList.invalidate();
                } else {
                    DialogUtils.dismissIfValid(loadingDialog);

                    Bundle b = (Bundle) data;
                    PCFile notcopiedFile = (PCFile) b.getSerializable("file");
                    boolean conflict = (b.getBoolean("conflict"));

                    if (conflict) {

                        long toFolder = (b.getLong("destination"));

                        confirmMove(notcopiedFile, toFolder, true);
                    } else {
                        Toast.makeText(HomeFolderActivity.this, HomeFolderActivity.this.getString(R.string.error_cant_move, notcopiedFile.name), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        };
    }

    public void pasteFolder(PCFile folder, long to_folder_id) {

        // The cancelable pasting dialog is shown before the request and is dismissed in the
        // handler on success or on failure without data.
        loadingDialog = ProgressDialog.show(
                this,
                getString(R.string.action_pasting),
                getString(R.string.action_pasting),
                true,
                true
        );

        ResultHandler copyFolderHandler = new ResultHandler() {

            @Override
            public void onSuccess(Object data) {
                loadingDialog.dismiss();
            }

            @Override
            public void onFailure(Object data) {

                SLog.e("copyreturn", "fail");
                // A failure without data ends the copy and resets folderForCopy. A failure
                // carrying a name shows a toast naming the item.
                if (data == null) {
                    loadingDialog.dismiss();
                    folderForCopy = null;
                } else {

                    String name = (String) data;
                    Toast.makeText(HomeFolderActivity.this,
                            HomeFolderActivity.this.getString(R.string.error_cant_paste, name),
                            Toast.LENGTH_SHORT
                    ).show();
                }
            }

        };

        // The copy request runs through APIConnector, and the handler above gets its result.
        CopyFolderResponseHandlerTask task = new CopyFolderResponseHandlerTask(copyFolderHandler, DB_link.getAccessToken(), folder, to_folder_id);
        APIConnector.execute(task);
    }

    @Override
    public void renameFinished(PCFile oldFile, PCFile newFile) {
        // Only renaming the current folder, matched by folderId, changes the title and the back
        // stack. The action mode ends in every case.
        if (oldFile.folderId == getCurrentFolder().folderId) {
            actionBar.setTitle(newFile.name);

            getCurrentFolder().name = newFile.name;
            refreshBackStack();
        }

        if (actionMode != null) {
            actionMode.finish();
        }
    }

    @Override
    public void downloadCompleted(File downloadedFile) {
        // The toast gives the file name and its absolute path.
        Toast.makeText(HomeFolderActivity.this,
                downloadedFile.getName() + " " + getString(R.string.saved_at_linker) + " " + downloadedFile.getAbsolutePath(),
                Toast.LENGTH_SHORT
        ).show();
    }

    @Override
    public void sendTreePubLinkFinished(String link) {
        if (actionMode != null) actionMode.finish();
    }

    // *************** LISTENER METHODS ***************

    public Thread thumbsLoader = null;

    @Override
    public boolean isPrepared() {
        // True once the list has been looked up and setFolder has created the adapter.
        return ((lvFolderList != null) && (folderAdapter != null));
    }

    @Override
    public List<PCFile> getSelectedItems() {
        // Checked positions are mapped to adapter items. With nothing checked, the list is empty.
        return SelectionUtils.selectedToList(lvFolderList.getCheckedItemPositions(), folderAdapter.getItems());
    }

    @Override
    public void onDataSetChanged() {
        // The current folder is reread from the database and shown again at the same first visible
        // row.
        PCFile curFolder = DB_link.getFolderById(getCurrentFolder().folderId);
        SLog.d(TAG, "onDataSetChanged(), curFolder: " + curFolder);

        setCurrentFolder(curFolder, lvFolderList.getFirstVisiblePosition(), true);
        folderAdapter.notifyDataSetChanged();
        lvFolderList.invalidate();
    }

    @Override
    public void onChangingPage() {
        // Any open action mode ends when the page changes, so a selection never carries over to
        // another folder.
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    @Override
    public void onTaskDone(String target) {
    }

    @Override
    public void onCheckedChanged(View checkableView, boolean isChecked) {
        SLog.d(TAG, "onCheckedChanged - MODE: " + lvFolderList.getChoiceMode());
        SLog.d(TAG, String.format("onCheckedChanged count: (%s), positions: (%s)", lvFolderList.getCheckedItemCount(), lvFolderList.getCheckedItemPositions()));

        // With no selected items, lastCheck is cleared and the action mode ends. Otherwise the
        // post runs after the current event, starts the action mode if needed and invalidates it
        // so that its menu matches the new selection.
        if (getSelectedItems().size() == 0) {
            filesActionCallback.setLastCheck(false);
            if (actionMode != null) actionMode.finish();
        } else {

            lvFolderList.post(new Runnable() {
                @Override
                public void run() {

                    if (actionMode == null) {
                        actionMode = startActionMode(filesActionCallback);
                    }

                    actionMode.invalidate();
                }
            });
        }

        // Runs on both paths, so rows redraw their checked state immediately.
        folderAdapter.notifyDataSetChanged();
    }

    @Override
    public void onMovedToScrapHeap(View view) {
        // A row leaving the screen is unchecked, so that when it is reused it does not show the
        // check of the item it displayed before.
        if (view instanceof Checkable) {
            ((Checkable) view).setChecked(false);
        }
    }

    @Override
    public void onActionModeDestroyed(ActionMode actionMode) {

        // Choices are cleared and rows redrawn at once, while the switch back to no choice mode is
        // posted and happens after this callback returns.
        lvFolderList.post(new Runnable() {
            @Override
            public void run() {
                lvFolderList.setChoiceMode(AbsListView.CHOICE_MODE_NONE);
            }
        });
        lvFolderList.clearChoices();
        lvFolderList.requestLayout();

        if (folderAdapter != null) {
            folderAdapter.notifyDataSetChanged();
        }
        lvFolderList.invalidateViews();
        SLog.d(TAG, "onDestroyActionMode: " + lvFolderList.getCheckedItemPosition());
        super.onActionModeDestroyed(actionMode);
    }

    @Override
    public boolean toggleSelectAll() {
        // Selects or clears every row, based on the adapter's current row count.
        return SelectionUtils.toggleSelectionAll(lvFolderList.getAdapter().getCount(), lvFolderList);
    }

    /**
     * Receives sync states on the main thread and reflects them in one progress dialog. The
     * orientation is locked while a sync runs, and the list is reloaded when the sync ends or
     * fails.
     */
    private class HomeSyncListener implements Action1<DiffSyncState> {

        /**
         * Hands each state of the subscription manager's initial sync to its callback.
         */
        @Override
        public void call(DiffSyncState syncState) {
            switch (syncState.currentState()) {
                case STARTED:
                    onInitialSyncStarted();
                    break;
                case FINISHED:
                    onInitialSyncFinished();
                    break;
                case FAILED:
                    onInitialSyncFailed(new Exception(syncState.error()));
                    break;
                case PROGRESS:
                    // Worked case: lastSyncedEventId 250 of latestKnownEventId 1000 gives 0.25,
                    // then 25. If latestKnownEventId is 0, the float division yields Infinity or
                    // NaN, which the int cast turns into Integer.MAX_VALUE or 0.
                    onInitialSyncProgress((int) (((float) syncState.lastSyncedEventId() / syncState.latestKnownEventId()) * 100));
                    break;
            }
        }

        /**
         * Created once, when onCreate builds the listener, and reused for every sync.
         */
        private ProgressDialog initialSyncDialog = createDownloadProgressDialog();

        public void onInitialSyncStarted() {
            // The orientation stays fixed until endInitialSync sets it to follow the sensor.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);

            // The dialog is configured and shown only when it is not already visible, so a
            // repeated STARTED state does not reset the progress.
            if(!initialSyncDialog.isShowing()) {
                initialSyncDialog.setMessage(getString(R.string.action_loading_account));
                initialSyncDialog.setCancelable(false);
                initialSyncDialog.setMax(100);
                initialSyncDialog.setProgress(0);
                initialSyncDialog.setProgressNumberFormat(null);
                initialSyncDialog.setIndeterminate(false);
                DialogUtils.showDialog(HomeFolderActivity.this, initialSyncDialog);
            }
        }

        public void onInitialSyncFinished() {
            PCUser authUser = DB_link.getCachedUser();

            BaseApplication app = (BaseApplication) BaseApplication.getInstance();

            // Same language check as in getAuthUserDetails. A changed language relaunches the
            // activity as a new task, and the list then loads in the new instance instead.
            boolean serverUpdatedLocale = app.setLocale(authUser.lang);

            if (serverUpdatedLocale) {
                Intent goHome = new Intent(HomeFolderActivity.this, HomeFolderActivity.class);
                goHome.putExtra(MenuActivity.EXTRA_LAYOUT, R.layout.home_folder);
                goHome.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(goHome);

                finish();

            } else {
                endInitialSync();
            }
        }

        public void onInitialSyncFailed(Exception e) {
            // The failure is only logged. The sync still ends, so the list loads from whatever the
            // database holds.
            String message = "Could not get your user info! Please check your internet connection!";

            SLog.e("error", message);
            endInitialSync();
        }

        public void onInitialSyncProgress(int progress) {
            initialSyncDialog.setProgress(progress);
        }

        private void endInitialSync() {
            // The dialog is dismissed before the reload. fetchFolders(true) also starts the
            // background service, and the orientation then follows the sensor rather than
            // reqOrient.
            initialSyncDialog.dismiss();

            fetchFolders(true);

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }

        public void dismissDialog() {
            // Called from onDestroy, so the dialog does not stay attached to an activity that is
            // going away.
            DialogUtils.dismissIfValid(initialSyncDialog);
        }
    }

    private void startAutoUpload() {

        // Auto upload needs its per-user flag and a target folder, stored under the user's "IAFIx"
        // key, that still exists in the database.
        String user_id = "" + DB_link.getCachedUser().userid;
        boolean autoUpInstant = SettingsUtils.isAutoUploadEnabled(user_id);

        if (autoUpInstant) {

            long target_folder_id = getSettings().getLong(user_id + "IAFIx", -1);

            // A missing or unknown target turns the setting off, stops the observer service if it
            // is running and tells the user. A valid target starts the service only when it is not
            // already running.
            if (target_folder_id == -1 || DB_link.getFolderById(target_folder_id) == null) {
                SLog.e("instant upload fail", "instant upload folder is not currently available");

                SettingsUtils.setAutoUploadEnabled(user_id, false);
                if (MobileinnoNetworking.isServiceRunning(FileObserversService.class.getName())) {
                    SLog.d(TAG, "Stoping service: " + FileObserversService.class.getName());
                    ((MainApplicationComponent.Holder) BaseApplication.getInstance()).getApplicationComponent().getAutoUploadClient().toggleAutoUpload(false);
                }

                InfoDialog.makeDialog(this, getString(R.string.error_ins_up_folder_missing), getString(R.string.ok_label));
            } else if (!MobileinnoNetworking.isServiceRunning(FileObserversService.class.getName())) {
                SLog.d(TAG, "Starting service: " + FileObserversService.class.getName());
                ((MainApplicationComponent.Holder) BaseApplication.getInstance()).getApplicationComponent().getAutoUploadClient().toggleAutoUpload(true);
            }
        }
    }

    @Override
    public void refreshFolderContent() {
        // The adapter's items are replaced with the current folder's files as reread from the
        // database.
        folderAdapter.getItems().clear();

        folderAdapter.addAll(DB_link.getFolderById(
                getCurrentFolder().folderId).files);
        folderAdapter.notifyDataSetChanged();
    }

    /**
     * Builds the launch intent with the home layout and the auth flag. onCreate reads that flag to
     * lock the orientation and skip the launch count.
     */
    public static Intent getLoginIntent(Activity startingActivity, boolean auth) {
        Intent goInApp = new Intent(startingActivity, HomeFolderActivity.class);
        goInApp.putExtra(MenuActivity.EXTRA_LAYOUT, R.layout.home_folder);
        goInApp.putExtra(MenuActivity.EXTRA_AUTH, auth);
        return goInApp;
    }

    public static void start(Activity startingActivity, boolean auth) {
        Intent intent = getLoginIntent(startingActivity, auth);
        startingActivity.startActivity(intent);
    }

    @Override
    public void setSideMenuActive() {
        // Marks the home entry in the side menu as the active one.
        tvMyPcloud.setBackgroundColor(getResources().getColor(R.color.side_menu_active_background));
        tvMyPcloud.setTextColor(Color.WHITE);
    }

}
