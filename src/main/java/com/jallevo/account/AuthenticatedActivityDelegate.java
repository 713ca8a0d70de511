/*
 * Keeps an activity open only while the account is authorized and otherwise sends the user to the
 * login screen. The host calls onPreSuperCreate first and then onCreate, and pairs onStart with
 * onStop. onPreSuperCreate looks up the account state provider, and looks up the user provider
 * from the user session component only when the account is authorized. Between onStart and onStop
 * the delegate follows account state changes on the main thread and redirects whenever the new
 * state is not AUTHORIZED.
 */
package com.jallevo.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;

import com.jallevo.library.R;
import com.jallevo.library.graph.BaseApplicationComponent;
import com.jallevo.library.graph.UserSessionComponent;
import com.jallevo.library.graph.components.ComponentDelegate;
import com.jallevo.utils.Pair;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Delegate to override method behaviour of {@link Activity} that requires authentication.
 */
public class AuthenticatedActivityDelegate<T extends Activity & AuthenticatedActivity> {

    /**
     * The pair's second element is taken as the new state; any value other than AUTHORIZED, such
     * as UNAUTHORIZED after the token is invalidated, leads to the login screen.
     */
    private final Action1<Pair<AccountState, AccountState>> accountStateSubscriber = (statePair) -> {
        AccountState newState = statePair.second;
        if (newState != AccountState.AUTHORIZED) {
            onRedirectToLogin(newState);
        }
    };

    private T activity;
    private AccountStateProvider accountStateProvider;
    private UserProvider userProvider;

    private Subscription accountStateSubscription;

    public AuthenticatedActivityDelegate(T activity) {
        this.activity = activity;
    }

    public void onPreSuperCreate(@Nullable Bundle savedInstanceState) {
        ComponentDelegate<BaseApplicationComponent> appGraphDelegate = new ComponentDelegate<>(activity,
                BaseApplicationComponent.class);

        BaseApplicationComponent appGraph = appGraphDelegate.component();
        accountStateProvider = appGraph.accountStateProvider();

        AccountState currentState = accountStateProvider.getAccountState();
        // When the account is not authorized, no user session lookup happens and userProvider
        // stays null; the redirect finishes the activity, and onCreate checks isFinishing before
        // it touches the provider.
        if (currentState != AccountState.AUTHORIZED) {
            if (savedInstanceState != null) {
                savedInstanceState.clear();
            }
            onRedirectToLogin(currentState);
        } else {
            ComponentDelegate<UserSessionComponent> userSessionDelegate = new ComponentDelegate<>(activity,
                    UserSessionComponent.class);
            userProvider = userSessionDelegate.component().userProvider();
        }
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (!activity.isFinishing()) {
            User currentUser = userProvider.getUser();
            if (null == currentUser) {
                throw new IllegalStateException("onPreSuperCreate() not called.");
            }
            activity.onCreate(savedInstanceState, currentUser);
        }
    }

    public void onStart() {
        // The subscription lasts only from onStart to onStop, and the state may have changed while
        // none was active, so redirectToLoginIfNeeded checks it once directly.
        accountStateSubscription = accountStateProvider.getAccountStateObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(accountStateSubscriber);
        redirectToLoginIfNeeded();
    }

    public void onStop() {
        accountStateSubscription.unsubscribe();
        accountStateSubscription = null;
    }

    public AccountState getAccountState() {
        return accountStateProvider.getAccountState();
    }

    @Nullable
    public User getUser() {
        return userProvider.getUser();
    }

    public boolean redirectToLoginIfNeeded() {
        AccountState currentState = accountStateProvider.getAccountState();
        if (currentState != AccountState.AUTHORIZED) {
            onRedirectToLogin(currentState);
            return true;
        }
        return false;
    }

    @SuppressWarnings("unused")
    protected void onRedirectToLogin(@NonNull AccountState currentState) {
        // The login activity is named by a string resource and started by class name rather than
        // through a class reference.
        String targetClass = activity.getString(R.string.activity_login);
        final Intent intent = new Intent()
                .setClassName(activity, targetClass)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        final Bundle options = ActivityOptionsCompat
                .makeCustomAnimation(activity,
                        R.anim.slide_in_bottom,
                        R.anim.fade_out)
                .toBundle();
        // finishAffinity closes this activity and those below it with the same affinity, and the
        // new-task and clear-task flags give login a fresh task, so Back cannot return to screens
        // that need an account.
        ActivityCompat.finishAffinity(activity);
        ActivityCompat.startActivity(activity, intent, options);
    }

}
