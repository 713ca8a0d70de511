/*
 * Runs the scan for uploaded files that can be deleted as an Android service, acting as the view
 * for a presenter taken from an injected holder. onStartCommand binds the service to the presenter
 * and starts identification; the presenter then drives it through setLoadingState, the show
 * callbacks and onCancelled. Loading shows a foreground notification, and dismissing it broadcasts
 * a cancel. Results replace it with a done notification under the same id, and dismissing that
 * broadcasts a finish that clears isScanInProgress. Bound clients reach the instance through
 * DeleteBinder.
 */
package com.jallevo.autoupload.uploadedfilesidentification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.jallevo.MainApplication;
import com.jallevo.R;
import com.jallevo.autoupload.cache.FileTarget;
import com.jallevo.graph.MainApplicationComponent;
import com.jallevo.library.graph.components.ComponentDelegate;
import com.jallevo.library.utils.SLog;

import java.util.List;

import javax.inject.Inject;

public class DeleteUploadedFilesService extends Service implements DeleteUploadedFilesView {
    private static final String TAG = DeleteUploadedFilesService.class.getSimpleName();

    /**
     * Custom broadcast actions. Each is used both in a PendingIntent fired when a notification is
     * dismissed and in the IntentFilter of its receiver, so both sides must keep the same string.
     */
    private static final String SCAN_FINISHED = "scan_finished";
    private static final String SCAN_CANCELLED = "scan_cancelled";

    @Inject
    DeleteUploadedFilesPresenterHolder presenterHolder;

    private final IBinder binder = new DeleteBinder();
    private NotificationManager notificationManager;
    private DeleteUploadedFilesPresenter presenter;
    /**
     * Set by onStartCommand and cleared only by the finish receiver, so repeated start commands,
     * while a scan runs or while its done notification is still shown, do not start a second
     * identification.
     */
    private boolean isScanInProgress;
    private BroadcastReceiver cancellationReceiver;
    private BroadcastReceiver finishReceiver;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        new ComponentDelegate<>(this, MainApplicationComponent.class).component().inject(this);
        super.onCreate();
        SLog.d(TAG, "onCreate() called");
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        MainApplication.getInstance()
                .getApplicationComponent()
                .inject(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(cancellationReceiver);
        } catch (IllegalArgumentException e) {
            // Receiver not registered.
        }
        // The finish receiver exists only once a scan is done, and it unregisters itself when
        // the done notification is dismissed.
        if (finishReceiver != null) {
            try {
                unregisterReceiver(finishReceiver);
            } catch (IllegalArgumentException e) {
                // Receiver not registered.
            }
        }
        // Removes whichever notification, progress or done, is shown under the shared id when the
        // service ends.
        notificationManager.cancel(R.id.notification_id_identifying_uploaded_files);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SLog.d(TAG, "onStartCommand() called, isScanInProgress: " + isScanInProgress);
        if (!isScanInProgress) {
            isScanInProgress = true;
            presenter = presenterHolder.getPresenter();
            presenter.bindView(this);
            presenter.identifyUploadedFiles();
        }
        // START_NOT_STICKY means the system does not recreate the service after killing it, so an
        // interrupted scan is not resumed.
        return START_NOT_STICKY;
    }


    private void cancelUploadedFilesIdentification() {
        presenter.cancelIdentification();
    }

    private void startForegroundExecution() {
        Toast.makeText(this, "Starting scan", Toast.LENGTH_SHORT).show();
        // Fired when the user dismisses the progress notification, which is how a scan gets
        // cancelled.
        PendingIntent cancelIntent = PendingIntent.getBroadcast(this, 0, new Intent(SCAN_CANCELLED), 0);
        cancellationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                cancelUploadedFilesIdentification();
                // Unregisters itself after the first cancel, so onDestroy's later unregister hits
                // the IllegalArgumentException it catches.
                unregisterReceiver(this);
            }
        };
        registerReceiver(cancellationReceiver, new IntentFilter(SCAN_CANCELLED));

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setContentTitle(getString(R.string.auto_delete_start_title))
                .setContentText(getString(R.string.please_wait))
                .setColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .setDeleteIntent(cancelIntent)
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.ic_active_task_notif);
        // Puts the service in the foreground with the progress notification; notifyDone later
        // posts under the same id, replacing it.
        startForeground(R.id.notification_id_identifying_uploaded_files, builder.build());
    }

    private void notifyDone(CharSequence categoryMessage) {
        SLog.i(TAG, "Done");

        // Tapping the done notification opens the activity that presents the scan results.
        Intent intent = new Intent(this, DeleteUploadedFilesActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
        PendingIntent finishIntent = PendingIntent.getBroadcast(this, 0, new Intent(SCAN_FINISHED), 0);
        finishReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Dismissing the done notification is the only path that lets this service
                // instance start another scan.
                isScanInProgress = false;
                unregisterReceiver(this);
            }
        };
        registerReceiver(finishReceiver, new IntentFilter(SCAN_FINISHED));

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setContentTitle(getString(R.string.label_done))
                .setContentText(categoryMessage)
                .setContentIntent(pendingIntent)
                .setDeleteIntent(finishIntent)
                .setColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .setSmallIcon(R.drawable.ic_active_task_notif);
        notificationManager.notify(R.id.notification_id_identifying_uploaded_files, builder.build());
    }

    /**
     * Lets clients bound through onBind call the running service directly.
     */
    public class DeleteBinder extends Binder {
        public DeleteUploadedFilesService getService() {
            return DeleteUploadedFilesService.this;
        }
    }

    @Override
    public void showNothingToDeleteState() {
        notifyDone(getText(R.string.auto_delete_nothing_to_delete));
    }

    @Override
    public void showAuNotSetupState() {
        notifyDone(getText(R.string.auto_delete_au_not_setup));
    }

    @Override
    public void showFilesForDeletionState(final List<FileTarget> filesForDeletion) {
        // The message is formatted with the number of files found; for example, three targets give
        // a count of 3.
        notifyDone(getString(R.string.auto_delete_done_notification_message, filesForDeletion.size()));
    }

    @Override
    public void setLoadingState(boolean isLoading) {
        if (isLoading) {
            startForegroundExecution();
        } else {
            // Passing true also removes the foreground notification while leaving foreground
            // state.
            stopForeground(true);
        }
    }

    @Override
    public void showErrorState(Throwable er) {
        notifyDone(getText(R.string.auto_delete_error));
    }

    @Override
    public void showFilesDeletedState(int deletedFilesCount) {
        // Both deletion and cancellation stop the service, after which onDestroy unregisters
        // receivers and cancels the notification.
        stopSelf();
    }

    @Override
    public void onCancelled() {
        stopSelf();
    }
}
