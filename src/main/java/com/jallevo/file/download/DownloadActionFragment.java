/*
 * Downloads the parent's selected cloud entries into the shared Downloads directory. onCreate
 * injects a presenter provider, adds a child PermissionsFragment asking for external storage write
 * access, and builds the loading dialog and snackbar views. The permission callbacks then either
 * start the presenter's download or report failure. Results come back through setLoadingState,
 * displayError and displayDownloads, which pass completion or failure to an optional
 * FileActionListener. The parent references are held only between onAttach and onDetach.
 */
package com.jallevo.file.download;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;

import com.elsalix.mvp.support.ViewFragment;
import com.jallevo.base.PermissionsFragment;
import com.jallevo.base.views.ErrorDisplayView;
import com.jallevo.base.views.LoadingDialogDelegateView;
import com.jallevo.base.views.LoadingStateView;
import com.jallevo.base.views.errors.DeclarativeSnackbarErrorDisplayView;
import com.jallevo.file.ActionTargetProvider;
import com.jallevo.file.CloudEntry;
import com.jallevo.file.FileActionListener;
import com.jallevo.library.R;
import com.jallevo.library.graph.UserSessionComponent;
import com.jallevo.library.graph.components.ComponentDelegate;
import com.jallevo.library.utils.AttachHelper;

import java.io.File;
import java.util.Collection;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Provider;

public class DownloadActionFragment extends ViewFragment<DownloadActionPresenter> implements DownloadActionView, PermissionsFragment.Listener {

    /**
     * Supplies the entries to download; onPermissionsGranted uses it without a null check, so it
     * has to be set while the fragment is attached.
     */
    private ActionTargetProvider targetProvider;

    /**
     * May be null: every use below checks it first, so the parent does not have to implement
     * FileActionListener.
     */
    private FileActionListener actionListener;

    @Inject
    Provider<DownloadActionPresenter> presenterProvider;

    private LoadingStateView loadingStateView;

    private ErrorDisplayView errorDisplayView;

    public static DownloadActionFragment newInstance() {
        return new DownloadActionFragment();
    }

    public DownloadActionFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        this.targetProvider = AttachHelper.parentAsListener(this, ActionTargetProvider.class);
        this.actionListener = AttachHelper.tryParentAsListener(this, FileActionListener.class);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        targetProvider = null;
        actionListener = null;
    }

    @Override
    public DownloadActionPresenter createPresenter() {
        return presenterProvider.get();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUnbindOnStateSaved(true);

        // Injection has to happen before createPresenter runs, since that method reads
        // presenterProvider.
        UserSessionComponent appComponent = new ComponentDelegate<>(getContext(), UserSessionComponent.class).component();
        appComponent.fileActionsComponent().inject(this);

        FragmentManager fragmentManager = getChildFragmentManager();
        // The permissions child is added only on a fresh create; after recreation the fragment
        // manager restores the existing one, so a second request fragment is not added on top of
        // it.
        if (savedInstanceState == null)
            fragmentManager.beginTransaction()
                    .add(PermissionsFragment.newInstance(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}), null)
                    .commit();

        // Both views are rebuilt on every onCreate, including recreations, so setLoadingState and
        // displayError can use them afterwards without null checks.
        loadingStateView = new LoadingDialogDelegateView(fragmentManager, getString(R.string.action_loading));
        errorDisplayView = DeclarativeSnackbarErrorDisplayView.defaultView(getActivity());
    }

    @Override
    public void setLoadingState(boolean isLoading) {
        loadingStateView.setLoadingState(isLoading);
    }

    @Override
    public boolean displayError(int errorType, @NonNull Map<String, Object> args) {
        // Failure reaches the listener before the snackbar is shown, and true is returned for
        // every error type.
        if (actionListener != null)
            actionListener.onActionFailed();
        errorDisplayView.displayError(errorType, args);
        return true;
    }

    @Override
    public void displayDownloads(int fileCount) {
        // Completion is signalled whatever the count is, including zero.
        if (actionListener != null)
            actionListener.onActionCompleted();
    }

    @Override
    public void onPermissionsGranted(String[] permissions) {
        // Targets are read when permission is granted, not at attach, so they reflect the parent's
        // selection at that moment.
        File destinationDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        Collection<? extends CloudEntry> targets = targetProvider.getActionTargets();
        getPresenter().submitDownloads(targets, destinationDirectory);
    }

    @Override
    public void onPermissionsDenied(String[] permissions, boolean showRationale) {
        // Any denial, whatever showRationale says, is reported as a failed action.
        if (actionListener != null)
            actionListener.onActionFailed();
    }
}
