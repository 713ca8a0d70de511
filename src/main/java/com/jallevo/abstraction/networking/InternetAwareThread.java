/*
 * Runs a subclass's doWork once on its own thread, holding it back while the device has no
 * internet. run registers a connectivity broadcast receiver, lets the inner worker check the
 * connection and call doWork, then unregisters the receiver in a finally block. With no
 * connection, setRunning(false) blocks the calling thread in pauseWork until the receiver reports
 * a new connection and setRunning(true) notifies it. isRunning is read and changed under the
 * worker's monitor, which wait releases so the receiver's call can get in. doWork may call
 * checkForInternet itself to pause partway through.
 */
package com.jallevo.abstraction.networking;

import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.jallevo.library.BaseApplication;
import com.jallevo.library.utils.BroadcastReceiverUtils;
import com.jallevo.library.utils.MobileinnoNetworking;
import com.jallevo.library.utils.SLog;
import com.jallevo.library.utils.WifiConnectionListener;

/**
 * Reacts to offline/online transition by pausing work until an internet connection is available.
 */
public abstract class InternetAwareThread extends Thread {

    private static final String TAG = InternetAwareThread.class.getSimpleName();

    private WifiConnectionListener connectionListener;
    private IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
    private WorkerRunnable worker = new WorkerRunnable();
    /**
     * Starts true, so setRunning(true) on a running thread does nothing; only a change of state
     * pauses or resumes.
     */
    private boolean isRunning = true;

    @Override
    public final void run() {
        // Registered before the worker starts, so a reconnection during the first pause can wake
        // it.
        registerNetworkReciever();
        try {
            worker.run();
        } finally {
            unregisterNetworReciever();
        }
    }

    public void setRunning(boolean running) {
        // Uses the same monitor as pauseWork and resumeWork, so the flag change and the wait or
        // notify can't interleave with another setRunning.
        synchronized (worker) {
            if (running != isRunning) {
                isRunning = running;
                if (running) {
                    worker.resumeWork();
                } else {
                    worker.pauseWork();
                }
            }
        }
    }

    protected abstract void doWork();

    protected void checkForInternet() {
        if (!MobileinnoNetworking.haveInternet()) {
            setRunning(false);
        }
    }

    private void registerNetworkReciever() {
        try {
            // Builds a listener only when none is held; unregistering sets it back to null.
            if (connectionListener == null) {
                connectionListener = new WifiConnectionListener() {

                    @Override
                    protected void connectionEstablished(boolean isMobile) {
                        // A new connection ends a pause. Disconnects are ignored because pausing
                        // is started only through checkForInternet or setRunning(false).
                        setRunning(true);
                    }

                    @Override
                    protected void connectionDisconnected() {

                    }
                };
            }
            BroadcastReceiverUtils.register(BaseApplication.getInstance(), connectionListener, filter);

        } catch (Exception e) {
            SLog.e(TAG, e.getMessage());
        }
    }

    private void unregisterNetworReciever() {
        try {
            BroadcastReceiverUtils.unregister(BaseApplication.getInstance(), connectionListener);
            connectionListener = null;
        } catch (Exception e) {
            SLog.e(TAG, e.getMessage());
        }
    }

    private class WorkerRunnable implements Runnable {

        @Override
        public void run() {
            checkForInternet();
            // Reads the interrupt flag that pauseWork restores, without clearing it.
            if (Thread.currentThread().isInterrupted()) {
                return;
            }
            doWork();
        }

        /**
         * Waits on the WorkerRunnable monitor, the same one resumeWork notifies. An interrupt ends
         * the wait and the work is skipped.
         */
        private synchronized void pauseWork() {
            try {
                SLog.d(TAG, "pausing");
                // Loops instead of waiting once, so a wakeup while isRunning is still false goes
                // back to waiting.
                while (!isRunning) {
                    wait();
                }
            } catch (InterruptedException e) {
                // Catching InterruptedException clears the interrupt status; this sets it again
                // for the check in run.
                Thread.currentThread().interrupt();
                SLog.e(TAG, e.getMessage());
            }
        }

        private synchronized void resumeWork() {
            // Wakes one waiting thread, which then finds isRunning already true because setRunning
            // sets it before calling here.
            notify();
            SLog.d(TAG, "resuming");
        }

    }

}
