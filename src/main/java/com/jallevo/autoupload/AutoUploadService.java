/*
 * Android service whose only work is to ask the injected AutoUploadClient to initialize auto
 * upload state once per run of the service; later start requests only log. It is started, not
 * bound, and returns START_STICKY so the system restarts it after it is killed.
 */
package com.jallevo.autoupload;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.jallevo.graph.MainApplicationComponent;
import com.jallevo.library.utils.SLog;

import javax.inject.Inject;

public class AutoUploadService extends Service {

    /**
     * Static, so it holds across start commands in the same process; cleared in onDestroy so that
     * a service created later initializes again.
     */
    private static boolean isStarted;
    private static final String TAG = AutoUploadService.class.getSimpleName();

    @Inject
    AutoUploadClient autoUploadClient;

    private MainApplicationComponent applicationComponent;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // The application context must implement MainApplicationComponent.Holder, or this cast
        // throws ClassCastException.
        applicationComponent = ((MainApplicationComponent.Holder)base.getApplicationContext()).getApplicationComponent();
    }

    @Override
    public void onCreate() {
        // Injection runs before super.onCreate, so autoUploadClient is set before any start
        // command reaches onStartCommand.
        applicationComponent.inject(this);
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SLog.i(TAG, "onStartCommand isStarted " + isStarted);
        if(!isStarted) {
            autoUploadClient.initializeAutoUploadState();
            isStarted = true;
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SLog.i(TAG, "onDestroy isStarted " + isStarted);
        isStarted = false;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
