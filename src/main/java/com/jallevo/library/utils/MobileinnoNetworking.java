/*
 * Answers connectivity questions from the active NetworkInfo of the app's ConnectivityManager.
 * canSyncFiles combines these checks with the signed-in user's mobile-data setting.
 */
package com.jallevo.library.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jallevo.library.BaseApplication;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.model.PCUser;

public class MobileinnoNetworking {
	public static boolean haveInternet() {
		NetworkInfo info = BaseApplication.getInstance().getConnectivityManager().getActiveNetworkInfo();
		// No active network gives null; a network that is still connecting already counts as
		// available.
		if (info == null || !info.isConnectedOrConnecting()) {
			return false;
		}
		if (info.isRoaming()) {
			// roaming connections are treated as available
		}
		return true;
	}

    public static boolean isDataConnection(){
        NetworkInfo info = BaseApplication.getInstance().getConnectivityManager().getActiveNetworkInfo();
        return info != null && info.isConnectedOrConnecting() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public static boolean isWifiConnection(){
        NetworkInfo info = BaseApplication.getInstance().getConnectivityManager().getActiveNetworkInfo();
        return info != null
                && info.isConnectedOrConnecting()
                && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
	
	/**
	 * Whether files may be transferred now: any connection but mobile data, and mobile data too
	 * when the signed-in user allows it in the settings.
	 */
	public static boolean canSyncFiles() {
		if (!haveInternet()) {
			return false;
		}
		// Any connection other than mobile, such as Wi-Fi, allows syncing at once; only mobile
		// data reaches the user check.
		if (!isDataConnection()) {
			return true;
		}
		PCUser user = DBHelper.getInstance().getCachedUser();
		// Settings are keyed by a string user id, so the numeric id is converted. With no cached
		// user, syncing over mobile data is refused.
		return user != null && SettingsUtils.useMobileData(String.valueOf(user.userid));
	}

	@Deprecated
	public static boolean isServiceRunning(String name) {
		String packageName = BaseApplication.getInstance().getPackageName();

		ActivityManager manager = ((ActivityManager) BaseApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE));
		// Looks through every running service (Integer.MAX_VALUE as the limit) and matches both
		// the class name and this app's package.
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE))
			if (name.equals(service.service.getClassName()) && packageName.equals(service.service.getPackageName()))
				return true;
		return false;
	}
}
