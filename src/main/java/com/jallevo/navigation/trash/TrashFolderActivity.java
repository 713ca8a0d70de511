/*
 * Hosts the trash browser: a TrashFolderFragment shows the data, and a TrashFolderPresenter does
 * the loading, restoring and clearing, then calls back into this activity through the
 * TrashFolderContainerView methods. The presenter is created lazily and kept across configuration
 * changes in the non-configuration-instance map. It is bound to this view in onResume, unbound in
 * onPause, and destroyed once the activity is finishing or destroyed for a reason other than a
 * configuration change. Restore, empty-trash and feature-limited dialogs forward user choices to
 * the presenter. Their listeners are attached again after the activity is recreated.
 */
package com.jallevo.navigation.trash;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.jallevo.FlavorSpecificComponentsFactory;
import com.jallevo.MainApplication;
import com.jallevo.R;
import com.jallevo.account.User;
import com.jallevo.appnavigation.FileNavigationActivity;
import com.jallevo.graph.MainApplicationComponent;
import com.jallevo.library.BaseActivity;
import com.jallevo.library.graph.components.ComponentDelegate;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.model.PCUser;
import com.jallevo.library.utils.ContentActions;
import com.jallevo.library.utils.SLog;
import com.jallevo.library.utils.ToolBarUtils;
import com.jallevo.utils.TrackingUtils;
import com.jallevo.widget.EmptyTrashDialog;
import com.jallevo.widget.RestoreTrashDialog;

import java.util.Map;
import java.util.NoSuchElementException;

import javax.inject.Inject;

public class TrashFolderActivity extends BaseActivity implements TrashFolderContainerView, TrashFolderFragment.TrashActionsCallback {

    /**
     * Filled by the component injection at the start of onCreate.
     */
    @Inject FlavorSpecificComponentsFactory flavorSpecificComponentsFactory;

    /**
     * Intent extra key read by createPresenter; true selects the crypto trash presenter. The
     * starting intent must carry an extras bundle, or createPresenter fails on the null bundle.
     */
    public static final String ENCRYPTED = "encrypted";
    public static final String RESTORE_DESTINATION = "restore_destination";
    /**
     * Used both as the log tag and as the key under which RetainedState is stored in the
     * non-configuration map.
     */
    private static final String TAG = TrashFolderActivity.class.getSimpleName();
    /**
     * Null until getPresenter first runs or a retained instance is picked up in onCreate; reset to
     * null by destroyPresenter.
     */
    private TrashFolderPresenter presenter;
    private ProgressBar loadingIndicator;
    private View containerView;
    private View trashHeader;

    /**
     * Latest user from userDataChanged; while it is null, isFreeUser returns false, so the upgrade
     * header stays hidden.
     */
    private PCUser user;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @NonNull User user) {
        // Injection runs before any view setup so injected fields are ready for the rest of
        // onCreate.
        new ComponentDelegate<>(this, MainApplicationComponent.class).component()
                .inject(this);
        setContentView(R.layout.trash_folder_layout);
        TrackingUtils.sendScreen("TrashFolder", savedInstanceState);
        setupToolbar();
        loadingIndicator = (ProgressBar) findViewById(R.id.loading_indicator);
        containerView = findViewById(R.id.trash_container);
        trashHeader = findViewById(R.id.trash_header);
        trashHeader.findViewById(R.id.upgrade_button).setOnClickListener(v -> {
            TrackingUtils.sendEvent("click", "MoreSpace", "TrashHeader");
            onUpgradeClicked();
        });

        // After a configuration change, this map holds the RetainedState written by
        // getCustomNonConfigurationInstance, so the old presenter and its loaded folder are reused
        // instead of rebuilt.
        Map<String, Object> map = (Map<String, Object>) getLastCustomNonConfigurationInstance();
        if (null != map && map.containsKey(TAG)) {
            RetainedState retainedState = (RetainedState) map.get(TAG);
            if (null != retainedState) {
                presenter = retainedState.trashPresenter;
            }
        }

        // Only on first creation; on recreation the fragment manager re-adds the existing
        // fragment, and replacing it would discard its state.
        if (null == savedInstanceState) {
            executeOpenFragmentTransaction();
        }
    }

    private void onUpgradeClicked() {
        startActivity(new Intent().setClassName(this, getString(R.string.activity_payments)));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.trash_folder_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Calling getPresenter here creates the presenter if onResume has not run yet.
        PCFile trashFolder = getPresenter().getCurrentFolder();
        // The restore-all and empty-trash actions only make sense at folderId 0 with content; e.g.
        // inside folder 42, or at 0 with no files, the menu is emptied.
        if (trashFolder == null || trashFolder.folderId != 0L || trashFolder.files.size() == 0) {
            menu.clear();
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stays true for the two trash actions; only the default branch can change it.
        boolean intercepted = true;
        TrashFolderPresenter presenter = getPresenter();
        TrackingUtils.sendEventWithId(item.getItemId(), "TrashFolder");
        switch (item.getItemId()) {
            case R.id.action_restore_all:
                requestTrashRestore(presenter.getCurrentFolder());
                break;
            case R.id.action_empty_trash:
                requestTrashRemove(presenter.getCurrentFolder());
                break;
            default:
                // Any other item (such as up) first steps back within the trash history; when that
                // reports false or the presenter throws NoSuchElementException, it falls back to
                // treating up as back.
                try {
                    intercepted = getPresenter().loadPreviousFolder() || ContentActions.Navigation.actUpAsBack(this, item);
                } catch (NoSuchElementException e) {
                    intercepted = ContentActions.Navigation.actUpAsBack(this, item);
                }
                break;
        }
        return intercepted;
    }

    @Override
    protected Map<String, Object> getCustomNonConfigurationInstance() {
        // Adds the current presenter to the base class's map under TAG; onCreate reads it back
        // after recreation.
        Map<String, Object> configurationMap = super.getCustomNonConfigurationInstance();
        RetainedState retainedState = new RetainedState();
        retainedState.trashPresenter = presenter;
        configurationMap.put(TAG, retainedState);
        return configurationMap;
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        ToolBarUtils.setupActionBar(getSupportActionBar());
        getSupportActionBar().setTitle(getString(R.string.label_trash_folder));
    }

    /**
     * Every presenter access goes through here, so whichever call comes first creates it.
     */
    private TrashFolderPresenter getPresenter() {
        if (presenter == null) {
            presenter = createPresenter();
        }
        return presenter;
    }

    /**
     * The presenter comes from the application's TrashComponent, and create() is called once
     * before anyone else uses it.
     */
    private TrashFolderPresenter createPresenter() {
        boolean encrypted = getIntent().getExtras().getBoolean(ENCRYPTED);

        TrashComponent component = MainApplication.getInstance().getApplicationComponent().getTrashComponent();

        TrashFolderPresenter presenter;
        if (encrypted) {
            presenter = component.getCryptoTrashFolderPresenter();
        } else {
            presenter = component.getTrashFolderPresenter();
        }

        presenter.create();

        return presenter;
    }

    /**
     * Nulling the field lets a later getPresenter build a fresh one and makes onDestroy skip a
     * second destroy.
     */
    private void destroyPresenter() {
        presenter.destroy();
        presenter = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Binding before reloading makes sure the reload's results reach this view; reloading on
        // every resume refreshes the trash after returning from elsewhere.
        getPresenter().bindView(this);
        loadTrash();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The view is dropped on every pause so the presenter stops driving a paused activity.
        // When finishing, the presenter is torn down here already, and onDestroy then finds it
        // null.
        getPresenter().dropView();

        if (isFinishing()) {
            destroyPresenter();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Covers destruction that was not preceded by a finishing pause. During a configuration
        // change the presenter is left alive for the retained map.
        if (this.presenter != null) {
            if (!isChangingConfigurations()) {
                destroyPresenter();
            }
        }
    }

    private void loadTrash() {
        getPresenter().reloadTrash();
    }

    @Override
    public void requestTrashLoad(long folderId) {
        getPresenter().loadTrashFolder(folderId);
    }

    @Override
    public void requestTrashRestore(PCFile file) {
        // The listener passes the confirmed file to the presenter; it is attached again by
        // restoreRestoreDialogClickListener if the activity is recreated while the dialog is open.
        RestoreTrashDialog restoreTrashDialog = RestoreTrashDialog.newInstance(file);
        restoreTrashDialog.setRestoreClickListener(fileForRestore ->
                getPresenter().restoreTrash(fileForRestore));
        restoreTrashDialog.show(getSupportFragmentManager(), RestoreTrashDialog.TAG);
    }

    @Override
    public void requestTrashRemove(PCFile file) {
        EmptyTrashDialog emptyTrashDialog = EmptyTrashDialog.newInstance(file);
        emptyTrashDialog.setEmptyTrashClickListener(trashFile ->
                getPresenter().removeTrash(trashFile));
        emptyTrashDialog.show(getSupportFragmentManager(), EmptyTrashDialog.TAG);
    }

    private void executeOpenFragmentTransaction() {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.trash_container, new TrashFolderFragment(), TrashFolderFragment.TAG)
                .commit();
        // Runs the commit now so getCurrentFragment finds the fragment when the first displayTrash
        // arrives in onResume.
        getSupportFragmentManager().executePendingTransactions();
    }

    public Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.trash_container);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        restoreTrashDialogClickListener();
        restoreRestoreDialogClickListener();
        restoreEmptyTrashDialogClickListener();
    }

    private void restoreTrashDialogClickListener() {
        FeatureLimitedDialog trashLimitedDialog =
                (FeatureLimitedDialog) getSupportFragmentManager()
                        .findFragmentByTag(FeatureLimitedDialog.TAG);
        if (trashLimitedDialog != null) {
            trashLimitedDialog.setUpgradeClickedListener(() -> {
                TrackingUtils.sendEvent("click", "MoreSpace", "TrashFolder");
                onUpgradeClicked();
            });
        }
    }

    private void restoreEmptyTrashDialogClickListener() {
        EmptyTrashDialog emptyTrashDialog = (EmptyTrashDialog) getSupportFragmentManager().findFragmentByTag(EmptyTrashDialog.TAG);
        if (emptyTrashDialog != null) {
            emptyTrashDialog.setEmptyTrashClickListener(
                    trash -> getPresenter().removeTrash(trash));
        }
    }

    private void restoreRestoreDialogClickListener() {
        RestoreTrashDialog restoreTrashDialog = (RestoreTrashDialog) getSupportFragmentManager().findFragmentByTag(RestoreTrashDialog.TAG);
        if (restoreTrashDialog != null) {
            restoreTrashDialog.setRestoreClickListener(
                    file -> getPresenter().restoreTrash(file));
        }
    }

    /**
     * The header shows for free users unless the current folder is known and empty. With no
     * presenter yet the folder counts as unknown, so the header shows.
     */
    @Override public void userDataChanged(PCUser user) {
        this.user = user;

        PCFile currentFolder = presenter != null ? presenter.getCurrentFolder() : null;
        setTrashHeaderVisibility(isFreeUser()
                && (currentFolder == null || currentFolder.files.size() != 0));
    }

    private boolean isFreeUser() {
        // Free means a known, non-business user whose plan is 0.
        return user != null && !user.isBusiness && user.plan == 0;
    }

    private void setTrashHeaderVisibility(boolean visible) {
        trashHeader.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void displayTrash(PCFile trashFolder) {
        SLog.w(TAG, "updateFolder folder " + trashFolder.toString());

        TrashFolderFragment navFragment = ((TrashFolderFragment) getCurrentFragment());
        if (navFragment != null) {
            navFragment.setData(trashFolder);
        }

        // Same rule as userDataChanged, applied to the folder just loaded; e.g. a free user with
        // an empty trash gets no header.
        setTrashHeaderVisibility(isFreeUser() && trashFolder.files.size() != 0);
        SLog.d(TAG, trashFolder.toString());
    }

    @Override
    public void trashRestored(PCFile restoredFolder) {
        // A restore reported with folderId 0, the value onPrepareOptionsMenu requires for the
        // trash-wide actions, shows no snackbar.
        if (restoredFolder.folderId != 0L) {
            showFileRestoredSnackbar(restoredFolder);
        }
    }

    private void showFileRestoredSnackbar(PCFile restoredFolder) {
        // The "show" action opens file navigation at the restored item's parent folder and closes
        // the trash screen.
        Snackbar snackbar = Snackbar.make(containerView, R.string.file_restored,
                Snackbar.LENGTH_LONG)
                .setAction(R.string.action_show, view -> {
                    Intent intent = FileNavigationActivity
                            .createHiddenIntent(this, restoredFolder.parentfolder_id);
                    startActivity(intent);
                    finish();
                });
        snackbar.show();
    }

    @Override
    public void setLoadingState(boolean isLoading) {
        // The indicator and the content container are never visible together.
        loadingIndicator.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        containerView.setVisibility(isLoading ? View.GONE : View.VISIBLE);
    }

    @Override
    public void displayError(int errorCode) {
        // The two restriction codes show restriction dialogs. Over quota shows the over-quota
        // dialog only for free users and a toast otherwise. Any other code puts the fragment into
        // its error state.
        switch (errorCode) {
            case ERROR_RESTRICTED_MULTIPLE:
                showTrashLimitedDialog(getString(R.string.restore_restricted_multiple));
                break;
            case ERROR_RESTRICTED_SINGLE:
                showTrashLimitedDialog(getString(R.string.item_restoration_restricted));
                break;
            case ERROR_USER_OVER_QUOTA:
                if (isFreeUser()) {
                    showTrashLimitedDialog(getString(R.string.free_user_over_quota));
                } else {
                    Toast.makeText(this, R.string.error_2008, Toast.LENGTH_LONG).show();
                }
                break;
            default:
                // The fragment can be absent, for example before the transaction has run, so the
                // error state is set only when it exists.
                TrashFolderFragment navFragment =
                        (TrashFolderFragment) getCurrentFragment();
                if (navFragment != null) {
                    navFragment.setErrorState();
                }
                break;
        }
    }

    /**
     * Shared by the restriction and over-quota errors. The TAG lets
     * restoreTrashDialogClickListener find this dialog after recreation.
     */
    private void showTrashLimitedDialog(String trashLimitedText) {
        FeatureLimitedDialog trashLimitedDialog =
                FeatureLimitedDialog.newInstance(trashLimitedText,
                        R.drawable.trash_restricted_graphic);
        trashLimitedDialog.setUpgradeClickedListener(() -> {
            TrackingUtils.sendEvent("click", "MoreSpace", "TrashFolder");
            onUpgradeClicked();
        });
        trashLimitedDialog.show(getSupportFragmentManager(), FeatureLimitedDialog.TAG);
    }

    @Override
    public void onBackPressed() {
        try {
            // Back first walks up the trash folder history; at the top (false) or with no history
            // (NoSuchElementException) it performs the normal back, leaving the activity.
            if (!getPresenter().loadPreviousFolder()) {
                // no parent folder. handle back normally
                super.onBackPressed();
            }
        } catch (NoSuchElementException e) {
            super.onBackPressed();
        }
    }

    /**
     * Holder placed in the non-configuration map under TAG so the presenter survives activity
     * recreation.
     */
    static class RetainedState {
        TrashFolderPresenter trashPresenter;
    }
}
