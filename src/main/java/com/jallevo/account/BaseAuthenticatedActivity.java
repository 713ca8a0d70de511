/*
 * Ties each subclass's lifecycle to a shared delegate: the delegate's hooks run around the
 * framework calls in create, start and stop, with stop's hook running before the superclass so it
 * mirrors start.
 */
package com.jallevo.account;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

/**
 * Base class for activities that forward their lifecycle to an {@link AuthenticatedActivityDelegate}.
 */
public abstract class BaseAuthenticatedActivity extends AppCompatActivity implements AuthenticatedActivity {

    private final AuthenticatedActivityDelegate<BaseAuthenticatedActivity> authDelegate =
            new AuthenticatedActivityDelegate<BaseAuthenticatedActivity>(this);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The delegate gets a hook before the superclass restores state, and a second one
        // afterwards once the activity is created.
        authDelegate.onPreSuperCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        authDelegate.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        authDelegate.onStart();
    }

    @Override
    protected void onStop() {
        authDelegate.onStop();
        super.onStop();
    }
}
