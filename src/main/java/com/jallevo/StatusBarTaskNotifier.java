/*
 * Posts and cancels a single status bar notification about queued background transfers. The title
 * defaults to the uploading string. It changes to the waiting-for-Wi-Fi string when transfers
 * cannot run, or to the favouriting string when the active task is a favourite, low-favourite or
 * download action. Tapping the notification opens the activity whose class name is read from a
 * string resource.
 */
package com.jallevo;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.jallevo.library.networking.task.BackgroundTaskNotifier;
import com.jallevo.library.networking.task.PCBackgroundTask;
import com.jallevo.library.networking.task.PCBackgroundTaskInfo;

/**
 * Implementation for status bar notifications about transferring tasks.
 */
public class StatusBarTaskNotifier implements BackgroundTaskNotifier{

	private Context applicationContext;
	private NotificationManager notificationManager;

	public StatusBarTaskNotifier(Context appContext){
		applicationContext = appContext;
		notificationManager = (NotificationManager)applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Override
	public void createAndShowNotification(PCBackgroundTask activeTask, int tasksLeft, boolean canUploadOrDownloadTask) {
		String notificationBody;
		// Only exactly 1 uses the single-file text; every other count, including 0, is formatted
		// into filesRemaining, so 3 becomes that string with 3.
		if(tasksLeft == 1) {
			notificationBody = applicationContext.getString(R.string.oneFileRemaining);
		}
		else {
			notificationBody = applicationContext.getString(R.string.filesRemaining, tasksLeft);
		}

		String notifTitle = applicationContext.getString(R.string.uploadingToPCloud);
		if(!canUploadOrDownloadTask) {
			notifTitle = applicationContext.getString(R.string.status_waiting_wifi);
		}
		else {
			// A null active task keeps the default title.
			if (activeTask != null) {
				long action_id = activeTask.getTaskInfo().getActionId();
				// favourite-related task actions
				if (action_id == PCBackgroundTaskInfo.ACTION_FAVOURITE || action_id == PCBackgroundTaskInfo.ACTION_LOW_FAVOURITE || action_id == PCBackgroundTaskInfo.ACTION_DOWNLOAD) {
					notifTitle = applicationContext.getString(R.string.favoritingFiles);
				}
			}
		}
		Intent notifyIntent = new Intent().setClassName(applicationContext, applicationContext.getString(R.string.activity_tasks)).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Request code 1 with FLAG_UPDATE_CURRENT reuses one PendingIntent and updates it.
		PendingIntent contentIntent = PendingIntent.getActivity(applicationContext, 1, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(applicationContext).setContentTitle(notifTitle)
				.setSmallIcon(R.drawable.ic_active_task_notif).setColor(ContextCompat.getColor(applicationContext, R.color.colorPrimary)).setContentText(notificationBody)
				.setContentIntent(contentIntent);

		// Id 1 is shared with removeNotification, so each call replaces the previous notification.
		notificationManager.notify(1, builder.build());
	}

	@Override
	public void removeNotification() {
		notificationManager.cancel(1);
	}

}
