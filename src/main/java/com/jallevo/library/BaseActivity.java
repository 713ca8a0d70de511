/*
 * Base screen that wires injection, sign-in handling, error reporting, a passcode lock and a
 * key-value store that survives configuration changes. onCreate injects the activity, then wraps
 * super.onCreate with the auth delegate calls. Start and stop forward to the delegate, and resume
 * and pause register and unregister the error listener. Retained state is a Map handed from one
 * activity instance to the next through the non-configuration instance.
 */
package com.jallevo.library;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.jallevo.account.AuthenticatedActivity;
import com.jallevo.account.AuthenticatedActivityDelegate;
import com.jallevo.account.User;
import com.jallevo.appnavigation.passcode.PasscodeLockGuard;
import com.jallevo.library.graph.BaseApplicationComponent;
import com.jallevo.library.graph.components.ComponentDelegate;
import com.jallevo.library.utils.ErrorListener;
import com.jallevo.library.utils.OSUtils;

import java.util.Map;
import java.util.TreeMap;

import javax.inject.Inject;

public abstract class BaseActivity extends AppCompatActivity implements AuthenticatedActivity {

    @Inject
    ErrorListener errorListener;

    private final AuthenticatedActivityDelegate<BaseActivity> authDelegate = new AuthenticatedActivityDelegate<BaseActivity>(this);
    private PasscodeLockGuard passcodeLockGuard;
    private Map<String, Object> retainedStateMap;

    @Override
    @CallSuper
    protected void onCreate(Bundle savedInstanceState) {
        // Injection comes first, so errorListener is set before onResume uses it.
        new ComponentDelegate<>(this, BaseApplicationComponent.class).component()
                .inject(this);
        // The delegate gets one call before super.onCreate and one after it; keep this order.
        authDelegate.onPreSuperCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        authDelegate.onCreate(savedInstanceState);
        OSUtils.setTaskRecentsColor(this);
        passcodeLockGuard = PasscodeLockGuard.guard(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        authDelegate.onStart();
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void onStop() {
        super.onStop();
        authDelegate.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        errorListener.register(this);
    }

    @Override
    protected void onPause() {
        // Unregisters before super.onPause, mirroring onResume, which registers after
        // super.onResume, so the listener holds this activity only between resume and pause.
        errorListener.unregister();
        super.onPause();
    }

    /**
     * Returning the map hands it to the next instance after a configuration change: after a
     * rotation, getRetainedState("x") in the new activity returns what retainState("x", v) stored
     * in the old one.
     */
    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return getCustomNonConfigurationInstance();
    }

    protected Map<String, Object> getCustomNonConfigurationInstance() {
        Object retainedState = getLastCustomNonConfigurationInstance();

        // A null or non-Map retained object gives a TreeMap held by this activity. TreeMap keys must be non-null,
        // so retainState with a null key throws.
        if (retainedState == null ||
                !(retainedState instanceof Map)) {
            if (retainedStateMap == null) {
                retainedStateMap = new TreeMap<>();
            }
            return retainedStateMap;
        } else {
            // Any retained Map is used as is, through an unchecked cast.
            return (Map<String, Object>) retainedState;
        }
    }

    protected void retainState(String key, Object state) {
        getCustomNonConfigurationInstance()
                .put(key, state);
    }

    @Nullable
    protected Object getRetainedState(String key) {
        // Gives null for a key that was never stored.
        return getCustomNonConfigurationInstance().get(key);
    }

    /**
     * The signed-in account. Not named getUser: ContextWrapper has a getUser() of its own.
     */
    protected User getAccountUser() {
        return authDelegate.getUser();
    }

}
