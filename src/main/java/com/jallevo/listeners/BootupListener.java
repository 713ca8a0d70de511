/*
 * Broadcast receiver that first injects its dependencies from the application component on each
 * received intent. Only when a cached user exists does it restore auto-upload state and schedule
 * the media-size alarm. Injection must come first because it fills all three fields used below.
 */
package com.jallevo.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jallevo.autoupload.AutoUploadClient;
import com.jallevo.autoupload.media.MediaSizeBroadcastReceiver;
import com.jallevo.graph.MainApplicationComponent;
import com.jallevo.library.database.PCDatabase;
import com.jallevo.library.graph.components.ComponentDelegate;
import com.jallevo.library.utils.SLog;

import javax.inject.Inject;

public class BootupListener extends BroadcastReceiver{

	public static final String TAG = "BootupListener";

    @Inject
    AutoUploadClient autoUploadClient;
	
	@Inject
	PCDatabase DB_link;

    @Inject
    MediaSizeBroadcastReceiver mediaSizeBroadcastReceiver;

	@Override
	public void onReceive(Context context, Intent intent) {
        SLog.d(TAG, String.format("onReceive(context: %s, intent: %s)",context, intent));
        new ComponentDelegate<>(context, MainApplicationComponent.class).component()
                .inject(this);
		// With no cached user the method stops here, leaving upload state and the alarm untouched.
		if (DB_link.getCachedUser() == null){
			return;
		}

        autoUploadClient.initializeAutoUploadState();
        mediaSizeBroadcastReceiver.setAlarm(context);
	}
}
