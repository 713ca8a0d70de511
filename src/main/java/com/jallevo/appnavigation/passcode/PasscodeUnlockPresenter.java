/*
 * Presenter that mirrors the application lock state onto a PasscodeLockView. The view shows the
 * prompt while the state is ENABLED_LOCKED, dismisses it for any other state, and receives stream
 * errors through the error adapter. unlock() submits a passcode and shows an error only when the
 * manager rejects it.
 */
package com.jallevo.appnavigation.passcode;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.elsalix.mvp.RxPresenter;
import com.jallevo.library.utils.CompositePresenterErrorHandler;
import com.jallevo.library.utils.DefaultErrorAdapter;
import com.jallevo.library.utils.ErrorAdapter;

import java.util.Collections;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;

class PasscodeUnlockPresenter extends RxPresenter<PasscodeLockView> {

    /**
     * The default adapter is wrapped in a composite handler; stream errors in onCreate are routed
     * here.
     */
    private ErrorAdapter<PasscodeLockView> errorAdapter = new CompositePresenterErrorHandler<>(new DefaultErrorAdapter<>());
    private ApplicationLockManager applicationLockManager;

    @Inject
    public PasscodeUnlockPresenter(ApplicationLockManager applicationLockManager){
        this.applicationLockManager = applicationLockManager;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedState) {
        super.onCreate(savedState);

        // startWith emits the current state before any change, so a view gets the right prompt
        // state at once. deliverLatest followed by split hands each delivery over as the view
        // paired with either a state or an error.
        add(applicationLockManager.unlockStateStream()
                .startWith(applicationLockManager.unlockState())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(deliverLatest())
                .subscribe(lockViewDelivery -> lockViewDelivery.split(
                        (lockView, applicationLockState) -> {
                            if(applicationLockState == ApplicationLockState.ENABLED_LOCKED){
                                lockView.displayPasscodePrompt();
                            } else {
                                lockView.dismissPasscodePrompt();
                            }
                        },
                        (lockView, throwable) -> errorAdapter.onError(lockView, throwable))));
    }

    void unlock(@NonNull String passcode){
        // A false result from unlock shows ERROR_INVALID_PASSCODE with empty arguments; a true
        // result does nothing here.
        if(!applicationLockManager.unlock(passcode)){
            doWhenViewBound((lockView) -> {
                lockView.displayError(PasscodeLockView.ERROR_INVALID_PASSCODE, Collections.emptyMap());
            });
        }
    }
}
