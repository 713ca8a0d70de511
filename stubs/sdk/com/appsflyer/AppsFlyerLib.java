// Stand-in for the AppsFlyer SDK's com.appsflyer.AppsFlyerLib (install tracking service, not
// rebuilt): records nothing outside the process; a tracking call only goes to the log.
package com.appsflyer;

import android.content.Context;
import android.util.Log;

public class AppsFlyerLib {

    private static final String TAG = "AppsFlyerLib";

    public static void sendTracking(Context context) {
        Log.d(TAG, "sendTracking " + context.getPackageName());
    }
}
