/*
 * Shows and removes one ongoing notification telling the user that media is being scanned.
 * showRecreateTasksNotification builds a title and text from resources and a tap action that opens
 * the tasks activity. removeNotification cancels that notification by the same fixed id.
 */
package com.jallevo.autoupload.media;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.jallevo.R;

public interface MediaScanningNotifier {

    /**
     * Used both as the notification id and as the PendingIntent request code, so show and remove
     * act on the same notification.
     */
    int NOTIF_ID = 2;

    void showRecreateTasksNotification();

    void removeNotification();

    class MediaScanningNotifierImpl implements MediaScanningNotifier {
        private static final String TAG = MediaScanningNotifierImpl.class.getSimpleName();

        private Context applicationContext;
        private NotificationManager notificationManager;

        public MediaScanningNotifierImpl(Context applicationContext) {
            this.applicationContext = applicationContext;
            notificationManager = (NotificationManager) applicationContext
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }

        @Override
        public void showRecreateTasksNotification() {
            // The target activity's class name comes from a string resource, not a class literal.
            // CLEAR_TOP with SINGLE_TOP brings back an existing instance instead of stacking a new
            // one.
            Intent notifyIntent = new Intent()
                    .setClassName(applicationContext,
                            applicationContext.getString(R.string.activity_tasks))
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_SINGLE_TOP);

            // FLAG_CANCEL_CURRENT replaces any earlier pending intent with the same request code,
            // so the newest intent is the one used.
            PendingIntent contentIntent = PendingIntent.getActivity(applicationContext, NOTIF_ID,
                    notifyIntent,
                    PendingIntent.FLAG_CANCEL_CURRENT);

            String title = applicationContext.getString(R.string.scanning_media);
            String text = applicationContext.getString(R.string.please_wait);

            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(applicationContext)
                            .setContentTitle(title)
                            .setSmallIcon(R.drawable.ic_active_task_notif)
                            .setColor(ContextCompat.getColor(applicationContext, R.color.colorPrimary))
                            .setContentText(text)
                            .setContentIntent(contentIntent);

            //notify the user
            notificationManager.notify(NOTIF_ID, mBuilder.build());
        }

        @Override
        public void removeNotification() {
            // Cancelling uses the id passed to notify, so calling this when nothing is shown has
            // no visible effect.
            notificationManager.cancel(NOTIF_ID);
        }
    }
}
