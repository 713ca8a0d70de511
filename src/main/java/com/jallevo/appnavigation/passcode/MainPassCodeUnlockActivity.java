/*
 * Unlock screen that behaves like PasscodeUnlockActivity and also reports a "Password Protection"
 * screen view, passing along the saved state, when created for a user.
 */
package com.jallevo.appnavigation.passcode;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jallevo.account.User;
import com.jallevo.utils.TrackingUtils;

public class MainPassCodeUnlockActivity extends PasscodeUnlockActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @NonNull User user) {
        super.onCreate(savedInstanceState, user);
        TrackingUtils.sendScreen("Password Protection", savedInstanceState);
    }
}
