/*
 * Screen that walks the user through finding uploaded files and deleting them from the device.
 * onCreate injects dependencies, builds the views, starts DeleteUploadedFilesService and takes a
 * presenter from a holder. The presenter is bound in onStart and dropped in onStop, and drives the
 * screen through the show and set callbacks. Each callback shows one of six state layouts and
 * hides the rest. Confirmation and payment dialogs are created on demand and get their listeners
 * again by fragment tag after the activity is recreated.
 */
package com.jallevo.autoupload.uploadedfilesidentification;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.jallevo.FlavorSpecificComponentsFactory;
import com.jallevo.R;
import com.jallevo.UserNotPremiumException;
import com.jallevo.account.User;
import com.jallevo.autoupload.cache.FileTarget;
import com.jallevo.autoupload.settings.AutoUploadSettingsActivity;
import com.jallevo.autoupload.uploadedfilesidentification.layouts.DeleteFilesLayout;
import com.jallevo.autoupload.uploadedfilesidentification.layouts.FilesDeletedLayout;
import com.jallevo.autoupload.uploadedfilesidentification.layouts.LoadingLayout;
import com.jallevo.autoupload.uploadedfilesidentification.layouts.NotSetupLayout;
import com.jallevo.graph.MainApplicationComponent;
import com.jallevo.library.BaseActivity;
import com.jallevo.library.graph.components.ComponentDelegate;
import com.jallevo.library.utils.AlertDialogDataHolder;
import com.jallevo.library.widget.AlertDialogFragment;
import com.jallevo.navigation.trash.FeatureLimitedDialog;
import com.jallevo.utils.FacebookLoggerUtils;
import com.jallevo.utils.TrackingUtils;
import com.jallevo.widget.ErrorLayout;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class DeleteUploadedFilesActivity extends BaseActivity implements DeleteUploadedFilesView {
    private static final String TAG = DeleteUploadedFilesActivity.class.getSimpleName();
    private static final String CONFIRM_DELETION_DIALOG_TAG = "ConfirmDeletionDialog",
            PAYMENT_REQUIRED_TAG = "PaymentRequiredDialog";

    @Inject
    FlavorSpecificComponentsFactory componentsFactory;
    @Inject
    DeleteUploadedFilesPresenterHolder presenterHolder;

    private DeleteUploadedFilesPresenter presenter;
    private ErrorLayout errorLayout;
    private DeleteFilesLayout deleteFilesLayout;
    private LoadingLayout loadingLayout;
    private NotSetupLayout notSetupLayout;
    private View nothingToDeleteLayout;
    private FilesDeletedLayout filesDeletedLayout;

    /**
     * Every layout that showLayoutExclusively switches between; it is filled in setupViews, so the
     * state callbacks work only after onCreate has run.
     */
    private List<View> stateLayouts;

    /**
     * Runs when deletion is confirmed: sends tracking events, asks the presenter to delete, and
     * puts filesDeletedLayout in its loading state until showFilesDeletedState replaces it with
     * the result.
     */
    private AlertDialogFragment.PositiveClickListener confirmDeletionClickListener = () -> {
        TrackingUtils.sendEvent("click", "Free Device Space", "DeleteUploadedFiles");
        FacebookLoggerUtils.sendEvent("Free Device Space");

        presenter.deleteFiles();

        filesDeletedLayout.showLoadingState();
        showLayoutExclusively(filesDeletedLayout);
    };

    /**
     * Opens the payments screen, whose activity class name is read from a string resource rather
     * than referenced directly.
     */
    private FeatureLimitedDialog.UpgradeClickedListener upgradeClickedListener = () -> {
        startActivity(new Intent().setClassName(DeleteUploadedFilesActivity.this,
                getString(R.string.activity_payments)));
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @NonNull User user) {
        ComponentDelegate<MainApplicationComponent> componentsDelegate
                = new ComponentDelegate<>(this, MainApplicationComponent.class);
        // Injection comes first because presenterHolder, used at the end of onCreate, is one of
        // the injected fields.
        componentsDelegate.component().inject(this);

        TrackingUtils.sendScreen("Delete Uploaded Files", savedInstanceState);
        setContentView(R.layout.delete_files_activity);
        setupViews();

        // The service is started on every onCreate, including recreations.
        startService(new Intent(this, DeleteUploadedFilesService.class));

        // Dialog fragments still in the fragment manager come from an earlier instance of this
        // activity, so they are given this instance's listeners here or their buttons would do
        // nothing.
        Fragment confirmDeletionDialogFragment = getSupportFragmentManager()
                .findFragmentByTag(CONFIRM_DELETION_DIALOG_TAG);
        if (confirmDeletionDialogFragment != null) {
            ((AlertDialogFragment) confirmDeletionDialogFragment)
                    .setPositiveClickListener(confirmDeletionClickListener);
        }

        Fragment featureLimitedDialogFragment = getSupportFragmentManager()
                .findFragmentByTag(PAYMENT_REQUIRED_TAG);
        if (featureLimitedDialogFragment != null) {
            ((FeatureLimitedDialog) featureLimitedDialogFragment)
                    .setUpgradeClickedListener(upgradeClickedListener);
        }

        // Set last; onStart relies on it being non-null when it binds the view.
        presenter = presenterHolder.getPresenter();
    }

    private void setupViews() {
        Toolbar toolbar = findViewById(R.id.tool_bar);
        toolbar.setTitle(R.string.auto_delete_title);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener((v) -> finish());

        deleteFilesLayout = findViewById(R.id.deleteFilesLayout);

        loadingLayout = findViewById(R.id.containerLoading);
        // Cancelling during loading ends identification; the presenter answers through
        // onCancelled, which finishes the screen.
        loadingLayout.setOnCancelClickListener((v) -> presenter.cancelIdentification());

        errorLayout = findViewById(R.id.errorLayout);
        // The error layout's action button retries by starting identification again.
        errorLayout.setActionButtonClickListener((v) -> presenter.identifyUploadedFiles());

        notSetupLayout = findViewById(R.id.notSetupLayout);
        // When setup is missing, the button opens the settings screen and closes this one.
        notSetupLayout.setButtonClickListener((v) -> {
            startActivity(new Intent(DeleteUploadedFilesActivity.this, AutoUploadSettingsActivity.class));
            finish();
        });

        nothingToDeleteLayout = findViewById(R.id.nothingToDeleteLayout);

        filesDeletedLayout = findViewById(R.id.filesDeletedLayout);

        stateLayouts = new ArrayList<>();
        stateLayouts.add(deleteFilesLayout);
        stateLayouts.add(loadingLayout);
        stateLayouts.add(errorLayout);
        stateLayouts.add(notSetupLayout);
        stateLayouts.add(nothingToDeleteLayout);
        stateLayouts.add(filesDeletedLayout);

    }

    @Override
    protected void onDestroy() {
        // A state whose type is not 0 counts as identification in progress. The service and
        // presenter are torn down only when the activity is finishing in that state. On a rotation
        // the presenter stays in the holder for the next instance.
        DeleteUploadedFilesPresenter.IdentificationState identificationState = presenter != null ?
                presenter.getCurrentState() : null;
        boolean isIdentifyingUploadedFiles = identificationState != null
                && identificationState.type != 0;
        if (isFinishing() && isIdentifyingUploadedFiles) {
            stopService(new Intent(this, DeleteUploadedFilesService.class));
            if (presenterHolder != null) {
                presenterHolder.destroyPresenter();
            }
        }
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Binding here and dropping in onStop keeps the presenter from calling the view while it
        // is not visible.
        presenter.bindView(this);
    }

    @Override
    protected void onStop() {
        if (presenter != null) {
            presenter.dropView(this);
        }
        super.onStop();
    }

    /**
     * For example, passing errorLayout makes it VISIBLE and the other five layouts GONE; a view
     * not in stateLayouts is never touched.
     */
    private void showLayoutExclusively(View layoutToShow) {
        for (View layout : stateLayouts) {
            layout.setVisibility(layout == layoutToShow ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showNothingToDeleteState() {
        showLayoutExclusively(nothingToDeleteLayout);
    }

    @Override
    public void showAuNotSetupState() {
        showLayoutExclusively(notSetupLayout);
    }

    @Override
    public void showFilesForDeletionState(List<FileTarget> filesForDeletion) {
        // Sums the sizes of the files to delete. Two files of sizes 1000 and 2500 give totalFiles
        // 2 and totalSize 3500.
        int totalFiles = filesForDeletion.size();
        long totalSize = 0L;
        for (FileTarget file : filesForDeletion) {
            totalSize += file.fileSize();
        }

        deleteFilesLayout.displayFilesForDeletion(totalFiles, totalSize);
        // Listeners are replaced on each call, so they always refer to the latest list and its
        // size.
        deleteFilesLayout.setOnConfirmClickListener((v) -> showConfirmDeletionDialog(filesForDeletion.size()));
        deleteFilesLayout.setOnCancelClickListener((v) -> presenter.cancelIdentification());

        showLayoutExclusively(deleteFilesLayout);
    }

    private void showConfirmDeletionDialog(int toDelete) {
        AlertDialogDataHolder deletionDataHolder = new AlertDialogDataHolder()
                .setMessage(getString(R.string.auto_delete_confirm_message, toDelete))
                .setConfirmButtonText(getString(R.string.label_delete))
                .setCancelButtonText(getString(R.string.cancel_label));
        // The dialog gets the same confirm listener that onCreate attaches again after recreation,
        // found by the same tag.
        AlertDialogFragment deletionDialog = AlertDialogFragment.newInstance(deletionDataHolder);
        deletionDialog.show(getSupportFragmentManager(), CONFIRM_DELETION_DIALOG_TAG);
        deletionDialog.setPositiveClickListener(confirmDeletionClickListener);
    }

    private void showPaymentRequiredDialog() {
        FeatureLimitedDialog featureLimitedDialogFragment
                = FeatureLimitedDialog.newInstance(getString(R.string.auto_delete_premium_required),
                R.drawable.auto_delete_restricted_graphic);
        featureLimitedDialogFragment.setUpgradeClickedListener(upgradeClickedListener);
        featureLimitedDialogFragment.show(getSupportFragmentManager(), PAYMENT_REQUIRED_TAG);
    }

    @Override
    public void setLoadingState(boolean isLoading) {
        // A false value changes nothing; the loading layout stays until another state callback
        // shows a different layout.
        if (isLoading) {
            showLayoutExclusively(loadingLayout);
        }
    }

    @Override
    public void showErrorState(Throwable error) {
        // A non-premium error keeps the file list visible behind the upgrade dialog instead of
        // switching to the error layout.
        if (error instanceof UserNotPremiumException) {
            showPaymentRequiredDialog();
            showLayoutExclusively(deleteFilesLayout);
        } else {
            showLayoutExclusively(errorLayout);
        }
    }

    @Override
    public void showFilesDeletedState(int filesCount) {
        filesDeletedLayout.showDeletionSuccessState(filesCount);
        showLayoutExclusively(filesDeletedLayout);
    }

    @Override
    public void onCancelled() {
        // Finishing here lets onDestroy stop the service and destroy the presenter if
        // identification is still in progress.
        finish();
    }
}
