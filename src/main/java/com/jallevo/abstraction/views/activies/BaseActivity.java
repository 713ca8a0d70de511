/*
 * Deprecated base for activities. onCreate fetches the shared API connector, image loader,
 * database helper and music player, builds a download progress dialog and the per-device upload
 * folder name. Each start reports to Google Analytics and may cover the screen with an unlock
 * overlay. While the activity is resumed, a parse-error listener is registered, and a locale
 * change restarts the app at the home folder. Automatic upload setup finds the root folder first
 * and then the device folder under it, creating each through the API when the database reports it
 * missing, and finally stores the folder id and starts the file observer service.
 */
package com.jallevo.abstraction.views.activies;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.jallevo.HomeFolderActivity;
import com.jallevo.PCloudApplication;
import com.jallevo.R;
import com.jallevo.abstraction.services.FileObserversService;
import com.jallevo.library.BaseApplication;
import com.jallevo.library.clients.ErrorEvent;
import com.jallevo.library.clients.EventDriver;
import com.jallevo.library.constants.ErrorCodes;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.diff.DiffShareEvent;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.model.PCUser;
import com.jallevo.library.networking.ResultHandler;
import com.jallevo.library.networking.api.PCApiConnector;
import com.jallevo.library.networking.folders.CreateFolderResponseHandlerTask;
import com.jallevo.library.utils.ContentActions;
import com.jallevo.library.utils.DialogUtils;
import com.jallevo.library.utils.KeyboardManager;
import com.jallevo.library.utils.MobileinnoNetworking;
import com.jallevo.library.utils.SLog;
import com.jallevo.library.utils.SettingsUtils;
import com.jallevo.library.widget.InfoDialog;
import com.jallevo.library.widget.UnlockProtectionView;
import com.jallevo.musicplayer.PCloudMusicPlayer;
import com.jallevo.shares.PendingShareRequests;
import com.jallevo.universalimageloader.core.PCImageLoader;
import com.jallevo.utils.DevIDGenerator;
import com.jallevo.utils.DeviceDeterminer;

@Deprecated
public abstract class BaseActivity extends Activity {
    public static String EXTRA_WV_PARAM = "param";
    public static final int INTENT_CODE_SHARE_REQUEST_FOLDER_PICKER = 288;
    public static final String TAG = "BaseActivity";
    /**
     * Name of the automatic upload root folder, created with parent id 0 when it is missing.
     */
    public static final String autUplRootName = "Automatic Upload";
    /**
     * Request code whose result onActivityResult treats as the unlock outcome, with RESULT_OK
     * meaning success.
     */
    private static final int REQUEST_CODE_PASSWORD_PROTECT = 4;


    /**
     * These statics are shared by every instance of every subclass, not kept per activity.
     */
    public static boolean goingHome = false;
    public static boolean tutorialShowing = false;
    public static int tutorialPosition = 0;
    /**
     * Device name, a space and the device id, set in onCreate; used as the name of this device's
     * upload folder under the root.
     */
    public String autUplName;
    public ProgressDialog loadingDialog = null;
    /**
     * Shown while an upload folder is being created; onDestroy nulls it so that a late success
     * callback stops there.
     */
    public ProgressDialog autLoadingDialog = null;
    public ProgressDialog downloadProgressDialog = null;
    public ViewPager pager;
    public String strUserId;
    protected PCApiConnector APIConnector;
    protected PCImageLoader imageLoader;
    protected DBHelper DB_link;
    protected PCloudMusicPlayer musicPlayer;
    /**
     * Read at field initialization, before onCreate runs, so the application instance must already
     * exist.
     */
    protected EventDriver eventDriver = BaseApplication.getInstance().getDefaultEventDriver();
    private String inviteOnlyURL = null;
    @SuppressWarnings("NullableProblems")
    private DiffShareEvent.Listener shareRequestReceiver;
    private UnlockProtectionView unlockProtectionView;
    @SuppressWarnings({"ResultOfMethodCallIgnored", "NullableProblems"})
    private ErrorEvent.Listener parseErrorListener = new ErrorEvent.Listener() {
        @Override
        public void onEvent(ErrorEvent event) {
            BaseApplication.getInstance().getDefaultEventDriver().consumeEvent(event);
            handleParseError(event.getErrorCode(), event.getRunOnUi());
        }
    };

    private PendingShareRequests pendingShareRequests;

    private KeyboardManager keyboardManager = new KeyboardManager();

    /**
     * Both outcomes of the overlay go to onUnlocked, which either reveals the content or sends the
     * task to the back.
     */
    private UnlockProtectionView.UnlockListener unlockListener = new UnlockProtectionView.UnlockListener() {
        @Override
        public void onUnlock() {
            onUnlocked(true);
        }

        @Override
        public void onCancel() {
            onUnlocked(false);
        }
    };

    /**
     * Subclasses must call this before using APIConnector, DB_link, imageLoader, musicPlayer or
     * pendingShareRequests, which stay null until it runs.
     */
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        APIConnector = PCApiConnector.getInstance(BaseApplication.getInstance());
        imageLoader = PCImageLoader.getInstance();
        DB_link = DBHelper.getInstance();
        musicPlayer = PCloudMusicPlayer.getInstance();

        downloadProgressDialog = createDownloadProgressDialog();

        autUplName = DeviceDeterminer.getDeviceName() + " " +
                DevIDGenerator.getInstance().getDeviceId(this);

        pendingShareRequests = PCloudApplication.getInstance().getPendingShareRequests();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // analytics
        GoogleAnalytics.getInstance(this).reportActivityStart(this);

        // Runs on every start, so coming back from the background shows the lock again whenever
        // protection is on.
        askForPassIfNeeded();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // end analytics
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    @Override
    protected void onDestroy() {
        // Nulling the dialog also makes any folder-creation success that arrives later return
        // before it continues the upload setup.
        if (autLoadingDialog != null) {
            autLoadingDialog.dismiss();
            autLoadingDialog = null;
        }
        super.onDestroy();
    }

    public void onResume() {

        super.onResume();

        PCUser us = DB_link.getCachedUser();
        if (us != null) {
            BaseApplication app = (BaseApplication) getApplication();
            // When setLocale reports true for the cached user's language, the app restarts at the
            // home folder and this activity finishes; the listener below is still registered and
            // is removed again in onPause.
            if(app.setLocale(us.lang)) {
                HomeFolderActivity.start(this, false);
                finish();
            }
        }

        // Paired with unregister in onPause, so parse errors are handled only while this activity
        // is in the foreground.
        BaseApplication.getInstance().getDefaultEventDriver().registerSticky(parseErrorListener, 1);
    }

    protected void askForPassIfNeeded() {

        boolean isInBackground = BaseApplication.getInstance().isInBackground();
        // The previous instance's onRetainNonConfigurationInstance returned whether its lock
        // overlay was visible, so a configuration change such as rotation keeps the lock; on a
        // fresh start this is null and counts as false.
        boolean wasLocked = getLastNonConfigurationInstance() != null ? ((Boolean) getLastNonConfigurationInstance()).booleanValue() : false;
        // Locks only after the app was in the background or the last instance was locked, and only
        // once someone has logged in; without a cached user, protection stays off.
        if ((isInBackground || wasLocked) && DB_link.hasLogged()) {

            boolean passwordProtect = false;
            PCUser user = DB_link.getCachedUser();
            if(user!=null){
                // The setting is keyed by the user id as a string.
                passwordProtect = SettingsUtils.isPasswordProtectEnabled("" + DB_link.getCachedUser().userid);
            }
            if (passwordProtect) {
                showLockScreen();
            }

        }

    }

    @Override
    protected void onPause() {

        BaseApplication.getInstance().getDefaultEventDriver().unregister(parseErrorListener);
        // The share requests object comes from the application and outlives this activity, so its
        // listener is dropped on pause.
        pendingShareRequests.setShareRequestAddedListener(null);

        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_CODE_PASSWORD_PROTECT:
                onUnlocked(resultCode == RESULT_OK);
                break;
        }

    }

    protected void showLockScreen() {
        // The action bar is hidden and the orientation is fixed to portrait while locked;
        // onUnlocked restores both on success.
        ContentActions.Navigation.hideActionBar(getActionBar());
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The overlay is created once and laid over the whole content; later locks only make it
        // visible and ready for input again.
        if (unlockProtectionView == null) {
            unlockProtectionView = new UnlockProtectionView(this, unlockListener);
            addContentView(unlockProtectionView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            unlockProtectionView.setVisibility(View.VISIBLE);
        }
        unlockProtectionView.setReadyForInput();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (handleUnlockScreenBack() || handleBackPressed()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The default false lets the back key reach the platform's own handling.
     */
    protected boolean handleBackPressed() {
        return false;
    }

    /**
     * Certain actions (mostly back button) should be disabled when screen is locked. This method encapsulates the logic for handling them.
     * @return <code>true</code> if the screen is locked. <code>False otherwise</code>
     */
    protected boolean handleUnlockScreenBack() {
        boolean result = false;
        if (unlockProtectionView != null && unlockProtectionView.getVisibility() == View.VISIBLE) {
            unlockProtectionView.cancel();
            result = true;
        }
        return result;
    }

    protected void onUnlocked(boolean unlockSuccessful) {
        if (!unlockSuccessful) {
            // A failed or cancelled unlock sends the whole task to the back and leaves the overlay
            // visible, so the content stays hidden.
            moveTaskToBack(true);
        } else {
            ContentActions.Navigation.showActionBar(getActionBar());
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

            // Set to GONE rather than removed, so handleUnlockScreenBack and
            // onRetainNonConfigurationInstance read it as unlocked while showLockScreen can reuse
            // it.
            unlockProtectionView.setVisibility(View.GONE);
        }
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        // Boxed to a Boolean and read back by askForPassIfNeeded in the recreated activity.
        return unlockProtectionView != null && unlockProtectionView.getVisibility() == View.VISIBLE;
    }

    public SharedPreferences getSettings() {
        return SettingsUtils.getSettings();
    }

    public void dieGracefully(String message) {

        // Shows an error dialog whose button finishes this activity.
        InfoDialog.makeDialog(this, message, getString(R.string.ok_label), getString(R.string.error_unknown),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }

                }, false);

    }

    public void showTutorialDialog(int position, boolean loading) {
    }

    /**
     * Stores the flag under the cached user's id followed by FavDonex; a cached user must exist,
     * as it is dereferenced without a check.
     */
    public static void setFavDone(boolean done) {
        PCUser us = DBHelper.getInstance().getCachedUser();
        SettingsUtils.getSettings().edit().putBoolean(us.userid + "FavDonex", done).commit();
    }

    public void goPay() {
    }

    public abstract void initMechanics();

    public abstract void initUI();

    /////////////////FOR IAF//////////////////

    public synchronized void activateAutomaticUpload(long folderid) {

        strUserId = "" + DB_link.getCachedUser().userid;
        getSettings().edit().putLong(strUserId + "IAFIx", folderid).commit();

        if(! MobileinnoNetworking.isServiceRunning(FileObserversService.class.getName())) {
            SLog.d(TAG, "Starting service: " + FileObserversService.class.getName());
            startService(new Intent(this, FileObserversService.class));
        }

        SLog.d(TAG, "activateAutomaticUpload, active");
        BaseApplication.getInstance().getBackgroundTasksManager().setInstantUploadState(true);
        SettingsUtils.setAutoUploadEnabled(strUserId, true);
        Toast.makeText(this, getString(R.string.insupl_success), Toast.LENGTH_SHORT).show();
    }

    public synchronized void startAutomaticUploadActivation() {
        // The database result selects the path: a positive id is the root folder, -2 shows a
        // no-folder dialog, and -1 creates the root folder first. Any non-positive id resets the
        // last image and video upload times to 0. For example, -1 leads to a create request for
        // autUplRootName under parent 0, and on success the new folder's id continues into
        // getAutomaticUploadFolder.
        long folderid = DB_link.getRootFolderIdForAutoUpload();
        if (folderid > 0)//all seems ok, root exists and its id is nicely retrieved.
        {
            getAutomaticUploadFolder(folderid);
        } else {
            DB_link.IOReplaceLastImageUploadTime(0);
            DB_link.IOReplaceLastVideoUploadTime(0);
            if (folderid == -2)
                InfoDialog.makeDialog(this, getString(R.string.insupl_nofold), getString(R.string.ok_label));
            if (folderid == -1) {
                autLoadingDialog = ProgressDialog.show(this, getString(R.string.action_creating_folder),
                        getString(R.string.action_creating, getString(R.string.header_insypl)), true, true);
                ResultHandler resHandler = new ResultHandler() {
                    @Override
                    public void onSuccess(Object data) {
                        PCFile folder = (PCFile) data;
                        DB_link.IOReplaceCacheEntry(folder);
                        // Null once the activity is destroyed; the folder is still cached, but the
                        // setup goes no further.
                        if (autLoadingDialog == null) {
                            return;
                        }
                        autLoadingDialog.dismiss();
                        getAutomaticUploadFolder(folder.folderId);
                    }

                    @Override
                    public void onFailure(Object data) {
                        // On failure the dialog is only dismissed, and activation stops without a
                        // message.
                        DialogUtils.dismissIfValid(autLoadingDialog);
                    }
                };
                CreateFolderResponseHandlerTask task = new CreateFolderResponseHandlerTask(resHandler, 0, autUplRootName);
                APIConnector.execute(task);
            }
        }
    }

    /**
     * Same steps one level down: looks for the folder named autUplName under root, then activates
     * it, shows the no-folder dialog on -2, or on -1 creates it under root and activates the
     * created folder. Both non-positive cases reset the upload times first.
     */
    public void getAutomaticUploadFolder(long root) {
        long folderid = DB_link.getFolderIdForAutoUpload(autUplName, root);
        if (folderid > 0) {
            activateAutomaticUpload(folderid);
        } else {
            DB_link.IOReplaceLastImageUploadTime(0);
            DB_link.IOReplaceLastVideoUploadTime(0);
            if (folderid == -2) {
                InfoDialog.makeDialog(this, getString(R.string.insupl_nofold), getString(R.string.ok_label));
            }
            if (folderid == -1) {
                autLoadingDialog = ProgressDialog.show(this, getString(R.string.action_creating_folder),
                        getString(R.string.action_creating, getString(R.string.header_insypl)), true, true);
                ResultHandler resHandler = new ResultHandler() {
                    @Override
                    public void onSuccess(Object data) {
                        PCFile folder = (PCFile) data;
                        DB_link.IOReplaceCacheEntry(folder);
                        if (autLoadingDialog == null) {
                            return;
                        }
                        autLoadingDialog.dismiss();
                        activateAutomaticUpload(folder.folderId);
                    }

                    @Override
                    public void onFailure(Object data) {
                        DialogUtils.dismissIfValid(autLoadingDialog);
                    }
                };
                CreateFolderResponseHandlerTask task = new CreateFolderResponseHandlerTask(resHandler, root, autUplName);
                APIConnector.execute(task);
            }
        }
    }

    /**
     * The event's runnable is queued on the UI thread before the code is checked; a failed login
     * unlinks the account, and an unverified address shows a dialog with the cached user's email.
     * Other codes get only the runnable.
     */
    protected void handleParseError(int errorCode, Runnable runOnUi) {
        runOnUiThread(runOnUi);
        if (errorCode == ErrorCodes.LOGIN_FAILED) {
            unlink();
        } else if (errorCode == ErrorCodes.USER_ADDRESS_UNVERIFIED) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    InfoDialog.makeDialog(BaseActivity.this, getString(R.string.parser_verified_error, DB_link.getCachedUser().email), getString(R.string.ok_label));

                }
            });
        }
    }

    protected void unlink() {
        // Removed before the application unlinks, so this activity no longer handles parse errors
        // once unlinked.
        BaseApplication.getInstance().getDefaultEventDriver().unregister(parseErrorListener);
        BaseApplication.getInstance().unlink();
    }
    ////////////////// END INS ACTIVATION /////////////

    protected ProgressDialog createDownloadProgressDialog() {

        // A horizontal bar from 0 to 100, so callers set progress as a percentage.
        ProgressDialog downloadProgressDialog = new ProgressDialog(this);
        downloadProgressDialog.setIndeterminate(false);
        downloadProgressDialog.setMax(100);
        downloadProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // The title string is formatted with a single space as its argument.
        downloadProgressDialog.setTitle(getString(R.string.action_dl, " "));

        return downloadProgressDialog;

    }

    protected void hideKeyboard(@NonNull View tokenView) {
        keyboardManager.hideKeyboard(tokenView);
    }

    protected void showKeyboard(@NonNull View tokenView) {
       keyboardManager.showKeyboard(tokenView);
    }
}
