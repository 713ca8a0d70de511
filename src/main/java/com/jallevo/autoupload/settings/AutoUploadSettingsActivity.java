/*
 * Shows and edits one user's automatic upload settings. A switch in the action bar turns auto
 * upload on or off, a row opens a dialog for choosing file type and upload mode, and a second
 * switch controls use of mobile data. Dependencies are injected in onCreate. The controllers are
 * bound in onStart and unbound in onStop, and the event listener is registered only between
 * onResume and onPause. After a choice is made, the row stays disabled with a spinner until the
 * shared preferences listener sees this user's file type or upload mode key change.
 */
package com.jallevo.autoupload.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallevo.R;
import com.jallevo.account.User;
import com.jallevo.autoupload.AutoUploadController;
import com.jallevo.graph.MainApplicationComponent;
import com.jallevo.library.BaseActivity;
import com.jallevo.library.graph.components.ComponentDelegate;
import com.jallevo.library.model.PCUser;
import com.jallevo.library.networking.task.BackgroundTasksManager2;
import com.jallevo.library.settings.AutoUploadSettings;
import com.jallevo.library.settings.UserSettings;
import com.jallevo.library.utils.ToolBarUtils;
import com.jallevo.utils.FacebookLoggerUtils;
import com.jallevo.utils.TrackingUtils;
import com.jallevo.widget.ProgrammaticSwitch;

import javax.inject.Inject;

/**
 * Receives auto upload state from AutoUploadController and the user's file type and upload mode
 * choices from the chooser dialog.
 */
public class AutoUploadSettingsActivity extends BaseActivity implements AutoUploadController.AutoUploadStateCallback, AutoUploadSettingsChooserDialog.SettingsChooserCallback {
    @Inject
    AutoUploadController autoUploadController;
    /**
     * Its userid is part of every settings lookup and of the preference keys checked by the
     * listener below.
     */
    @Inject
    @Nullable
    PCUser user;
    @Inject
    UserSettings userSettings;
    @Inject
    MobileDataController mobileDataController;
    @Inject
    BackgroundTasksManager2 backgroundTasksManager;

    private RelativeLayout preferencesRow;
    private SwitchCompat mobileDataSwitch;
    private RelativeLayout mobileDataRow;
    private ProgrammaticSwitch programmaticSwitch;
    private ProgressBar statusProgressBar;
    private TextView preferencesStatus;
    /**
     * Assigned at the end of onCreate; onStart registers the listener on it, so onCreate must run
     * first.
     */
    private SharedPreferences sharedPreferences;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @NonNull User user) {
        // The layout must be set before the findViewById calls below, or they would return null.
        setContentView(R.layout.autoupload_settings_layout);

        // Injection must come before setUpSettingsRows, which reads userSettings and user; without
        // it those fields would still be null.
        new ComponentDelegate<>(this, MainApplicationComponent.class).component()
                .inject(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        ToolBarUtils.setupActionBar(getSupportActionBar());
        getSupportActionBar().setTitle(R.string.label_instant_upload);

        preferencesRow = (RelativeLayout) findViewById(R.id.preferencesRow);
        preferencesStatus = (TextView) findViewById(R.id.preferencesStatus);
        statusProgressBar = (ProgressBar) findViewById(R.id.status_progressbar);
        mobileDataSwitch = (SwitchCompat) findViewById(R.id.mobileDataSwitch);
        mobileDataRow = (RelativeLayout) findViewById(R.id.mobileDataRow);

        // Needs the views found just above.
        setUpSettingsRows();

        preferencesRow.setOnClickListener(v -> showChooserDialog());

        sharedPreferences = getSharedPreferences("PCloudSPref", Context.MODE_PRIVATE);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Paired with unbind in onStop, so the controller only calls back while the activity is
        // started.
        autoUploadController.bind(this, this);

        mobileDataController.bind(this);

        sharedPreferences.registerOnSharedPreferenceChangeListener(sharedPreferenceChangeListener);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Paired with unregisterEventListener in onPause, so events arrive only while the activity
        // is in the foreground.
        autoUploadController.registerEventListener();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        autoUploadController.restoreInstanceState();
    }

    @Override
    protected void onPause() {
        autoUploadController.unregisterEventListener();

        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Mirrors the registration in onStart, so preference changes no longer reach this activity
        // after it stops.
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(sharedPreferenceChangeListener);
        autoUploadController.unbind();
        mobileDataController.unbind();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.switch_menu_action, menu);

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem menuItem = menu.findItem(R.id.myswitch);
        // programmaticSwitch is only assigned here, so onStateChange depends on the menu having
        // been prepared first.
        programmaticSwitch = (ProgrammaticSwitch) menuItem.getActionView().findViewById(R.id.switchForActionBar);

        boolean autoUploadEnabled = userSettings.isAutoUploadEnabled(user.userid);
        // The first time the menu is prepared, no listener is attached yet, so loading the stored
        // state does not send tracking events or toggle the setting.
        programmaticSwitch.setChecked(autoUploadEnabled);

        programmaticSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            TrackingUtils.sendEventWithValue("click", "AutoUpload", "AutoUploadSettings", isChecked ? 1L : 0L);
            FacebookLoggerUtils.sendAutomaticUploadEvent(isChecked);

            // The switch's confirmed state comes back from the controller through onStateChange.
            autoUploadController.toggleAutoUpload(isChecked);
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Stays true when the home button is handled here; any other item goes to the superclass.
        boolean defaultResult = true;

        switch (menuItem.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                defaultResult = super.onOptionsItemSelected(menuItem);
        }

        return defaultResult;
    }

    @Override
    public void onStateChange(boolean activated) {
        // Shows the controller's reported state on the action-bar switch.
        programmaticSwitch.setCheckedState(activated);
    }

    @Override
    public void updateSettings(@AutoUploadSettings.FILE_TYPE int fileType, @AutoUploadSettings.UPLOAD_MODE int uploadMode) {
        // The spinner and the disabled row stay until sharedPreferenceChangeListener sees a stored
        // key change. The status text is cleared in the meantime.
        statusProgressBar.setVisibility(View.VISIBLE);
        preferencesRow.setEnabled(false);
        preferencesStatus.setText("");

        // changeSettings takes uploadMode first and fileType second, the reverse of this method's
        // parameters.
        autoUploadController.changeSettings(uploadMode, fileType);
    }

    // Refreshes the preferences row once the new upload settings have been stored.
    private final SharedPreferences.OnSharedPreferenceChangeListener sharedPreferenceChangeListener = (sharedPreferences, key) -> {
        // Keys are a prefix plus the user id. For user id 42 the listener reacts to "file_type42"
        // or "upload_mode42", and every other key is ignored.
        String fileTypeSettingKey = "file_type" + user.userid;
        String uploadModeSettingKey = "upload_mode" + user.userid;

        if (fileTypeSettingKey.equals(key) || uploadModeSettingKey.equals(key)) {
            setupPreferencesRow();
            statusProgressBar.setVisibility(View.GONE);
            preferencesRow.setEnabled(true);
        }
    };

    private void setUpSettingsRows() {
        setupPreferencesRow();

        // The stored value is set before setOnUseMobileDataListeners attaches the listener, so
        // loading it sends no tracking event and changes no setting.
        mobileDataSwitch.setChecked(userSettings.useMobileData(user.userid));

        setOnUseMobileDataListeners();
    }

    private void showChooserDialog() {
        DialogFragment newFragment = new AutoUploadSettingsChooserDialog();
        newFragment.show(getSupportFragmentManager(), AutoUploadSettingsChooserDialog.TAG);
    }

    private void setupPreferencesRow() {
        int fileType = userSettings.getUploadFileType(user.userid);
        int uploadMode = userSettings.getUploadMode(user.userid);

        String preferences = determinePreferencesStatusText(fileType, uploadMode);

        preferencesStatus.setText(preferences);
    }

    /**
     * Maps each of the six file type and upload mode pairs to a label. Any other pair leaves the
     * empty string, so the status text goes blank.
     */
    private String determinePreferencesStatusText(@AutoUploadSettings.FILE_TYPE int fileType, @AutoUploadSettings.UPLOAD_MODE int uploadMode) {
        String preferences = "";

        if (fileType == AutoUploadSettings.PHOTOS_AND_VIDEOS && uploadMode == AutoUploadSettings.UPLOAD_ALL) {
            preferences = getString(R.string.all_photos_and_videos);
        } else if (fileType == AutoUploadSettings.PHOTOS_AND_VIDEOS && uploadMode == AutoUploadSettings.UPLOAD_NEW) {
            preferences = getString(R.string.new_photos_and_videos);
        } else if (fileType == AutoUploadSettings.ONLY_PHOTOS && uploadMode == AutoUploadSettings.UPLOAD_ALL) {
            preferences = getString(R.string.all_photos);
        } else if (fileType == AutoUploadSettings.ONLY_PHOTOS && uploadMode == AutoUploadSettings.UPLOAD_NEW) {
            preferences = getString(R.string.new_photos);
        } else if (fileType == AutoUploadSettings.ONLY_VIDEOS && uploadMode == AutoUploadSettings.UPLOAD_ALL) {
            preferences = getString(R.string.all_videos);
        } else if (fileType == AutoUploadSettings.ONLY_VIDEOS && uploadMode == AutoUploadSettings.UPLOAD_NEW)
            preferences = getString(R.string.new_videos);

        return preferences;
    }

    private void setOnUseMobileDataListeners() {
        mobileDataSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {

            TrackingUtils.sendEventWithValue("click", "Use mobile data", "Settings", isChecked ? 1L : 0L);
            mobileDataController.changeUseMobileDataSetting(isChecked);
        });

        // Tapping the row toggles the switch, which fires the checked-change listener above, so
        // the row and the switch take the same path.
        mobileDataRow.setOnClickListener(v -> mobileDataSwitch.toggle());
    }
}
