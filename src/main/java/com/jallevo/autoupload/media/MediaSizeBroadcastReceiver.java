/*
 * On each broadcast it sums the MediaStore sizes of images and videos stored under DCIM or
 * Pictures folders on any storage volume. If the total reaches half a gigabyte, it posts a
 * notification whose tap opens DeleteUploadedFilesActivity. setAlarm registers a repeating
 * broadcast to this receiver every five days, but only if no matching alarm intent exists yet.
 */
package com.jallevo.autoupload.media;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.jallevo.R;
import com.jallevo.autoupload.uploadedfilesidentification.DeleteUploadedFilesActivity;

import java.util.concurrent.TimeUnit;

public class MediaSizeBroadcastReceiver extends BroadcastReceiver {
    /**
     * Compared against sizes in units of 1024^3 bytes.
     */
    private static final double MINIMUM_MEDIA_SIZE_IN_GIGABYTES = 0.5;

    private static final String MEDIA_SIZE_RECEIVER = "media_size_receiver";
    private static final long FREE_SPACE_HINT_APPEARANCE_INTERVAL_MS = TimeUnit.DAYS.toMillis(5);

    private static final int NOTIFICATION_ID = 3;
    private static final int ALARM_ID = 210;

    @Override
    public void onReceive(Context context, Intent intent) {
        double imagesSize = getMediaSizeInGigabytes(context,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        double videosSize = getMediaSizeInGigabytes(context,
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI);

        double mediaSize = imagesSize + videosSize;
        // Example: 0.3 GB of images plus 0.25 GB of videos gives 0.55, so the notification is
        // posted; 0.4 in total posts nothing.
        if (mediaSize >= MINIMUM_MEDIA_SIZE_IN_GIGABYTES) {
            Intent notifyIntent = new Intent(context, DeleteUploadedFilesActivity.class);

            PendingIntent contentIntent = PendingIntent.getActivity(context, 1,
                    notifyIntent,
                    PendingIntent.FLAG_CANCEL_CURRENT);

            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(context)
                            .setContentTitle(context.getString(R.string.free_disc_space_notification_title))
                            .setSmallIcon(R.drawable.ic_active_task_notif)
                            .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
                            .setContentText(context.getResources().getString(R.string.free_disc_space_notification_text, mediaSize))
                            .setAutoCancel(true)
                            .setContentIntent(contentIntent);

            NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            //notify the user
            notificationManager.notify(NOTIFICATION_ID, mBuilder.build());
        }

    }

    private double getMediaSizeInGigabytes(Context context, Uri mediaUri) {
        // In SQL LIKE, % matches any run of characters, slashes included, so
        // "/storage/emulated/0/DCIM/Camera/a.jpg" matches the first pattern.
        String folderDCIM = "/storage/%/" + Environment.DIRECTORY_DCIM + "/%";
        String folderPictures = "/storage/%/" + Environment.DIRECTORY_PICTURES + "/%";
        String[] selectionArgs = new String[]{folderDCIM, folderPictures};
        // DATA and SIZE are shared MediaStore column names, so the same query works for both the
        // image and the video URI.
        String selection = MediaStore.Images.ImageColumns.DATA + " LIKE ? OR " + MediaStore.Images.ImageColumns.DATA + " LIKE ?";
        Cursor mCursor = context.getContentResolver().query(
                mediaUri,
                new String[]{"total(" + MediaStore.Images.ImageColumns.SIZE + ")"},
                selection, selectionArgs, null);

        double mediaSize = 0;
        // A null cursor or one with no rows leaves the size at 0.
        if (mCursor != null && mCursor.moveToFirst()) {
            mediaSize = transformBytesToGigabytes(mCursor.getLong(0));
            mCursor.close();
        }

        return mediaSize;
    }

    private static double transformBytesToGigabytes(long bytes) {
        // Example: 536870912 bytes / 1073741824 = 0.5.
        return bytes / Math.pow(1024, 3);
    }

    public void setAlarm(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, MediaSizeBroadcastReceiver.class);
        intent.setAction(MEDIA_SIZE_RECEIVER);
        // FLAG_NO_CREATE returns null when no matching broadcast intent exists, so the alarm is
        // registered only on the first call; later calls change nothing.
        PendingIntent sender = PendingIntent.getBroadcast(context, ALARM_ID, intent, PendingIntent.FLAG_NO_CREATE);
        if (sender == null) {
            sender = PendingIntent.getBroadcast(context, ALARM_ID, intent, 0);
            // The first broadcast comes five days from now and then every five days. RTC_WAKEUP
            // wakes the device, and the inexact timing lets the system batch the alarms.
            am.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + FREE_SPACE_HINT_APPEARANCE_INTERVAL_MS, FREE_SPACE_HINT_APPEARANCE_INTERVAL_MS, sender);
        }
    }
}
