/*
 * A base broadcast receiver that reports connectivity changes to subclasses as either an
 * established or a lost connection, with a flag that tells mobile data apart from Wi-Fi. A
 * broadcast flagged as having no connectivity goes straight to the lost callback. Otherwise the
 * active network is queried through the application's ConnectivityManager.
 */
package com.jallevo.library.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jallevo.library.BaseApplication;

public abstract class WifiConnectionListener extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean noConnection = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
        if (noConnection) {
            connectionDisconnected();
        } else {
            checkConnectionState();
        }
    }

    public void checkConnectionState() {
        ConnectivityManager conMan = BaseApplication.getInstance().getConnectivityManager();
        NetworkInfo netInfo = conMan.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            // A connected network that is neither Wi-Fi nor mobile triggers no callback at all.
            if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                connectionEstablished(false);
            }
            if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                connectionEstablished(true);
            }
        } else {
            connectionDisconnected();
        }
    }

    protected abstract void connectionEstablished(boolean isMobile);

    protected abstract void connectionDisconnected();

}
