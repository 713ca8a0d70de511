/*
 * Runs scans for media files missing from the backend, one at a time, reporting each found file
 * and the scan's outcome through a Callback. dispatchScan queues a request, and the first call
 * starts a loop on dispatchExecutor that takes one request, drops the rest queued behind it,
 * starts the scan on scanScheduler and then blocks on the semaphore. The scan's unsubscribe hook
 * releases the semaphore, letting the loop take the next request. Scan progress moves through
 * IDLE, SCANNING and SCAN_COMPLETE, kept in the state field and pushed to stateSubject.
 */
package com.jallevo.autoupload.media;

import android.support.annotation.VisibleForTesting;

import com.jallevo.autoupload.cache.AutoUploadCache;
import com.jallevo.autoupload.cache.FileTarget;
import com.jallevo.autoupload.fileobserver.FileScanner;
import com.jallevo.autoupload.uploadedfilesidentification.FileTargetType;
import com.jallevo.autoupload.uploadedfilesidentification.TargetProvider;
import com.jallevo.autoupload.uploadedfilesidentification.UploadedFileDetector;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.settings.AutoUploadSettings;

import java.util.Date;
import java.util.EnumSet;
import java.util.Set;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.Semaphore;

import javax.inject.Inject;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;
import rx.subscriptions.CompositeSubscription;

public class MediaScanner implements FileScanner {

    /**
     * Values of the state field and of stateSubject emissions.
     */
    public static final int IDLE = 0;
    public static final int SCANNING = 1;
    public static final int SCAN_COMPLETE = 2;

    private UploadedFileDetector uploadedFileDetector;
    private TargetProvider targetProvider;
    private AutoUploadCache autoUploadCache;

    @State
    private int state;
    /**
     * Replays the latest state to each new subscriber, starting with IDLE from the constructor.
     */
    private BehaviorSubject<Integer> stateSubject;

    /**
     * Holds the running scan's subscriber so stopScan can unsubscribe it; onStart adds it,
     * onCompleted and onError remove it.
     */
    private final CompositeSubscription runningScansSubscription;
    private BlockingDeque<ScanRequest> pendingScanRequestsQueue;
    /**
     * The semaphore starts at zero, so each acquire waits for the release made when the scan just
     * started is unsubscribed.
     */
    private Semaphore scanQueueSemaphore;
    /**
     * Set once by the first drainRequestQueue call so the dispatch loop is submitted to the
     * executor only one time.
     */
    private volatile boolean dispatchQueueInitialized;

    private ExecutorService dispatchExecutor;
    private Scheduler scanScheduler;

    @Inject
    public MediaScanner(UploadedFileDetector uploadedFileDetector,
                        TargetProvider targetProvider,
                        AutoUploadCache autoUploadCache) {
        // The dispatch loop gets its own single thread, while scan work runs on RxJava's io
        // scheduler.
        this(uploadedFileDetector, targetProvider, autoUploadCache,
                Executors.newSingleThreadExecutor(), Schedulers.io());
    }

    @VisibleForTesting
    MediaScanner(UploadedFileDetector uploadedFileDetector,
                 TargetProvider targetProvider,
                 AutoUploadCache autoUploadCache,
                 ExecutorService dispatchExecutor,
                 Scheduler scanScheduler) {
        this.uploadedFileDetector = uploadedFileDetector;
        this.targetProvider = targetProvider;
        this.state = IDLE;
        this.stateSubject = BehaviorSubject.create(Integer.valueOf(state));
        this.runningScansSubscription = new CompositeSubscription();
        this.autoUploadCache = autoUploadCache;
        this.pendingScanRequestsQueue = new LinkedBlockingDeque<>();
        this.scanQueueSemaphore = new Semaphore(0);
        this.dispatchExecutor = dispatchExecutor;
        this.scanScheduler = scanScheduler;
    }

    @Override
    public void dispatchScan(PCFile folder, @AutoUploadSettings.FILE_TYPE int fileType,
                             Date since, Callback callback) {
        // The request is queued before draining, so the loop finds it even when this call is the
        // one that starts the loop.
        pendingScanRequestsQueue.add(new ScanRequest(folder, fileType, since, callback));
        drainRequestQueue();
    }

    @VisibleForTesting
    void startScanning(PCFile folder, @AutoUploadSettings.FILE_TYPE int fileType,
                       Date since, Callback callback) {
        // Targets already in autoUploadCache are filtered out before the detector sees them.
        Observable<FileTarget> uploadTargets = targetProvider
                .getUploadTargets(getUploadTargetTypes(fileType), since)
                .filter(uploadTarget -> !autoUploadCache.contains(uploadTarget));

        // The third argument adds a target to autoUploadCache, so later scans' filter skips that
        // target.
        uploadedFileDetector.getFilesAbsentFromBackend(
                folder,
                uploadTargets,
                uploadTarget -> autoUploadCache.add(uploadTarget))
                .subscribeOn(scanScheduler)
                .doOnUnsubscribe(() -> {
                    // Only SCANNING is reset here, so a SCAN_COMPLETE or IDLE set by onCompleted
                    // or onError is kept. This hook runs after completion, after an error and when
                    // stopScan unsubscribes, so the semaphore is released in each of these cases.
                    if (getState() == SCANNING) {
                        setState(IDLE);
                    }
                    scanQueueSemaphore.release();
                })
                .subscribe(new Subscriber<FileTarget>() {
                    @Override
                    public void onStart() {
                        // Runs on the subscribing thread before any work is scheduled, so the
                        // subscriber is registered with the composite before the scan starts.
                        setState(SCANNING);
                        runningScansSubscription.add(this);
                    }

                    @Override
                    public void onCompleted() {
                        setState(SCAN_COMPLETE);
                        runningScansSubscription.remove(this);
                        callback.onScanComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error returns to IDLE rather than SCAN_COMPLETE, and the callback is
                        // told before the subscriber is removed.
                        setState(IDLE);
                        callback.onScanError(e);
                        runningScansSubscription.remove(this);
                    }

                    @Override
                    public void onNext(FileTarget file) {
                        // Each file is reported with the id of the folder the request named.
                        callback.onNewFile(file, folder.folderId);
                    }
                });
    }

    @Override
    public void stopScan() {
        // The queue is emptied before unsubscribing, so when the unsubscribe hook releases the
        // semaphore the loop finds no old request and waits in takeFirst.
        pendingScanRequestsQueue.clear();
        runningScansSubscription.clear();
    }

    @Override
    public void shutDown() {
        stopScan();
        // shutdownNow interrupts the dispatch thread, which is blocked in takeFirst or acquire;
        // the resulting InterruptedException ends the loop.
        dispatchExecutor.shutdownNow();
    }

    public Observable<Integer> getStateObservable() {
        // asObservable hides the subject, so callers can only subscribe and cannot push states.
        return stateSubject.asObservable();
    }

    public int getState() {
        return state;
    }

    private void setState(@State int state) {
        this.state = state;
        stateSubject.onNext(state);
    }

    private void drainRequestQueue() {
        if (!dispatchQueueInitialized) {
            dispatchQueueInitialized = true;

            // The loop runs one scan at a time. takeFirst waits while the queue is empty, and
            // acquire waits until the current scan is unsubscribed.
            dispatchExecutor.submit(() -> {
                try {
                    while (true) {
                        ScanRequest request = pendingScanRequestsQueue.takeFirst();
                        // Drops requests queued after the taken one. Example: requests A, B and C
                        // arrive while a scan runs; once it ends, A is taken and B and C are
                        // discarded.
                        pendingScanRequestsQueue.clear();
                        startScanning(request.folder, request.fileType, request.since, request.callback);
                        scanQueueSemaphore.acquire();
                    }
                } catch (InterruptedException e) {
                    // The interrupt flag is restored and the loop ends.
                    Thread.currentThread().interrupt();
                }
            });
        }
    }

    private Set<FileTargetType> getUploadTargetTypes(@AutoUploadSettings.FILE_TYPE int fileType) {
        // ONLY_PHOTOS selects images only, ONLY_VIDEOS videos only, PHOTOS_AND_VIDEOS every
        // FileTargetType. Any other value throws.
        switch (fileType) {
            case AutoUploadSettings.ONLY_PHOTOS:
                return EnumSet.of(FileTargetType.IMAGE);
            case AutoUploadSettings.ONLY_VIDEOS:
                return EnumSet.of(FileTargetType.VIDEO);
            case AutoUploadSettings.PHOTOS_AND_VIDEOS:
                return EnumSet.allOf(FileTargetType.class);
            default:
                // not supported for other types
                throw new UnsupportedOperationException();
        }
    }

    /**
     * Stops scans and the dispatch thread if the scanner is garbage-collected without shutDown
     * being called.
     */
    @Override
    protected void finalize() throws Throwable {
        try {
            shutDown();
        } finally {
            super.finalize();
        }
    }

    /**
     * Immutable holder for dispatchScan's arguments while the request waits in the queue.
     */
    private static class ScanRequest {
        private final PCFile folder;
        @AutoUploadSettings.FILE_TYPE
        private final int fileType;
        private final Date since;
        private final Callback callback;

        ScanRequest(PCFile folder, @AutoUploadSettings.FILE_TYPE int fileType, Date since, Callback callback) {
            this.folder = folder;
            this.fileType = fileType;
            this.since = since;
            this.callback = callback;
        }
    }

    /**
     * Marker annotation, with no members, applied to state values.
     */
    public @interface State {
    }
}
