/*
 * Drives the initial sync screen. onCreate injects dependencies, creates the presenter from a
 * Provider and starts its diff state subscription. Each DiffSyncState then arrives through
 * displaySyncState, which reconciles three child dialogs, each looked up by its TAG so that
 * repeated states reuse the dialog already shown. The progress dialog is kept for STARTED and
 * PROGRESS, the no-internet dialog for network failures and the failure dialog for other failures.
 * On FINISHED the parent Listener is told that the sync is done, and a Report from the failure
 * dialog opens the apology dialog.
 */
package com.jallevo.initialsync;

import android.content.Context;
import android.os.Bundle;

import com.elsalix.mvp.support.ViewFragment;
import com.jallevo.account.UserProvider;
import com.jallevo.flavors.UserNameViewModel;
import com.jallevo.graph.MainUserSessionComponent;
import com.jallevo.library.graph.components.ComponentDelegate;
import com.jallevo.library.utils.AttachHelper;
import com.jallevo.library.utils.IOUtils;
import com.jallevo.networking.subscribe.DiffSyncState;

import javax.inject.Inject;
import javax.inject.Provider;

public class InitialSyncFragment extends ViewFragment<InitialSyncPresenter> implements InitialSyncView, InitialSyncFailedDialogFragment.ReportClickListener{

    @Inject
    Provider<InitialSyncPresenter> initialSyncPresenterProvider;

    public static InitialSyncFragment newInstance(){
        return new InitialSyncFragment();
    }

    public interface Listener {
        void onInitialSyncFinished();
    }

    private Listener listener;

    @Inject
    UserNameViewModel userNameViewModel;

    @Inject
    UserProvider userProvider;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = AttachHelper.parentAsListener(this, Listener.class);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        new ComponentDelegate<>(getContext(), MainUserSessionComponent.class)
                .component()
                .createInitialSyncComponent()
                .inject(this);
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the presenter and its subscription across configuration
        // changes. The subscription is started only here, and a retained fragment does not rerun
        // onCreate when its host is recreated.
        setRetainInstance(true);
        getPresenter().startDiffStateSubscription();
    }


    @Override
    public InitialSyncPresenter createPresenter() {
        return initialSyncPresenterProvider.get();
    }

    @Override
    public void displaySyncState(DiffSyncState diffSyncState) {
        setInitialSyncProgressDialogState(diffSyncState);
        setNoInternetDialogFragmentState(diffSyncState);
        setSyncFailedDialogFragmentState(diffSyncState);
        // Dialogs are updated before the listener is called, so on FINISHED the progress dialog is
        // already dismissed when the parent reacts.
        if(diffSyncState.currentState() == DiffSyncState.State.FINISHED) {
            listener.onInitialSyncFinished();
        }
    }

    private void setInitialSyncProgressDialogState(DiffSyncState diffSyncState) {
        InitialSyncDialogFragment initialSyncDialogFragment = (InitialSyncDialogFragment) getChildFragmentManager().findFragmentByTag(InitialSyncDialogFragment.TAG);
        switch (diffSyncState.currentState()){
            case STARTED:
                if(initialSyncDialogFragment == null) {
                    initialSyncDialogFragment = getInitialSyncDialogFragment();
                    initialSyncDialogFragment.show(getChildFragmentManager(), InitialSyncDialogFragment.TAG);
                    // Runs the show transaction now so the dialog's view, and with it the progress
                    // bar, exists before setSyncProgress below. Otherwise the first update would
                    // be dropped because progressBar would still be null.
                    getChildFragmentManager().executePendingTransactions();
                }
            // STARTED falls through into this case, so a new or existing dialog also receives that
            // state.
            case PROGRESS:
                initialSyncDialogFragment.setSyncProgress(diffSyncState);
                break;
            // FINISHED, FAILED and any other state close the progress dialog if one is shown.
            default:
                if(initialSyncDialogFragment != null){
                    initialSyncDialogFragment.dismiss();
                }
        }
    }

    private void setNoInternetDialogFragmentState(DiffSyncState diffSyncState) {
        NoInternetDialogFragment noInternetDialogFragment = (NoInternetDialogFragment) getChildFragmentManager().findFragmentByTag(NoInternetDialogFragment.TAG);
        switch (diffSyncState.currentState()){
            case FAILED:
                // Network errors get the no-internet dialog and any other error goes to the
                // failure dialog, so each FAILED state routes to exactly one of the two.
                if(IOUtils.isNetworkError(diffSyncState.error())) {
                    if(noInternetDialogFragment == null) {
                        noInternetDialogFragment = NoInternetDialogFragment.newInstance();
                        noInternetDialogFragment.show(getChildFragmentManager(), NoInternetDialogFragment.TAG);
                    }
                }
                break;
            default:
                if(noInternetDialogFragment != null){
                    noInternetDialogFragment.dismiss();
                }
        }
    }

    private void setSyncFailedDialogFragmentState(DiffSyncState diffSyncState) {
        InitialSyncFailedDialogFragment syncFailedDialog = (InitialSyncFailedDialogFragment) getChildFragmentManager().findFragmentByTag(InitialSyncFailedDialogFragment.TAG);
        switch (diffSyncState.currentState()){
            case FAILED:
                Throwable throwable = diffSyncState.error();
                if(!IOUtils.isNetworkError(diffSyncState.error())) {
                    if(syncFailedDialog == null) {
                        syncFailedDialog = InitialSyncFailedDialogFragment.newInstance();
                        syncFailedDialog.show(getChildFragmentManager(), InitialSyncFailedDialogFragment.TAG);
                    }
                    // The Throwable is set on every FAILED update, including on a dialog found by
                    // its tag, so Report logs the latest error.
                    syncFailedDialog.setThrowable(throwable);
                }
                break;
            default:
                if(syncFailedDialog != null){
                    syncFailedDialog.dismiss();
                }
        }
    }

    @Override
    public void onReport() {
        // The dialog is shown only if it is not already present, so repeated reports open a single
        // apology dialog.
        ApologyDialogFragment syncFailedApologyDialog = (ApologyDialogFragment) getChildFragmentManager().findFragmentByTag(ApologyDialogFragment.TAG);
        if(syncFailedApologyDialog == null){
            syncFailedApologyDialog = ApologyDialogFragment.newInstance();
            syncFailedApologyDialog.show(getChildFragmentManager(), ApologyDialogFragment.TAG);
        }
    }

    private InitialSyncDialogFragment getInitialSyncDialogFragment(){
        String message = "";
        // Without a user, the progress dialog gets no display name in its message.
        if(userProvider.getUser() != null){
            message = userNameViewModel.getUserDisplayName(userProvider.getUser());
        }
        return InitialSyncDialogFragment.newInstance(message);
    }
}
