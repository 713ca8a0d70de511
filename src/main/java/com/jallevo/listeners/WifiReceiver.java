/*
 * Registers as a broadcast receiver whose onReceive takes no action on any intent.
 */
package com.jallevo.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class WifiReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}

}
