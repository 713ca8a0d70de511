/*
 * Runs music playback as a foreground service that reacts to notification actions. Each start
 * command puts the service in the foreground with the player controller's notification and makes
 * sure one receiver is registered for the "pCloudPlayerAction" filter; that receiver's callbacks
 * drive the shared player instance. The service listens on the default event driver from creation
 * until destruction. A StopForegroundServiceEvent takes it out of the foreground and stops it, and
 * destruction stops playback and unregisters the receiver.
 */
package com.jallevo.abstraction.services;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.jallevo.library.BaseApplication;
import com.jallevo.library.clients.EventDriver;
import com.jallevo.library.utils.BroadcastReceiverUtils;
import com.jallevo.library.utils.SLog;
import com.jallevo.musicplayer.MusicNotificationController;
import com.jallevo.musicplayer.PCloudMusicPlayer;

import java.util.logging.Level;
import java.util.logging.Logger;

public class MusicPlayerService extends Service implements EventDriver.EventListener<MusicPlayerService.StopForegroundServiceEvent> {

    public static final String TAG = "MusicPlayerService";

    private MusicNotificationController.NotificationActionReceiver notifReceiver;
    private PCloudMusicPlayer pCloudPlayer;

    @Override
    public IBinder onBind(Intent intent) {
        // No binding is offered; the service is only started, so bind requests get a null binder.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SLog.i(TAG, "onCreate");
        // Registered here and unregistered in onDestroy, so a StopForegroundServiceEvent reaches
        // this service only while it exists.
        BaseApplication.getInstance().getDefaultEventDriver().register(this);
    }

    @Override
    public void onDestroy() {
        SLog.i(TAG, "onDestroy");
        stopMusicListener();
        BaseApplication.getInstance().getDefaultEventDriver().unregister(this);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SLog.i(TAG, "onStartCommand " + intent);
        getpCloudPlayer().getController();
        // Runs on every start command; the notification comes from the player's controller and is
        // shown under NOTIF_CODE while the service stays in the foreground.
        startForeground(MusicNotificationController.NOTIF_CODE, getpCloudPlayer().getController().getNotification());
        startMusicListener();

        // If the system kills the process, the service is not recreated until something starts it
        // again.
        return START_NOT_STICKY;
    }

    public void startMusicListener() {
        SLog.i(TAG, "startMusicListener");
        // create intent filter
        IntentFilter notifFilter = new IntentFilter("pCloudPlayerAction");

        // create receiver
        if (notifReceiver == null) {
            // The receiver is created and registered only when the field is empty, so later start
            // commands skip both steps and the filter is not registered twice.
            SLog.i(TAG, "create  NotificationActionReceiver");
            notifReceiver = new MusicNotificationController.NotificationActionReceiver() {

                @Override
                public void receivedPlayPause() {

                    try {
                        SLog.i(TAG, "receivedPlayPause");
                        getpCloudPlayer().doPlay();
                    } catch (PCloudMusicPlayer.PCloudMusicPlayerException ex) {
                        // Player failures are logged under the player class name and are not
                        // rethrown to the broadcast receiver.
                        Logger.getLogger(PCloudMusicPlayer.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }

                @Override
                public void receivedNext() {

                    try {
                        SLog.i(TAG, "receivedNext");
                        // The current playing flag is passed along with the skip, and the
                        // notification is then refreshed with the new current file and paused
                        // flag.
                        getpCloudPlayer().doNext(getpCloudPlayer().isPlaying());
                        getpCloudPlayer().getController().notificationUpdate(getpCloudPlayer().getCurrentFile(), false, getpCloudPlayer().isPaused());
                    } catch (PCloudMusicPlayer.PCloudMusicPlayerException ex) {
                        Logger.getLogger(PCloudMusicPlayer.class.getName()).log(Level.SEVERE, null, ex);
                    }

                }

                @Override
                public void receivedPrev() {
                    try {
                        getpCloudPlayer().doPrev(getpCloudPlayer().isPlaying());
                        getpCloudPlayer().getController().notificationUpdate(getpCloudPlayer().getCurrentFile(), false, getpCloudPlayer().isPaused());
                    } catch (PCloudMusicPlayer.PCloudMusicPlayerException ex) {
                        Logger.getLogger(PCloudMusicPlayer.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }

                @Override
                public void receivedStop() {
                    SLog.e(TAG, "receivedStop");
                    getpCloudPlayer().doStop();
                }
            };

            // register receiver
            BroadcastReceiverUtils.register(MusicPlayerService.this, notifReceiver, notifFilter);
        }
    }


    public void stopMusicListener() {
        // Playback stops whether or not a receiver was ever registered.
        getpCloudPlayer().doStop();
        if (notifReceiver != null) {
            BroadcastReceiverUtils.unregister(MusicPlayerService.this, notifReceiver);
        }
    }

    private PCloudMusicPlayer getpCloudPlayer() {
        // The instance is fetched lazily and cached, so all callbacks work on the same player
        // returned by getInstance.
        if (pCloudPlayer == null) {
            pCloudPlayer = PCloudMusicPlayer.getInstance();
        }
        return pCloudPlayer;
    }

    public static class StopForegroundServiceEvent {
    }

    @Override
    public void onEvent(StopForegroundServiceEvent event) {
        // Passing true also removes the foreground notification before the service stops itself.
        stopForeground(true);
        stopSelf();
    }
}
