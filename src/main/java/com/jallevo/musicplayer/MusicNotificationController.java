/*
 * Posts and refreshes the one ongoing player notification and turns taps on its buttons back into
 * player callbacks. A lazily created singleton keeps the last built notification and its custom
 * view. createAndShowNotification builds both, notificationUpdate rebuilds them with fresh text
 * and button state, and cancelNotifications removes them. Button taps are sent as broadcasts
 * carrying an action extra, and a subclass of the nested receiver maps that extra onto play, next,
 * previous or stop.
 */
package com.jallevo.musicplayer;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.jallevo.R;
import com.jallevo.library.BaseApplication;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.utils.SLog;

public class MusicNotificationController {

	/**
	 * Static, but assigned in the constructor, so it stays null until an instance has been
	 * constructed.
	 */
	private static NotificationManager mNotifyManager;
	private RemoteViews remoteView;
	private Notification notif;
	/**
	 * Every notify and cancel uses this one id, so each new post replaces the visible notification
	 * instead of adding another.
	 */
	public static final int NOTIF_CODE = 100;
	private static final String TAG = "MusicNotificationController";
	private Context ctx;
	private static MusicNotificationController instance;

	public static final String
			ACTION_PCLOUD_PLAYER = "pCloudPlayerAction",
			EXTRA_ACTION = "DO",
			EXTRA_ACTION_PLAY = "play",
			EXTRA_ACTION_PREV = "prev",
			EXTRA_ACTION_NEXT = "next",
			EXTRA_ACTION_SHUFFLE = "shuffle",
			EXTRA_ACTION_REPEAT = "repeat",
			EXTRA_ACTION_STOP = "stop";
	
	/**
	 * Distinct request codes keep the PendingIntents apart. The broadcast intents differ only in
	 * their extras, which intent matching ignores, so with equal codes FLAG_UPDATE_CURRENT would
	 * make every button share one PendingIntent carrying the last extra.
	 */
	public static final int
			EXTRA_REQUEST_SHOW_PLAYER = 0,
			EXTRA_REQUEST_PLAY = 1,
			EXTRA_REQUEST_STOP = 2,
			EXTRA_REQUEST_NEXT = 3;

	public MusicNotificationController() {
		SLog.i(TAG, "on create");
		ctx = BaseApplication.getInstance();
		mNotifyManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public static MusicNotificationController getInstance() {
		if (instance == null) {
			instance = new MusicNotificationController();
		}
		return instance;
	}

	/**
	 * On Jelly Bean or newer with a file, builds a custom view showing the trimmed title and
	 * artist, with click handlers attached. Each text falls back to the file name when missing,
	 * and the button is set to the pause icon. Otherwise posts a plain notification that opens the
	 * player activity when tapped. Either way the result is stored in notif and posted.
	 */
	public void createAndShowNotification(final PCFile currentFile) {
		SLog.i(TAG, "createAndShowNotification");
		final NotificationCompat.Builder notifBuilder = new NotificationCompat.Builder(ctx);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && currentFile != null) {
			remoteView = new RemoteViews(ctx.getPackageName(), R.layout.notif_layout);

			remoteView.setTextViewText(R.id.song_name_notif, currentFile.audioTitle == null ? currentFile.name
					: currentFile.audioTitle.trim());
			remoteView.setTextViewText(R.id.artist_name_notif, currentFile.audioArtist == null ? currentFile.name
					: currentFile.audioArtist.trim());

			remoteView.setImageViewResource(R.id.play_pause_notif, android.R.drawable.ic_media_pause);
			setListeners(remoteView);

			Bitmap icon = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.ic_launcher);
			notifBuilder.setContentTitle(ctx.getString(R.string.player_notif_title)).setLargeIcon(icon)
					.setAutoCancel(true).setSmallIcon(R.drawable.icon_cloud_player).setContent(remoteView)
					.setOngoing(true).setStyle(new NotificationCompat.InboxStyle().setBigContentTitle(ctx.getString(R.string.player_notif_title)));
		} else {
			Intent notifIntent = new Intent(ctx, PCloudMusicPlayerActivity.class);
			notifIntent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
			PendingIntent contentIntent = PendingIntent.getActivity(ctx, 0, notifIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			Bitmap icon = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.ic_launcher);
			notifBuilder.setContentTitle(ctx.getString(R.string.player_notif_title)).setLargeIcon(icon)
					.setAutoCancel(false).setSmallIcon(R.drawable.icon_cloud_player).setOngoing(true)
					.setContentIntent(contentIntent);
		}
		notif = notifBuilder.build();
		mNotifyManager.notify(NOTIF_CODE, notif);
	}

	/**
	 * Rebuilds through createAndShowNotification, which resets the button to the pause icon and
	 * posts once. It then rewrites the text and, when updateButtons is set, shows the play icon if
	 * paused and the pause icon otherwise, then posts again. With updateButtons false the button
	 * therefore shows pause. On older versions or with a null file it only reposts whatever notif
	 * holds from the last build.
	 */
	@SuppressLint("NewApi")
	public void notificationUpdate(PCFile currentFile, boolean updateButtons, boolean isPaused) {
		SLog.i(TAG, "notificationUpdate");

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && currentFile != null) {
			createAndShowNotification(currentFile);
			remoteView.setTextViewText(R.id.song_name_notif, currentFile.audioTitle == null ? currentFile.name
					: currentFile.audioTitle.trim());
			remoteView.setTextViewText(R.id.artist_name_notif, currentFile.audioArtist == null ? currentFile.name
					: currentFile.audioArtist.trim());
			if (updateButtons) {
				remoteView.setImageViewResource(R.id.play_pause_notif, isPaused ? android.R.drawable.ic_media_play
						: android.R.drawable.ic_media_pause);
			}
			// bigContentView is a Jelly Bean field, and the enclosing version check keeps this
			// line from running on older releases.
			notif.bigContentView = remoteView;
		}
		mNotifyManager.notify(NOTIF_CODE, notif);
	}

	/**
	 * Sets listeners to the buttons. When the buttons are clicked the player
	 * will proceed to the specified function.
	 * 
	 */

	private void setListeners(RemoteViews view) {
		SLog.i(TAG, "setListeners");
		Intent play_pause = new Intent(ACTION_PCLOUD_PLAYER);
		play_pause.putExtra(EXTRA_ACTION, EXTRA_ACTION_PLAY);
		PendingIntent pPlay = PendingIntent.getBroadcast(ctx, EXTRA_REQUEST_PLAY, play_pause,
				PendingIntent.FLAG_UPDATE_CURRENT);
		view.setOnClickPendingIntent(R.id.play_pause_notif, pPlay);

		Intent next = new Intent(ACTION_PCLOUD_PLAYER);
		next.putExtra(EXTRA_ACTION, EXTRA_ACTION_NEXT);
		PendingIntent pNext = PendingIntent.getBroadcast(ctx, EXTRA_REQUEST_NEXT, next,
				PendingIntent.FLAG_UPDATE_CURRENT);
		view.setOnClickPendingIntent(R.id.next_notif, pNext);

		Intent stop = new Intent(ACTION_PCLOUD_PLAYER);
		stop.putExtra(EXTRA_ACTION, EXTRA_ACTION_STOP);
		PendingIntent pStop = PendingIntent.getBroadcast(ctx, EXTRA_REQUEST_STOP, stop,
				PendingIntent.FLAG_UPDATE_CURRENT);
		view.setOnClickPendingIntent(R.id.stop_notif, pStop);

		// Tapping the row body opens the player activity rather than broadcasting; SINGLE_TOP
		// reuses the activity when it is already on top instead of stacking another copy.
		Intent showPlayer = new Intent(ctx, PCloudMusicPlayerActivity.class);
		showPlayer.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent pShowPlayer = PendingIntent.getActivity(ctx, EXTRA_REQUEST_SHOW_PLAYER, showPlayer,
				PendingIntent.FLAG_UPDATE_CURRENT);
		view.setOnClickPendingIntent(R.id.container, pShowPlayer);
	}

	/**
	 * Does nothing until a notification has been built, because notif is null before then.
	 */
	public void cancelNotifications() {
		if (notif != null && mNotifyManager != null) {
			mNotifyManager.cancel(NOTIF_CODE);
		}
	}

	/**
	 * Receives the intents from the buttons in the notification and calls the proper player functions.
	 *
	 */
	
	public static abstract class NotificationActionReceiver extends BroadcastReceiver {

		public NotificationActionReceiver() {

		}

		public abstract void receivedPlayPause();

		public abstract void receivedNext();

		public abstract void receivedPrev();

		public abstract void receivedStop();

		/**
		 * Handles only intents with the player action. A missing action extra, or one with no
		 * branch here such as shuffle or repeat, is ignored.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			String playerAction = "";
			if (intent.getAction().equals(ACTION_PCLOUD_PLAYER)) {
				playerAction = intent.getStringExtra(EXTRA_ACTION);
				SLog.i(TAG, "NotificationActionReceiver onReceive playerAction : "
						+ playerAction);
				if (playerAction != null) {
					if (playerAction.equals(EXTRA_ACTION_PLAY)) {
						receivedPlayPause();
					} else if (playerAction.equals(EXTRA_ACTION_NEXT)) {
						receivedNext();
					} else if (playerAction.equals(EXTRA_ACTION_PREV)) {
						receivedPrev();
					} else if (playerAction.equals(EXTRA_ACTION_STOP)) {
						receivedStop();
					}
				}
			}
		}
	}

	/**
	 * Null until createAndShowNotification has run once.
	 */
	public Notification getNotification() {
		return notif;
	}
}
