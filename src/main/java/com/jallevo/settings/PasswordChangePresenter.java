/*
 * Runs a password change through AccountManager on an IO thread and reports the outcome to
 * PasswordChangeView on the main thread. Errors go to a composite of three adapters: the
 * password-change adapter is listed first, then the password-input adapter, then the default one.
 */
package com.jallevo.settings;

import android.support.annotation.NonNull;

import com.elsalix.mvp.RxPresenter;
import com.elsalix.mvp.delivery.Delivery;
import com.jallevo.account.AccountManager;
import com.jallevo.base.views.LoadingStateView;
import com.jallevo.library.utils.CompositePresenterErrorHandler;
import com.jallevo.library.utils.DefaultErrorAdapter;
import com.jallevo.library.utils.ErrorAdapter;
import com.jallevo.login.PasswordInputViewErrorAdapter;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PasswordChangePresenter extends RxPresenter<PasswordChangeView> {

    private AccountManager accountManager;
    private ErrorAdapter<PasswordChangeView> errorAdapter;

    @Inject
    PasswordChangePresenter(AccountManager accountManager) {
        this.accountManager = accountManager;
        this.errorAdapter = new CompositePresenterErrorHandler<>(
                new PasswordChangeViewErrorAdapter<>(),
                new PasswordInputViewErrorAdapter<>(),
                new DefaultErrorAdapter<>()
        );
    }

    void changePassword(@NonNull String oldPassword, @NonNull String newPassword) {
        // The view may be detached when the call starts, so the loading flag is set only if a view
        // is present.
        LoadingStateView view = getView();
        if (view != null) {
            view.setLoadingState(true);
        }
        // add ties the subscription to the presenter, and deliver pairs each result with the view,
        // so both branches below get a view to update.
        add(accountManager.changePassword(oldPassword, newPassword)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .compose(this.<Void>deliver())
        .subscribe(onNext -> onNext.split(
                (view1, response) -> {
                    // Loading is cleared in both branches before the outcome is shown, so the
                    // submit button comes back on either result.
                    view1.setLoadingState(false);
                    view1.displayPasswordChanged();
                },
                (view1, throwable) -> {
                    view1.setLoadingState(false);
                    errorAdapter.onError(view1, throwable);
                })));
    }
}
