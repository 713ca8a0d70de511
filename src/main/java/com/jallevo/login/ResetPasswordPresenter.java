/*
 * Runs at most one password reset request at a time through AccountManager. The work runs on the
 * IO scheduler and results come back on the Android main thread. The stream passes through
 * deliver(), and split sends success to the view's onEmailSend and failure to the error adapter,
 * clearing the loading state in both cases.
 */
package com.jallevo.login;

import com.elsalix.mvp.RxPresenter;
import com.jallevo.account.AccountManager;
import com.jallevo.base.views.LoadingStateView;
import com.jallevo.library.utils.DefaultErrorAdapter;
import com.jallevo.library.utils.ErrorAdapter;

import javax.inject.Inject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The presenter for reset password procedure.
 */
public class ResetPasswordPresenter extends RxPresenter<ResetPasswordView> {

    private final AccountManager accountManager;
    private ErrorAdapter<ResetPasswordView> errorHandler;
    private Subscription resetSubscription;

    @Inject
    ResetPasswordPresenter(AccountManager accountManager){
        this.accountManager = accountManager;
        errorHandler = new DefaultErrorAdapter<>();
    }

    void resetPassword(String email){
        // A non-null resetSubscription marks a request in flight, so repeat calls do nothing until
        // doOnTerminate clears it after success or error.
        if (resetSubscription == null){
            // The view may be detached, so the loading state is only set when one is present.
            LoadingStateView loadingStateView = getView();
            if (loadingStateView != null) {
                loadingStateView.setLoadingState(true);
            }
           resetSubscription = accountManager.resetPassword(email)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnTerminate(() -> resetSubscription = null)
                    .compose(deliver())
                    .subscribe(delivery -> delivery.split(
                            (view, response) -> {
                                view.setLoadingState(false);
                                view.onEmailSend(email);
                            },
                            (view, throwable) -> {
                                view.setLoadingState(false);
                                errorHandler.onError(getView(), throwable);
                            }
                    ));
            // Hands the subscription to the base presenter.
            add(resetSubscription);
        }
    }

}
