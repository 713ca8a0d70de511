/*
 * Runs a subclass's doWork once on a background thread and then stops the service. onCreate starts
 * the worker thread; onStartCommand registers a connectivity receiver once and asks the system to
 * restart the service if it is killed; onDestroy unregisters that receiver. The worker first calls
 * checkForInternet, which, when there is no internet, waits on this service's monitor until the
 * receiver's connection callback calls notify through resumeWork.
 */
package com.jallevo.abstraction.services;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;

import com.jallevo.library.BaseApplication;
import com.jallevo.library.utils.MobileinnoNetworking;
import com.jallevo.library.utils.WifiConnectionListener;

public abstract class SyncService extends Service {

    private ResyncThread thread;
    private WifiConnectionListener connectionListener;

    protected void checkForInternet() {
        // will halt until we have internet
        if (!MobileinnoNetworking.haveInternet()) {
            pauseWork();
        }
    }

    /**
     * wait and notify both lock the service instance, so they pair across the worker thread and
     * the receiver's thread; an interrupt simply ends the wait.
     */
    private synchronized void pauseWork() {
        // halt this thread
        try {
            wait();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private synchronized void resumeWork() {
        notify();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        thread = new ResyncThread();
        thread.start();
    }

    @Override
    public void onDestroy() {
        if (connectionListener != null) {
            BaseApplication.getInstance().unregisterReceiver(connectionListener);
            connectionListener = null;
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        registerNetworkReciever();

        return Service.START_STICKY;
    }

    private void registerNetworkReciever() {

        // onStartCommand runs on every start request, so this guard keeps a single receiver
        // registered.
        if (connectionListener != null) {
            return;
        }
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        connectionListener = new WifiConnectionListener() {
            @Override
            protected void connectionEstablished(boolean isMobile) {
                // continue when we become connected
                thread.setRunning(true);
            }

            @Override
            protected void connectionDisconnected() {
                thread.setRunning(false);
            }
        };
        BaseApplication.getInstance().registerReceiver(connectionListener, filter);

    }

    protected abstract void doWork();

    private class ResyncThread extends Thread {

        public void setRunning(boolean running) {
            if(running) {
                resumeWork();
            } else if (Thread.currentThread() == this) {
                pauseWork();
            }

        }

        @Override
        public void run() {
            checkForInternet();
            doWork();
            // The service stops as soon as doWork returns, so each start request does its work
            // once.
            stopSelf();
        }
    }


}
