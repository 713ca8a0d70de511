/*
 * Checks the platform version against SDK_INT, gives readable names for activity result codes, and
 * sets the colour and icon the recent-tasks screen shows for an activity.
 */
package com.jallevo.library.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.jallevo.library.R;

public class OSUtils {
	public static boolean hasHoneycomb() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	public static boolean hasIceCreamSandwich() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	}

	public static boolean hasJellyBean() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
	}

	public static boolean hasLollipop() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
	}

	/**
	 * Maps the three Activity result constants to their names; for example -1 gives
	 * "Activity.RESULT_OK", and any other value such as 5 gives "UNKNOWN".
	 */
	public static String activityResultAsString(int code) {
		switch (code) {
			case Activity.RESULT_CANCELED:
				return "Activity.RESULT_CANCELED";
			case Activity.RESULT_OK:
				return "Activity.RESULT_OK";
			case Activity.RESULT_FIRST_USER:
				return "Activity.RESULT_FIRST_USER";
			default:
				return "UNKNOWN";
		}
	}

	public static void setTaskRecentsColor(Activity activity) {
		// TaskDescription and setTaskDescription exist only from Lollipop, so older systems skip
		// the whole step.
		if (hasLollipop()) {
			int primary = activity.getResources().getColor(R.color.colorPrimaryTaskSwitcher);
			Bitmap icon = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_launcher);
			ActivityManager.TaskDescription taskDescription = new ActivityManager.TaskDescription(null, icon, primary);
			activity.setTaskDescription(taskDescription);
			icon.recycle();
		}
	}
}
