package com.jallevo.appnavigation;

import android.app.Activity;
import android.content.Intent;

import com.jallevo.R;

/**
 * Adds nothing and behaves exactly as MainActivity.
 */
public class MainActivityFlavor extends MainActivity {

    /**
     * Opens the main screen of this flavour and closes the calling screen, for example the
     * sign-in screen once the account is signed in.
     */
    public static void startAndFinishCaller(Activity caller) {
        caller.startActivity(new Intent().setClassName(caller, caller.getString(R.string.activity_main)));
        caller.finish();
    }
}
