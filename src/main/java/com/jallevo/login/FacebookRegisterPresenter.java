/*
 * Presenter that runs a Facebook login for a token and optional email and reports the outcome to
 * the attached registration view. It turns on the view's loading state and runs the account call
 * on the io scheduler. The result is delivered on the main thread through deliver(). Errors go
 * through a composite of Facebook, email input and default adapters.
 */
package com.jallevo.login;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.elsalix.mvp.RxPresenter;
import com.elsalix.mvp.delivery.Delivery;
import com.jallevo.account.FacebookToken;
import com.jallevo.account.PCloudAccountManager;
import com.jallevo.account.User;
import com.jallevo.base.views.LoadingStateView;
import com.jallevo.library.utils.CompositePresenterErrorHandler;
import com.jallevo.library.utils.DefaultErrorAdapter;
import com.jallevo.library.utils.ErrorAdapter;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FacebookRegisterPresenter extends RxPresenter<FacebookRegisterView> {

    /**
     * Adapters are given in this order: Facebook-specific first, then email input, then the
     * default adapter.
     */
    private ErrorAdapter<FacebookRegisterView> errorHandler = new CompositePresenterErrorHandler<>(
            new FacebookViewErrorAdapter<>(),
            new EmailInputViewErrorAdapter<>(),
            new DefaultErrorAdapter<>()
    );

    private PCloudAccountManager accountManager;

    @Inject
    FacebookRegisterPresenter(PCloudAccountManager accountManager) {
        this.accountManager = accountManager;
    }

    void register(@NonNull FacebookToken accessToken, @Nullable String email) {
        // Loading is switched on only if a view is attached right now; otherwise this step is
        // skipped and the request still starts.
        LoadingStateView loadingStateView = getView();
        if(loadingStateView != null) {
            loadingStateView.setLoadingState(true);
        }

        // add() ties the subscription to this presenter. deliver() pairs each result with a view,
        // and split routes a User to the success branch and a Throwable to the error branch. Both
        // branches turn loading off first.
        add(accountManager.facebookLogin(accessToken, email)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(deliver())
                .subscribe((Delivery<FacebookRegisterView, User> delivery) -> delivery.split((fbRegisterView, user) -> {
                    fbRegisterView.setLoadingState(false);
                    fbRegisterView.displaySuccessfulRegistration();
                }, (fbRegisterView, error) -> {
                    fbRegisterView.setLoadingState(false);
                    errorHandler.onError(fbRegisterView, error);
                })));
    }
}
