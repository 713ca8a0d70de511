/*
 * Runs one sign-in request at a time through AccountManager on an IO thread and delivers the
 * result on the main thread to the attached LoginView. loginSubscription is both the handle to the
 * running request and the guard against starting another. Failures pass through a composite error
 * handler.
 */
package com.jallevo.login;

import android.support.annotation.NonNull;

import com.elsalix.mvp.RxPresenter;
import com.jallevo.account.AccountManager;
import com.jallevo.library.networking.api.ApiException;
import com.jallevo.library.utils.ApiExceptionErrorAdapter;
import com.jallevo.library.utils.CompositePresenterErrorHandler;
import com.jallevo.library.utils.DefaultErrorAdapter;
import com.jallevo.library.utils.ErrorAdapter;

import java.util.Map;

import javax.inject.Inject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginPresenter extends RxPresenter<LoginView> {
    private Subscription loginSubscription;

    private AccountManager accountManager;

    private ErrorAdapter<LoginView> errorHandler;

    @Inject
    LoginPresenter(AccountManager accountManager){
        this.accountManager = accountManager;
        // LoginErrorAdapter maps API code 2000 to INVALID_CREDENTIALS. DefaultErrorAdapter is
        // combined with it for other errors.
        errorHandler = new CompositePresenterErrorHandler<>(new LoginErrorAdapter(),  new DefaultErrorAdapter<LoginView>());
    }

    void login(String email, String password){

        // While a request is pending, further calls are ignored, so a double tap sends one
        // request.
        if(loginSubscription == null) {
            // No view may be attached yet, so the loading state is set only when one is present.
            if (getView() != null) {
                getView().setLoadingState(true);
            }

            loginSubscription = accountManager.login(email, password)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(deliver())
                    .doOnTerminate(() -> loginSubscription = null)
                    .subscribe((delivery) -> {
                        // split passes the view together with either the user or the throwable.
                        // Both branches turn off loading before showing the outcome.
                        delivery.split(((loginView, user) -> {
                            loginView.setLoadingState(false);
                            loginView.displaySuccessfulLogin();
                        }), (loginView, throwable) -> {
                            loginView.setLoadingState(false);
                            errorHandler.onError(loginView, throwable);
                        });
                    });
            // add registers the subscription with the presenter.
            add(loginSubscription);
        }
    }

    private static class LoginErrorAdapter extends ApiExceptionErrorAdapter<LoginView>{
        @Override
        protected boolean onHandleApiError(@NonNull LoginView view, @NonNull ApiException error, int errorCode, @NonNull Map<String, Object> args) {
            // The switch reads error.getErrorCode() rather than the errorCode parameter.
            switch (error.getErrorCode()){
                case 2000:
                    view.displayError(LoginView.INVALID_CREDENTIALS, args);
                    return true;
            }
            return false;
        }
    }
}
