package com.jallevo.intro;

import android.app.Activity;

/**
 * Has no behaviour of its own; only holds shared constants.
 */
public class IntroActivity extends Activity {

    /**
     * Defines the log tag when logging
     */
    public static final String TAG = "Intro Activity";
    /**
     * Defines the key we need to check if we should start intro activity
     */
    public static final String KEY_VIVA_INTRO = "Intro";

}
