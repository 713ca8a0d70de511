/*
 * Settings screen inside the navigation drawer: it injects itself, shows the injected
 * SettingsFragment on first creation and acts as that fragment's Listener. A resync request
 * restarts the main activity in a cleared task. A passcode request either opens a dialog to set a
 * device password or swaps in the passcode removal screen.
 */
package com.jallevo.settings;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jallevo.R;
import com.jallevo.account.User;
import com.jallevo.appnavigation.NavigationDrawerActivity;
import com.jallevo.appnavigation.passcode.PasscodeRemovalFragment;
import com.jallevo.appnavigation.passcode.SetDevicePasswordDialogFragment;
import com.jallevo.graph.MainApplicationComponent;
import com.jallevo.library.graph.components.ComponentDelegate;

import javax.inject.Inject;

public class SettingsActivity extends NavigationDrawerActivity implements SettingsFragment.Listener {

    @Inject
    SettingsFragment settingsFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @NonNull User user) {
        // Injection runs before super.onCreate, so every injected member, including the superclass
        // ones set by the same injector, is in place before the superclass setup runs.
        new ComponentDelegate<>(this, MainApplicationComponent.class).component().inject(this);
        super.onCreate(savedInstanceState, user);
        // On recreation the fragment manager restores the fragment, so adding it again would stack
        // a second copy.
        if (savedInstanceState == null){
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, settingsFragment)
                    .disallowAddToBackStack()
                    .commit();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The drawer selection is set again on every start, so settings stays marked whenever this
        // activity comes back to the foreground.
        setDrawerSelection(R.id.nav_settings);
    }

    @Override
    public void onForceResyncRequest() {
        // The activity class comes from a string resource; NEW_TASK plus CLEAR_TASK drops every
        // activity in the current task, and finish ends this one as well.
        Intent intent = new Intent()
                .setClassName(this, getString(R.string.activity_main))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onPasscodeUnlockChangeRequest(boolean enable) {
        if (enable) {
            SetDevicePasswordDialogFragment.newInstance().show(getSupportFragmentManager(), null);
        } else {
            // The removal screen goes on the back stack, so Back returns to the settings fragment.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, PasscodeRemovalFragment.newInstance())
                    .addToBackStack(null)
                    .commit();
        }
    }
}
