/*
 * Records an activity's requested orientation when the object is built, then lets the caller force
 * portrait and later put back the recorded value. It must be created before portrait is forced, or
 * portrait is what gets restored.
 */
package com.jallevo.library.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;

public class ScreenOrientationSaver {

	public static final String TAG = ScreenOrientationSaver.class.getSimpleName();

	private Activity activity;
	private final int userScreenOrientation;

	public ScreenOrientationSaver(Activity activity) {
		this.activity = activity;
		// Read once here; orientation changes made later are not picked up.
		this.userScreenOrientation = activity.getRequestedOrientation();
	}

	public void setPortraitScreenOrientation() {
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	public void restoreSavedScreenOrientation() {
		activity.setRequestedOrientation(userScreenOrientation);
	}
}
