/*
 * Base for started Android services that tie subclass work to the service lifetime: onCreate calls
 * performWork, and onDestroy calls stopPerformingWork before the superclass teardown.
 */
package com.jallevo.library.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.jallevo.library.utils.SLog;

public abstract class BaseService extends Service
{
	public static final String TAG = "BaseService";

	@Override
	public IBinder onBind( Intent intent )
	{
		// Returning null refuses binding, so the service can only be started, not bound.
		return null;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		SLog.d( TAG, "onCreate: " + this );
		performWork();
	}

	public abstract void performWork();

	public abstract void stopPerformingWork();

	@Override
	public void onDestroy()
	{
		stopPerformingWork();
		SLog.d( TAG, "onDestroy: " + this );
		super.onDestroy();
	}

	@Override
	public int onStartCommand( Intent intent, int flags, int startId )
	{
		SLog.d( TAG, String.format( "onStartCommand(intent: %s, flags: %s, startId: %s))", intent, flags, startId ) );
		// START_STICKY asks the system to recreate the service after it is killed, which runs
		// onCreate and so performWork again.
		return START_STICKY;
	}
}
