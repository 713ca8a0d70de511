/*
 * Drives Facebook sign-in for a FacebookLoginView, doing the work on IO threads and handling
 * results on the main thread. login sends the token and an optional email to the account manager;
 * failures go through three error adapters, with the token passed in args under "access_token".
 * The Facebook adapter below turns API codes 1033 and 2037 into an email lookup or the email
 * confirmation screen. loadFacebookEmail fetches the email: success and the GENERAL and NO_EMAIL
 * errors open the confirmation screen, and an expired token shows the unreachable error. Each call
 * turns loading on first and off in both result branches.
 */
package com.jallevo.login;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.elsalix.mvp.RxPresenter;
import com.jallevo.account.FacebookEmailException;
import com.jallevo.account.FacebookEmailLoader;
import com.jallevo.account.FacebookToken;
import com.jallevo.account.PCloudAccountManager;
import com.jallevo.base.views.LoadingStateView;
import com.jallevo.library.networking.api.ApiException;
import com.jallevo.library.utils.ApiExceptionErrorAdapter;
import com.jallevo.library.utils.CompositePresenterErrorHandler;
import com.jallevo.library.utils.DefaultErrorAdapter;
import com.jallevo.library.utils.ErrorAdapter;

import java.util.Collections;
import java.util.Map;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FacebookLoginPresenter extends RxPresenter<FacebookLoginView> {

    private PCloudAccountManager accountManager;
    private ErrorAdapter<FacebookLoginView> errorHandler;
    private FacebookEmailLoader facebookEmailLoader;

    @Inject
    FacebookLoginPresenter(PCloudAccountManager accountManager) {
        this.accountManager = accountManager;
        // The adapters are given in this order: view-level Facebook errors, the API code adapter
        // below, then a default.
        errorHandler = new CompositePresenterErrorHandler<FacebookLoginView>(
                new FacebookViewErrorAdapter<>(),
                new FacebookLoginErrorAdapter(),
                new DefaultErrorAdapter<>()
        );

        facebookEmailLoader = new FacebookEmailLoader();
    }

    void login(@NonNull FacebookToken accessToken, @Nullable String email) {
        LoadingStateView loadingStateView = getView();
        // With no view attached the loading state is not shown, but the request still runs.
        if (loadingStateView != null) {
            loadingStateView.setLoadingState(true);
        }

        // add ties the subscription to the presenter, and split sends the outcome to the first
        // lambda on success and to the second on error, each with the view.
        add(accountManager.facebookLogin(accessToken, email)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(deliver())
                .subscribe(delivery ->
                        delivery.split((loginView, user) -> {
                                    loginView.setLoadingState(false);
                                    loginView.displaySuccessfulLogin();
                                },
                                (loginView, error) -> {
                                    loginView.setLoadingState(false);
                                    // The key matches KEY_TOKEN, which lets
                                    // FacebookLoginErrorAdapter read the token back.
                                    errorHandler.onError(loginView, error, Collections.singletonMap("access_token", accessToken));
                                })));
    }

    void loadFacebookEmail(FacebookToken facebookToken) {
        LoadingStateView loadingStateView = getView();
        if (loadingStateView != null) {
            loadingStateView.setLoadingState(true);
        }

        add(facebookEmailLoader.getFacebookEmail(facebookToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(deliver())
                .subscribe(delivery -> delivery.split((view, email) -> {
                    view.setLoadingState(false);
                    view.displayEmailConfirmationScreen(facebookToken, email);
                }, (view, throwable) -> {

                    view.setLoadingState(false);
                    // Errors from the email loader are handled by their FacebookEmailException
                    // type.
                    FacebookEmailException exception = (FacebookEmailException) throwable;
                    switch (exception.getErrorType()) {
                        case EXPIRED_TOKEN:
                            // An expired token reuses ERROR_FACEBOOK_UNREACHABLE, which the
                            // fragment shows as a dialog.
                            view.displayError(FacebookView.ERROR_FACEBOOK_UNREACHABLE, Collections.<String, Object>emptyMap());
                            break;

                        case GENERAL:
                        case NO_EMAIL:
                            // Both cases still open the confirmation screen, with a null email.
                            view.displayEmailConfirmationScreen(facebookToken, null);
                            break;
                    }
                })));


    }

    /**
     * Handles only API errors; it reads the token that login put in args.
     */
    private static class FacebookLoginErrorAdapter extends ApiExceptionErrorAdapter<FacebookLoginView> {
        private static final String KEY_TOKEN = "access_token";

        @Override
        protected boolean onHandleApiError(@NonNull FacebookLoginView view, @NonNull ApiException error, int errorCode, @NonNull Map<String, Object> args) {
            boolean handled = false;

            FacebookToken accessToken = (FacebookToken) args.get(KEY_TOKEN);
            switch (error.getErrorCode()) {
                case 1033:
                case 2037:
                    // For example, code 2037 with a token that grants "email" calls
                    // displayAccountNotLinked, which makes the fragment call loadFacebookEmail;
                    // without that permission the confirmation screen opens with a null email.
                    if (accessToken.grantedPermissions().contains("email")) {
                        view.displayAccountNotLinked(accessToken);
                    } else {
                        view.displayEmailConfirmationScreen(accessToken, null);
                    }

                    handled = true;
                    break;

            }
            // Any other code returns false.
            return handled;
        }
    }

}
