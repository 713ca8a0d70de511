/*
 * Hosts the passcode lock fragment and reports RESULT_OK only when the fragment signals unlock.
 * Any other exit reports RESULT_CANCELED, and leaving with back also finishes the activities below
 * in the task.
 */
package com.jallevo.appnavigation.passcode;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;

import com.jallevo.account.BaseAuthenticatedActivity;
import com.jallevo.account.User;
import com.jallevo.library.R;

public class PasscodeUnlockActivity extends BaseAuthenticatedActivity implements PasscodeLockFragment.Listener {

    private static final String TAG_PASSCODE_FRAGMENT = "Passcode fragment";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @NonNull User user) {
        setContentView(R.layout.layout_fragment_container);

        // After recreation the fragment manager restores the old fragment under this tag, so a new
        // one is added only on first creation.
        Fragment passcodeFragment = getSupportFragmentManager().findFragmentByTag(TAG_PASSCODE_FRAGMENT);
        if(passcodeFragment == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, PasscodeLockFragment.newInstance(), TAG_PASSCODE_FRAGMENT)
                    .disallowAddToBackStack()
                    .commit();
        }
        // Default result, so any exit other than onUnlocked reports canceled.
        setResult(Activity.RESULT_CANCELED);
    }

    @Override
    public void onUnlocked() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Only when back actually finished this activity, finishAffinity also closes the
        // activities beneath it with the same affinity, so the guarded screen is not left showing.
        if(isFinishing()){
            ActivityCompat.finishAffinity(this);
        }
    }
}
