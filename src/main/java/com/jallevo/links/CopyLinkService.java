/*
 * Runs requests to copy a shared link's contents into a remote folder, as a started, unbound
 * service that reports each copy through notifications. onStartCommand checks the action,
 * extractRequest turns the intent extras into a LinkCopyRequest, and a foreground progress
 * notification is posted under that request's operation id. The manager's copy then runs on the IO
 * scheduler, and its result comes back on the main thread. runningOperations counts copies in
 * flight: the result handlers read it to decide when to leave the foreground, and the terminate
 * hook reads it to stop the service. A failure posts a Retry action that restarts this service
 * with the same extras and operation id.
 */
package com.jallevo.links;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.jallevo.R;
import com.jallevo.appnavigation.FileNavigationActivity;
import com.jallevo.file.RemoteFolder;
import com.jallevo.graph.MainUserSessionComponent;
import com.jallevo.library.graph.components.ComponentDelegate;

import dagger.Lazy;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class CopyLinkService extends Service{

    /**
     * This is the only action onStartCommand accepts; any other action throws
     * IllegalStateException.
     */
    public static final String ACTION_SAVE_LINK = "CopyLinkService.ACTION_SAVE_LINK";

    public static final String EXTRA_PUBLINK_CODE = "CopyLinkService.EXTRA_PUBLINK_CODE";

    /**
     * Required extra; extractRequest treats the default value -1 as missing, so a folder id of -1
     * cannot be requested.
     */
    public static final String EXTRA_DESTINATION_FOLDER_ID = "CopyLinkService.EXTRA_DESTINATION_FOLDER_ID";

    public static final String EXTRA_DESTINATION_FOLDER_NAME = "CopyLinkService.EXTRA_DESTINATION_FOLDER_NAME";

    /**
     * Put only on the retry intent built by handleCopyFailure, so that a retried copy keeps its
     * earlier notification id.
     */
    private static final String EXTRA_OPERATION_ID = "CopyLinkService.EXTRA_OPERATION_ID";

    /**
     * Shared group key, so that the progress, success and failure notifications of all copies are
     * grouped together.
     */
    private static final String NOTIFICATION_GROUP_ID = "CopyLinkService.NOTIFICATION_GROUP_ID";

    /**
     * The manager is resolved on the first get() in startCopyingLink and reused for the rest of
     * this service instance.
     */
    @Inject Lazy<LinksManager> managerProvider;

    /**
     * Holds every copy subscription, so that onDestroy can unsubscribe the copies that are still
     * running.
     */
    private final CompositeSubscription compositeSubscription;

    private NotificationManager notificationManager;

    /**
     * Next id for a first start, seeded with the current time in seconds. Only touched on the
     * main thread.
     */
    private static int nextOperationId = (int)TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());

    /**
     * Copies started but not yet terminated. It is changed only on the main thread: it is
     * incremented in startCopyingLink and decremented in the hook that runs after
     * observeOn(mainThread).
     */
    private int runningOperations;

    public CopyLinkService(){
        this.compositeSubscription = new CompositeSubscription();
    }

    @Override
    public void onCreate() {
        // Injection must happen before any start command is handled, because startCopyingLink
        // dereferences managerProvider.
        new ComponentDelegate<>(this, MainUserSessionComponent.class).component()
                .linksComponent()
                    .inject(this);
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribes the copies still in flight, so their result handlers and the stop hook no
        // longer run for this instance.
        compositeSubscription.clear();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is driven only through start intents.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if(!ACTION_SAVE_LINK.equals(intent.getAction())){
            throw new IllegalStateException("Started with an unknown action '" + intent.getAction() + ".");
        }
        startCopyingLink(intent);
        // After the process is killed, the system does not recreate the service to redeliver this
        // request, so a lost copy is not retried automatically.
        return START_NOT_STICKY;
    }

    private void startCopyingLink(Intent intent) {
        LinkCopyRequest request = extractRequest(intent);
        // The progress notification and foreground state are set before the copy is subscribed, so
        // they exist before any result can arrive.
        showProgressNotification(request);
        compositeSubscription.add(managerProvider.get().copyPublicLink(request.linkCode, request.folderId)
        .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        .doAfterTerminate(() -> {
            // Stop the service only once every pending copy has finished
            runningOperations--;
            if(runningOperations<=0){
                stopSelf();
            }
        })
        .subscribe(cloudEntry -> handleCopySuccess(request, cloudEntry),
                throwable -> handleCopyFailure(request)));
        // Incrementing after subscribe still comes before the decrement, because results are
        // delivered on the main thread, which is busy running this method.
        runningOperations++;
    }

    @NonNull
    private LinkCopyRequest extractRequest(Intent intent) {
        String publicLinkCode = intent.getStringExtra(EXTRA_PUBLINK_CODE);
        if(publicLinkCode == null){
            throw new IllegalStateException("Missing 'CopyLinkService.EXTRA_PUBLINK_CODE' intent extra.");
        }

        // -1 is the default that marks the extra as absent.
        long destinationFolderId = intent.getLongExtra(EXTRA_DESTINATION_FOLDER_ID, -1);
        if(destinationFolderId == -1){
            throw new IllegalStateException("Missing 'CopyLinkService.EXTRA_DESTINATION_FOLDER_ID' intent extra.");
        }

        String destinationFolderName = intent.getStringExtra(EXTRA_DESTINATION_FOLDER_NAME);
        if(destinationFolderName == null){
            throw new IllegalStateException("Missing 'CopyLinkService.EXTRA_DESTINATION_FOLDER_NAME' intent extra.");
        }

        // A first start gets a fresh id from a counter seeded with the current time in seconds,
        // e.g. 1,500,000,000,000 ms gives 1,500,000,000, which fits in an int. A retry carries the
        // original id, so its notifications replace the earlier ones.
        int operationId = intent.hasExtra(EXTRA_OPERATION_ID)
                ? intent.getIntExtra(EXTRA_OPERATION_ID, 0)
                : ++nextOperationId;

        return new LinkCopyRequest(publicLinkCode, operationId, destinationFolderId, destinationFolderName);
    }

    private void handleCopySuccess(LinkCopyRequest request, RemoteFolder destinationFolder) {
        // Leaves the foreground only once the last pending copy ends; the result then replaces
        // this copy's progress notification under the same id.
        if (runningOperations <= 1) {
            // With false, the notification stays posted while foreground status ends, so the
            // notify below can replace it in place.
            stopForeground(false);
        }

        // Using the operation id as the request code gives each copy its own PendingIntent;
        // FLAG_UPDATE_CURRENT refreshes the extras when the same id is reused.
        PendingIntent openFolderPendingIntent = PendingIntent.getActivity(this,
                request.operationId,
                FileNavigationActivity.createStandartIntent(this, destinationFolder.folderId()),
                PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification = createNotificationBuilder()
                .setContentTitle(getString(R.string.label_save_to_pcloud))
                .setContentText(getString(R.string.label_link_saved))
                .setTicker(getString(R.string.label_link_saved))
                .setContentIntent(openFolderPendingIntent)
                .setShowWhen(true).setAutoCancel(true).build();
        // Uses the same id as the progress notification, so the result replaces it.
        notificationManager.notify(request.operationId, notification);
    }

    private void handleCopyFailure(LinkCopyRequest request) {
        // Same rule as on success: leave the foreground only when this is the last copy in flight.
        if (runningOperations <= 1) {
            stopForeground(false);
        }


        // Carries all four values, including EXTRA_OPERATION_ID, so that extractRequest reuses the
        // old id instead of taking a new one.
        Intent startAgainIntent = new Intent(this, CopyLinkService.class)
                .setAction(ACTION_SAVE_LINK)
                .putExtra(EXTRA_PUBLINK_CODE, request.linkCode)
                .putExtra(EXTRA_OPERATION_ID, request.operationId)
                .putExtra(EXTRA_DESTINATION_FOLDER_ID, request.folderId)
                .putExtra(EXTRA_DESTINATION_FOLDER_NAME, request.folderName);
        // Tapping Retry delivers this intent straight to onStartCommand, which starts a new copy
        // under the same id.
        PendingIntent startAgainPendingIntent = PendingIntent.getService(this,
                request.operationId,
                startAgainIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification = createNotificationBuilder()
                .setContentTitle(getString(R.string.error_saving_link_header))
                .setContentText(getString(R.string.error_saving_link))
                .setShowWhen(true)
                .setTicker(getString(R.string.error_saving_link))
                .addAction(new NotificationCompat.Action(0, getString(R.string.action_retry), startAgainPendingIntent))
                .build();
        notificationManager.notify(request.operationId, notification);
    }

    private void showProgressNotification(LinkCopyRequest request) {
        Notification notification = createNotificationBuilder()
                .setContentTitle(getString(R.string.label_save_to_pcloud))
                .setContentText(getString(R.string.label_saving_link_summary, request.folderName))
                .setCategory(NotificationCompat.CATEGORY_PROGRESS)
                .setProgress(0,0,true)
                .setShowWhen(false)
                .setTicker(getString(R.string.label_saving_link_summary,request.folderName)).build();
        // The service is promoted to the foreground under this copy's id; each new copy posts its
        // own progress notification with its own id.
        startForeground(request.operationId, notification);
    }

    private NotificationCompat.Builder createNotificationBuilder() {
        // Shared base for all three notifications: the same icon, colour and group.
        return new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_active_task_notif)
                .setGroup(NOTIFICATION_GROUP_ID)
                .setColor(ContextCompat.getColor(this, R.color.colorPrimary));
    }

    /**
     * Immutable values for one copy. Both result callbacks capture the same request, so they
     * notify under one operation id and can rebuild the retry intent.
     */
    static class LinkCopyRequest{

        private final String linkCode;

        private final int operationId;

        private final long folderId;

        private final String folderName;

        LinkCopyRequest(String linkCode, int operationId, long folderId, String folderName) {
            this.linkCode = linkCode;
            this.operationId = operationId;
            this.folderId = folderId;
            this.folderName = folderName;
        }
    }

}
