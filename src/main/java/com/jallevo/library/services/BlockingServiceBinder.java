package com.jallevo.library.services;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.Nullable;

import com.jallevo.library.utils.SLog;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Class to synchronize the bind and unbind of a service represented by a class extending T object.
 * Binding blocks the calling thread until the service is connected, so it must not be called on the main thread.
 *
 * @param <T> - the class representing the service you want to bind to.
 */
public abstract class BlockingServiceBinder<T> {

    /**
     * serviceLock guards the service field. stateMonitor is used only to wait for and signal state
     * changes, so waiting threads do not hold the service lock.
     */
    private final Object serviceLock = new Object();
    private final Object stateMonitor = new Object();
    private final Context context;
    private final Intent serviceIntent;
    private final int serviceBindFlags;
    /**
     * True from a successful bindService call until connect, disconnect or unbind; binding threads
     * wait while it is set.
     */
    private final AtomicBoolean connectingFlag;

    private T service;
    /**
     * Android delivers these callbacks on the main thread. Binding must therefore block on another
     * thread, or the callback could never run while it waits.
     */
    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            synchronized (serviceLock) {
                try {
                    BlockingServiceBinder.this.service = onServiceBinderConnected(service);
                }catch (ClassCastException e){
                    throw new IllegalStateException("Service connected, but the object returned from onServiceBinderConnected.", e);
                }
            }

            // Cleared only after the service is stored, so a woken waiter finds the service
            // already set.
            connectingFlag.set(false);

            synchronized (stateMonitor) {
                stateMonitor.notifyAll();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            synchronized (serviceLock) {
                // Waiting binds wake up, find no service and throw ServiceBindException.
                service = null;
            }

            connectingFlag.set(false);

            synchronized (stateMonitor){
                stateMonitor.notifyAll();
            }
        }
    };

    /**
     * Constructor that sets the data needed for bind and unbind: context , intent and flags.
     *
     * @param context - the current context
     * @param serviceIntent - the intent describing the service to bind to
     * @param flags - the flags required for the service to bind to
     */
    protected BlockingServiceBinder(Context context, Intent serviceIntent, int flags){
        this.context = context;
        this.connectingFlag = new AtomicBoolean(false);
        this.serviceIntent = serviceIntent;
        this.serviceBindFlags = flags;
    }

    /**
     * Unbind from service.
     * Objects allocated in the onServiceBinderConnected method will be invalid.
     */
    public final void unbindFromService(){
        synchronized (serviceLock){
            // unbindService is called only while a connection exists, whether connected or still
            // pending. Android throws IllegalArgumentException when it is called for a connection
            // that is not registered.
            if(service != null || connectingFlag.get()) {
                context.unbindService(mServiceConnection);
            }
            service = null;
        }

        // Wakes any thread blocked in bindToService; that thread then fails with "Failed to bind
        // to the service."
        connectingFlag.set(false);
        synchronized (stateMonitor){
            stateMonitor.notifyAll();
        }
    }

    /**
     * Bind to the service with infinite time to wait for the bind to succeed.
     *
     * @throws ServiceBindException - if interrupted while waiting for the service to bind, or if binding failed.
     * @return the service.
     */
    public final T bindToService() throws ServiceBindException {
        // A wait time of 0 means there is no time limit.
        return bindToService(0, TimeUnit.MILLISECONDS);
    }

    /**
     * Gets the service.
     *
     * @return the service or null if service is not bound.
     */
    @Nullable
    public T getService(){
        synchronized (serviceLock){
            return service;
        }
    }

    /**
     * Gets an flag indicating whether the service is or not bound.
     *
     * @return true if the service is bound, false otherwise.
     */
    public boolean isBound(){
        // A connection that is still pending counts as not bound.
        return getService() != null;
    }

    /**
     * Bind to the service defined in the specified intent with provided timeout to wait for the service to bind.
     * This method should not be called on the main thread.
     *
     * @param maxWaitTime - maximum time to wait for the service to bind, 0 to wait indefinitely.
     * @param timeUnit - TimeUnit of the time.
     *
     * @throws IllegalStateException if the method is called on the main thread
     * @throws ServiceBindException if already bound, if interrupted while waiting for the service to bind, or if binding failed
     * @return the service object.
     */
    public final T bindToService(long maxWaitTime, TimeUnit timeUnit) throws ServiceBindException {
        // myLooper is null on threads without a looper, and such threads are allowed.
        if(Looper.myLooper() != null && Looper.myLooper() == Looper.getMainLooper()){
            throw new IllegalStateException("Method should not be called on the main thread.");
        }

        if(isBound()){
            throw new ServiceBindException("Already bound to service.");
        }

        connectingFlag.set(true);
        boolean connectionIsCreated = context.bindService(serviceIntent, mServiceConnection, serviceBindFlags);
        // Set before the call so an early connect callback is not overwritten; cleared when the
        // system rejected the bind, so nothing is pending and the call fails immediately.
        if(!connectionIsCreated){
            connectingFlag.set(false);
            throw new ServiceBindException("Could not bind to the service.");
        }

        // A timeout ends the wait with no service, which is reported as a bind failure below.
        if(maxWaitTime != 0) {
            long timeoutLeftNanos = timeUnit.toNanos(maxWaitTime);
            long startTime = System.nanoTime();

            synchronized (stateMonitor) {

                while(timeoutLeftNanos > 0 && connectingFlag.get())  {
                    long timeToWaitMs = TimeUnit.NANOSECONDS.toMillis(timeoutLeftNanos);
                    // Splits the remainder into the form wait(ms, nanos) expects; for example,
                    // 1,500,000 ns becomes 1 ms plus 500,000 ns.
                    int timeToWaitNanos = (int)(timeoutLeftNanos - TimeUnit.MILLISECONDS.toNanos(timeToWaitMs));
                    try {
                        stateMonitor.wait(timeToWaitMs, timeToWaitNanos);
                    } catch (InterruptedException e) {
                        unbindFromService();
                        throw new ServiceBindException(e);
                    }
                    timeoutLeftNanos = timeUnit.toNanos(maxWaitTime) - (System.nanoTime() - startTime);
                }
            }
        } else {
            synchronized (stateMonitor){
                // Loops because wait can return spuriously; it keeps waiting only while a
                // connection is pending.
                while (connectingFlag.get()){
                    try {
                        stateMonitor.wait();
                    } catch (InterruptedException e) {
                        unbindFromService();
                        throw new ServiceBindException(e);
                    }
                }
            }
        }

        // Reached after a connect, disconnect, unbind or timeout, and only a connected service is
        // returned.
        T service = getService();
        if(service == null){
            unbindFromService();
            throw new ServiceBindException("Failed to bind to the service.");
        }
        return service;
    }

    /**
     * Implementation should return object of the class T, most commonly - from the specified IBinder.
     */
    protected abstract T onServiceBinderConnected(IBinder service);

    @Override
    protected void finalize() throws Throwable {
        try {
            if(getService() != null) {
                SLog.e(getClass().getSimpleName(), "A bound service was not unbound accordingly.");
                unbindFromService();
            }
        } finally {
            super.finalize();
        }
    }
}
