/*
 * Runs a started, unbound Android service that watches the external image and video media stores
 * and hands changes to a MediaContentObserver tied to a target upload folder. start() passes the
 * folder id as an Intent extra. attachBaseContext fetches the application component, onCreate uses
 * it to inject the fields, and onStartCommand registers the observer once and posts a started
 * event. onDestroy unregisters the observer and posts a stopped event. The static isRunning flag
 * is true from onCreate until onDestroy.
 */
package com.jallevo.abstraction.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.provider.MediaStore;
import android.support.annotation.Nullable;

import com.jallevo.autoupload.MediaContentObserver;
import com.jallevo.autoupload.fileobserver.FileObserverServiceImpl;
import com.jallevo.graph.PCloudApplicationComponent;
import com.jallevo.library.clients.EventDriver;
import com.jallevo.library.database.PCDatabase;
import com.jallevo.library.networking.task.BackgroundTaskFactory;
import com.jallevo.library.utils.SLog;

import javax.inject.Inject;

public class FileObserversService extends Service {

    private static final String KEY_TARGET_UPLOAD_FOLDER_ID = "targetUploadFolderId";
    public static final String TAG = FileObserversService.class.getSimpleName();
    /**
     * Set true in onCreate and false in onDestroy.
     */
    public static boolean isRunning = false;

    @Inject
    PCDatabase database;

    @Inject
    BackgroundTaskFactory backgroundTaskFactory;

    @Inject
    EventDriver eventDriver;

    private MediaContentObserver observer;
    /**
     * Guards both observeMedia and stopObservingMedia, so repeated onStartCommand calls register
     * the observer at most once per instance.
     */
    private volatile boolean observingStarted = false;
    private PCloudApplicationComponent applicationComponent;

    public static void start(Context appContext, long targetFolderId) {
        Intent startService = new Intent(appContext, FileObserversService.class);
        startService.putExtra(KEY_TARGET_UPLOAD_FOLDER_ID, targetFolderId);
        appContext.startService(startService);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // The component is fetched here because onCreate needs it for injection. The application
        // context must implement PCloudApplicationComponent.Holder, or this cast throws
        // ClassCastException.
        applicationComponent = ((PCloudApplicationComponent.Holder) base.getApplicationContext()).getApplicationComponent();
    }

    @Override
    public void onCreate() {
        // Injection must come before any use of database, backgroundTaskFactory or eventDriver.
        applicationComponent.inject(this);
        super.onCreate();
        isRunning = true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // -1 marks a missing extra. START_REDELIVER_INTENT makes the system redeliver the original
        // intent after a restart, so the folder id survives.
        long targetFolderId = intent.getLongExtra(KEY_TARGET_UPLOAD_FOLDER_ID, -1);
        if (targetFolderId == -1) {
            throw new IllegalStateException("FileObserversService started with no target folder");
        }
        SLog.d(TAG, "Observing service started with target folder " + targetFolderId);
        observeMedia(targetFolderId);
        eventDriver.post(FileObserverServiceImpl.LifecycleEvent.started());
        return START_REDELIVER_INTENT;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopObservingMedia();
        isRunning = false;
        eventDriver.post(FileObserverServiceImpl.LifecycleEvent.stopped());
    }

    private void observeMedia(long targetUploadFolderId) {
        if (!observingStarted) {
            // One observer serves both images and videos, and notifyForDescendants is true, so
            // changes under either URI reach it. The Handler binds to the calling thread, which
            // for service callbacks is the main thread.
            observer = new MediaContentObserver(new Handler(), database, backgroundTaskFactory, targetUploadFolderId);
            getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
            getContentResolver().registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, observer);
            observingStarted = true;

            SLog.d(TAG, "observing started");
        }
    }

    private void stopObservingMedia() {
        if (observingStarted) {
            observer.stopInstantUpload();
            getContentResolver().unregisterContentObserver(observer);
            observingStarted = false;

            SLog.d(TAG, "observing stopped");
        }
    }
}
