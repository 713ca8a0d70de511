/*
 * Starts and stops FileObserversService, blocking the calling thread until the service reports the
 * matching lifecycle event through EventDriver or one second passes. Before each start or stop, a
 * one-shot listener and a latch are set up, then the service call is made, then the caller waits
 * on the latch. isObservingFiles reads the service's static isRunning flag. LifecycleEvent is the
 * event the waits listen for, either started or stopped.
 */
package com.jallevo.autoupload.fileobserver;

import android.app.Application;
import android.content.Intent;

import com.jallevo.abstraction.services.FileObserversService;
import com.jallevo.library.clients.EventDriver;
import com.jallevo.library.utils.SLog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.inject.Inject;

import kotlin.jvm.functions.Function1;

public class FileObserverServiceImpl implements FileObserver {

    private static final String TAG = FileObserverServiceImpl.class.getSimpleName();

    private final Application appContext;

    private final EventDriver eventDriver;

    @Inject
    public FileObserverServiceImpl(Application appContext, EventDriver eventDriver) {
        this.appContext = appContext;
        this.eventDriver = eventDriver;
    }

    @Override
    public void startObservingFiles(long targetUploadFolderId) {
        SLog.d(TAG, "Starting service: " + FileObserversService.class.getName());
        // The listener is registered before the service is started, so a started event posted
        // before the wait begins is still caught by the latch.
        CountDownLatch serviceStarted = latchForLifecycleEvent(event -> event.isStarted());

        FileObserversService.start(appContext, targetUploadFolderId);

        waitForLifecycleEvent(serviceStarted, "Timed out waiting for service to start");
    }

    @Override
    public void stopObservingFiles() {
        // When the static flag says the service is not running, both the stop call and the
        // one-second wait are skipped.
        if(FileObserversService.isRunning) {
            SLog.d(TAG, "Stopping service: " + FileObserversService.class.getName());
            CountDownLatch serviceStopped = latchForLifecycleEvent(event -> event.isStopped());

            Intent stopObserverService = new Intent(appContext, FileObserversService.class);
            appContext.stopService(stopObserverService);

            waitForLifecycleEvent(serviceStopped, "Timed out waiting for service to stop");
        }
    }

    @Override
    public boolean isObservingFiles() {
        return FileObserversService.isRunning;
    }

    /**
     * Registers a listener that, on the first event matching the predicate, unregisters itself and
     * releases the one-count latch. Events that do not match leave the listener registered.
     */
    private CountDownLatch latchForLifecycleEvent(Function1<LifecycleEvent, Boolean> predicate) {
        CountDownLatch latch = new CountDownLatch(1);
        eventDriver.register(new LifecycleEvent.Listener() {
            @Override
            public void onEvent(LifecycleEvent event) {
                if(predicate.invoke(event)) {
                    eventDriver.unregister(this);
                    latch.countDown();
                }
            }
        });
        return latch;
    }

    /**
     * Waits at most one second. A timeout is only logged, so callers carry on either way. On
     * interrupt, the interrupt flag is restored so code further up the stack still sees it.
     */
    private void waitForLifecycleEvent(CountDownLatch latch, String timeoutMessage) {
        try {
            if(!latch.await(1, TimeUnit.SECONDS)) {
                SLog.w(TAG, timeoutMessage, new TimeoutException());
            }
        } catch (InterruptedException e) {
            SLog.w(TAG, timeoutMessage, e);
            Thread.currentThread().interrupt();
        }
    }

    /**
     * The type field holds STARTED (1) or STOPPED (0). The constructor is private, so events come
     * only from started() and stopped().
     */
    public static class LifecycleEvent {

        private static final int STOPPED = 0;
        private static final int STARTED = 1;

        private final int type;

        public static LifecycleEvent started() {
            // The RuntimeException is only logged, to record the stack trace of whoever created
            // the event.
            SLog.w(TAG, "creating started event ", new RuntimeException());
            return new LifecycleEvent(STARTED);
        }

        public static LifecycleEvent stopped() {
            SLog.w(TAG, "creating stopped event ", new RuntimeException());
            return new LifecycleEvent(STOPPED);
        }

        private LifecycleEvent(int type) {
            this.type = type;
        }

        public boolean isStarted() {
            return type == STARTED;
        }

        public boolean isStopped() {
            return type == STOPPED;
        }

        /**
         * Named listener type that gets passed to EventDriver.register for lifecycle events.
         */
        public interface Listener extends EventDriver.EventListener<LifecycleEvent> {
        }
    }
}
