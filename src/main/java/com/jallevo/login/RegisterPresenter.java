/*
 * Registers an account through AccountManager on an io thread and delivers the outcome to the
 * attached RegisterView on the main thread. A single registerSubscription field blocks overlapping
 * requests and is cleared when the request terminates. Failures go to a composite error handler
 * built from the password, email and default adapters, in that order.
 */
package com.jallevo.login;

import com.elsalix.mvp.RxPresenter;
import com.jallevo.account.AccountManager;
import com.jallevo.base.views.LoadingStateView;
import com.jallevo.library.utils.CompositePresenterErrorHandler;
import com.jallevo.library.utils.DefaultErrorAdapter;
import com.jallevo.library.utils.ErrorAdapter;

import javax.inject.Inject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RegisterPresenter extends RxPresenter<RegisterView> {

    private AccountManager accountManager;
    private Subscription registerSubscription;
    private ErrorAdapter<RegisterView> errorHandler;

    @Inject
    RegisterPresenter(AccountManager accountManager) {
        super();
        this.accountManager = accountManager;

        this.errorHandler = new CompositePresenterErrorHandler<>(
                new PasswordInputViewErrorAdapter<>(),
                new EmailInputViewErrorAdapter<>(),
                new DefaultErrorAdapter<>());
    }

    public void register(String username, String password, String languageCode) {
        // A call made while a request is pending is ignored, not queued.
        if (registerSubscription == null) {
            // No view may be attached at call time, so the loading state is only shown when one is
            // present.
            LoadingStateView loadingStateView = getView();
            if (loadingStateView != null) {
                loadingStateView.setLoadingState(true);
            }

            registerSubscription = accountManager.register(username, password, languageCode)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnTerminate(() -> {
                        registerSubscription = null;
                    })
                    .compose(deliver())
                    .subscribe((delivery) -> {
                        // split routes a user result and a throwable to separate branches. Both
                        // branches turn the loading state off before reporting.
                        delivery.split((registerView, user) -> {
                            registerView.setLoadingState(false);
                            registerView.displaySuccessfulRegistration();
                        }, (registerView, throwable) -> {
                            registerView.setLoadingState(false);
                            errorHandler.onError(getView(), throwable);
                        });
                    });

            // Handing the subscription to RxPresenter ties its lifetime to the presenter's.
            add(registerSubscription);
        }
    }

}
