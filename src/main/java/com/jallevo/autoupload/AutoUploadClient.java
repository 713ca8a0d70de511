/*
 * Keeps automatic upload of device photos and videos running for the cached user. It switches the
 * feature on and off, scans the device upload folder through the media scanner, and turns each new
 * file the scanner reports into a background upload task. Most public entry points queue their
 * work on one single-thread executor, so enabling, disabling, settings changes and rescans run one
 * at a time in submission order. While the feature is on, three subscriptions keep it going.
 * MediaStore changes trigger a debounced rescan, a network-state stream retries a scan that failed
 * with an IOException, and a file-operations stream turns the feature off when the remote root or
 * device folder is deleted.
 */
package com.jallevo.autoupload;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.VisibleForTesting;

import com.jallevo.UserNotPremiumException;
import com.jallevo.autoupload.cache.AutoUploadCache;
import com.jallevo.autoupload.cache.FileTarget;
import com.jallevo.autoupload.fileobserver.FileScanner;
import com.jallevo.autoupload.folderidentification.AutoUploadFolderStore;
import com.jallevo.autoupload.folderidentification.FolderNotFoundException;
import com.jallevo.autoupload.media.MediaScanEvent;
import com.jallevo.autoupload.media.MediaScanner;
import com.jallevo.autoupload.media.MediaScanningNotifier;
import com.jallevo.autoupload.uploadedfilesidentification.FileTargetType;
import com.jallevo.autoupload.uploadedfilesidentification.TargetProvider;
import com.jallevo.autoupload.uploadedfilesidentification.UploadedFileDetector;
import com.jallevo.constants.Plans;
import com.jallevo.library.clients.EventDrivenClient;
import com.jallevo.library.clients.EventDriver;
import com.jallevo.library.constants.ErrorCodes;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.database.PCDatabase;
import com.jallevo.library.graph.qualifier.DeviceId;
import com.jallevo.library.graph.qualifier.Global;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.model.PCUser;
import com.jallevo.library.networking.NetworkStateObserver;
import com.jallevo.library.networking.api.ApiException;
import com.jallevo.library.networking.api.PCApiConnector;
import com.jallevo.library.networking.task.BackgroundTasksManager2;
import com.jallevo.library.networking.task.PCBackgroundTask;
import com.jallevo.library.networking.task.PCBackgroundTaskInfo;
import com.jallevo.library.settings.AutoUploadSettings;
import com.jallevo.library.settings.UserSettings;
import com.jallevo.library.utils.FileSystemInteractor;
import com.jallevo.library.utils.SLog;
import com.jallevo.networking.subscribe.SubscriptionStreamsProvider;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;

/**
 * One instance per injection component, so the executor and the subscription fields below are
 * shared by every caller of auto upload.
 */
@Singleton
public class AutoUploadClient extends EventDrivenClient {

    private static final String TAG = AutoUploadClient.class.getSimpleName();
    /**
     * Serialises every queued lambda. Code on this thread can rely on earlier enable, disable or
     * settings work having finished.
     */
    private Executor executor = Executors.newSingleThreadExecutor();
    /**
     * Builds the observables of MediaStore content changes that startObservingLocalFileChanges
     * merges and debounces.
     */
    private ContentUriObservableFactory uriObservableFactory = ContentUriObservableFactory.DEFAULT;
    private PCDatabase DB_link;
    private Context applicationContext;
    private BackgroundTasksManager2 backgroundTasksManager;
    private FileSystemInteractor fileSystemInteractor;
    private AutoUploadFolderProvider autoUploadFolderProvider;
    /**
     * Created on the first dispatched scan and never replaced, so scanner state changes are
     * handled by a single subscriber.
     */
    private Subscription scanningStateSubscription;
    private String deviceId;
    private MediaScanner mediaScanner;
    /**
     * Non-null exactly while local file changes are observed. It doubles as that flag, and every
     * read and write of it holds this object's monitor.
     */
    private Subscription filesObservingSubscription;
    private final UserSettings userSettings;

    /**
     * At most one pending retry exists, because retryScanOnNetworkAvailable unsubscribes the
     * previous one before storing a new one.
     */
    private Subscription retryOnNetworkChangeSubscription;
    private MediaScanningNotifier notifier;
    private NetworkStateObserver networkStateObserver;
    private AutoUploadCache autoUploadCache;
    /**
     * Guarded by the synchronized start and stop methods for diffs.
     */
    private Subscription diffSubscription;

    private UploadedFileDetector uploadedFileDetector;
    private TargetProvider targetProvider;

    private SubscriptionStreamsProvider streamProvider;

    private final AutoUploadFolderStore autoUploadFolderStore;

    /**
     * Set on the executor thread after the first initialization run; volatile makes the written
     * value visible to any other thread that reads it.
     */
    private volatile boolean isInitialized;

    /**
     * Passed to each mediaScanner.dispatchScan call; the scanner reports new files and failures
     * through it.
     */
    private FileScanner.Callback fileScannerCallback = new FileScanner.Callback() {
        @Override
        public void onScanComplete() {

        }

        @Override
        public void onNewFile(FileTarget file, long deviceFolderId) {
            // Keeps the text after the last separator, so "/sdcard/DCIM/a.jpg" gives "a.jpg". With
            // no separator, lastIndexOf returns -1 and the whole path is kept.
            String fileName = file.filePath().substring(file.filePath().lastIndexOf(File.separatorChar) + 1);
            PCBackgroundTaskInfo taskInfo = PCBackgroundTaskInfo.Builder
                    .createAutoUploadTaskInfo(file.uri(), deviceFolderId, fileName)
                    .setModified(file.dateModified())
                    .build();

            // createTask may return null. The file goes into the cache only when a task was
            // actually queued, so the cache mirrors queued uploads.
            PCBackgroundTask bt = backgroundTasksManager.createTask(taskInfo);
            if (bt != null) {
                backgroundTasksManager.addTask(bt);
                autoUploadCache.add(file);
            }
        }

        @Override
        public void onScanError(Throwable throwable) {
            // An IOException is treated as a connectivity failure and retried once the network is
            // back. Any other failure becomes a sticky activation error event for the UI.
            if (throwable instanceof IOException) {
                retryScanOnNetworkAvailable();
            } else {
                eventDriver.postSticky(errorEventForException((Exception) throwable));
            }
        }
    };

    @Inject
    public AutoUploadClient(@Global Context applicationContext, EventDriver eventDriver, DBHelper db, PCApiConnector connector,
                            BackgroundTasksManager2 backgroundTasksManager, @DeviceId String deviceId, MediaScanner mediaScanner,
                            TargetProvider targetProvider, AutoUploadCache autoUploadCache,
                            UploadedFileDetector uploadedFileDetector, UserSettings userSettings,
                            AutoUploadFolderStore autoUploadFolderStore, AutoUploadFolderProvider autoUploadFolderProvider,
                            MediaScanningNotifier notifier, NetworkStateObserver networkStateObserver,
                            SubscriptionStreamsProvider streamProvider) {
        // The eventDriver used throughout this class is the inherited one set by this call.
        super(eventDriver, db, connector);
        this.applicationContext = applicationContext;
        this.DB_link = db;
        this.backgroundTasksManager = backgroundTasksManager;
        this.autoUploadFolderStore = autoUploadFolderStore;
        this.autoUploadFolderProvider = autoUploadFolderProvider;
        this.deviceId = deviceId;
        this.mediaScanner = mediaScanner;
        this.userSettings = userSettings;
        this.notifier = notifier;
        this.networkStateObserver = networkStateObserver;
        this.targetProvider = targetProvider;
        this.uploadedFileDetector = uploadedFileDetector;
        this.autoUploadCache = autoUploadCache;
        // Created here rather than injected, and used only for deleting local files in
        // deleteUploadTargets.
        this.fileSystemInteractor = new FileSystemInteractor();
        this.streamProvider = streamProvider;
    }

    /**
     * Queued on the executor, so it runs after any work already submitted. The flag is set even
     * when auto upload is off or no user is cached, so later calls do nothing and the feature is
     * only started again through toggleAutoUpload.
     */
    public void initializeAutoUploadState() {
        executor.execute(() -> {
            if (!isInitialized) {
                PCUser user = DB_link.getCachedUser();
                boolean isAutoUploadEnabled = user != null && userSettings.isAutoUploadEnabled(user.userid);
                if (isAutoUploadEnabled) {
                    startObservingLocalFileChanges();
                    dispatchUsingCurrentFolder();
                    startListeningForDiffs(streamProvider);
                }
                isInitialized = true;
            }
        });
    }

    /*
    Package private for testing
     */
    @VisibleForTesting
    void setExecutor(Executor executor) {
        // Replaces the queue used by all later operations; work already submitted to the old
        // executor still runs there.
        this.executor = executor;
    }

    /**
     * Maps a failure to an error code: an ApiException keeps its own code, an IOException becomes
     * NO_INTERNET_CONNECTION, and anything else becomes UNKNOWN.
     */
    private AutoUploadActivationEvent errorEventForException(Exception ex) {
        int errorCode;
        if (ex instanceof ApiException) {
            errorCode = ((ApiException) ex).getErrorCode();
        } else if (ex instanceof IOException) {
            errorCode = ErrorCodes.NO_INTERNET_CONNECTION;
        } else {
            errorCode = ErrorCodes.UNKNOWN;
        }
        return AutoUploadActivationEvent.error(errorCode);
    }

    /**
     * Turning on posts activated whenever enableAutomaticUpload returns normally, including when
     * the feature was already on and nothing was done. Any listed exception posts the matching
     * error event instead.
     */
    public void toggleAutoUpload(boolean on) {
        executor.execute(() -> {
            if (on) {
                try {
                    enableAutomaticUpload();
                    eventDriver.postSticky(AutoUploadActivationEvent.activated());
                } catch (IOException | ApiException | FolderNotFoundException e) {
                    SLog.e(TAG, "Auto upload activation failed", e);
                    eventDriver.postSticky(errorEventForException(e));
                }
            } else {
                disableAutomaticUploadAndCancelTasks();
                eventDriver.postSticky(AutoUploadActivationEvent.deactivated());
            }
        });
    }

    /**
     * Unlike toggling off, the deactivated event is posted before the upload tasks and the cache
     * are cleared.
     */
    public void clearData() {
        executor.execute(() -> {
            disableAutomaticUpload();
            eventDriver.postSticky(AutoUploadActivationEvent.deactivated());
            clearAutoUploadTasks();
        });
    }

    public Observable<FileTarget> getDeletableTargets() {
        // All target types with a Date(0) cutoff, so no file is excluded by date.
        Observable<FileTarget> targets = targetProvider.getDeleteTargets(EnumSet.allOf(FileTargetType.class), new Date(0));
        // The remote folder is resolved when the observable is subscribed, so provider failures
        // arrive through onError. Only targets the detector finds on the backend are emitted.
        return Observable.fromCallable(() -> autoUploadFolderProvider.getDeviceUploadFolder().folder)
                .flatMap(remoteFolder -> uploadedFileDetector.getFilesPresentOnBackend(remoteFolder, targets, null));
    }

    public Observable<FileTarget> deleteUploadTargets(List<FileTarget> targetsToDelete) {
        // The premium check runs at subscription time, and UserNotPremiumException ends the stream
        // before any file is touched.
        return Observable.fromCallable(() -> {
            if (!Plans.canUsePremiumFeatures(DB_link.getCachedUser())) {
                throw new UserNotPremiumException();
            }
            return targetsToDelete;
        })
                .flatMap(Observable::from)
                .flatMap(uploadTarget -> {
                    File file = new File(uploadTarget.filePath());
                    // Only a successful local delete removes the cache entry and the MediaStore
                    // row and emits the target. A failed delete emits nothing, so subscribers
                    // receive just the files actually removed.
                    if (fileSystemInteractor.deleteFile(file)) {
                        autoUploadCache.remove(uploadTarget);
                        applicationContext.getContentResolver().delete(uploadTarget.uri(), null, null);
                        return Observable.just(uploadTarget);
                    } else {
                        return Observable.empty();
                    }
                });
    }

    private void enableAutomaticUpload() throws IOException, ApiException, FolderNotFoundException {
        SLog.d(TAG, "enableAutomaticUpload");
        PCUser user = DB_link.getCachedUser();
        // Skipped when the setting is already on, so repeated activation does not rescan. The
        // enabled flag is saved only after the folder lookup and scan dispatch succeed, so an
        // exception there leaves the setting off.
        if(user != null && !userSettings.isAutoUploadEnabled(user.userid)) {
            PCFile deviceFolder = getDeviceUploadFolder();
            dispatchScan(deviceFolder);

            // Requeues automatic uploads that are stored in the database, alongside the fresh
            // scan.
            backgroundTasksManager.restoreAutomaticUploadsFromDb();

            userSettings.setAutoUploadEnabled(user.userid, true);

            startObservingLocalFileChanges();
            startListeningForDiffs(streamProvider);
        }
    }

    /**
     * Work tied to the user's setting, the scan and local observation is done only when a user is
     * cached. The diff listener and any pending network retry are stopped in every case.
     */
    private void disableAutomaticUpload() {
        PCUser user = DB_link.getCachedUser();
        if (user != null) {
            userSettings.setAutoUploadEnabled(user.userid, false);
            mediaScanner.stopScan();
            notifyUIForScanComplete();
            stopObservingLocalFileChanges();
        }
        stopListeningForDiffs();
        cancelRetryOnNetworkChange();
    }

    /*
    Package private for testing
     */
    @VisibleForTesting
    synchronized void startListeningForDiffs(SubscriptionStreamsProvider streamProvider) {
        // Reacts only to "deletefolder" operations. takeFirst completes the stream after the first
        // deletion that hits the stored root or device folder, so the reaction happens at most
        // once per subscription. A FolderNotFoundException counts as no match.
        diffSubscription = streamProvider.fileOperations()
                .filter(diffEntry -> "deletefolder".equals(diffEntry.eventType()))
                .takeFirst(diffEntry -> {
                    try {
                        long deletedFolderId = diffEntry.metadata().folderId;
                        return autoUploadFolderStore.getRootFolder() == deletedFolderId ||
                                autoUploadFolderStore.getDeviceFolder(deviceId) == deletedFolderId;
                    } catch (FolderNotFoundException e) {
                        return false;
                    }
                })
                .subscribe(diffEntry -> {
                            // toggleAutoUpload(false) is queued on the executor, while
                            // clearAutoUploadTasks runs immediately on the diff stream's thread.
                            toggleAutoUpload(false);
                            clearAutoUploadTasks();
                        },
                        throwable -> SLog.e(TAG, "error handling diffs", throwable));
    }

    private synchronized void stopListeningForDiffs() {
        // Nulling the field lets a later start replace it cleanly.
        if (diffSubscription != null) {
            diffSubscription.unsubscribe();
            diffSubscription = null;
        }
    }

    private void disableAutomaticUploadAndCancelTasks() {
        disableAutomaticUpload();
        clearAutoUploadTasks();
    }

    /**
     * The state subscription is made before the scan starts, so the scan's state changes drive the
     * notification and events. The stored timestamp is in seconds and becomes milliseconds for the
     * Date: 1234 s gives new Date(1234000).
     */
    private void dispatchScan(PCFile folder) {
        subscribeForScanState();
        PCUser user = DB_link.getCachedUser();
        int mode = userSettings.getUploadFileType(user.userid);
        long timestampInSeconds = userSettings.getUploadTimestamp(user.userid);
        mediaScanner.dispatchScan(folder, mode, new Date(TimeUnit.SECONDS.toMillis(timestampInSeconds)), fileScannerCallback);
    }

    /**
     * Used for every rescan. A missing or unresolvable device folder turns auto upload off and
     * drops its tasks, while a network IOException waits for connectivity and tries again.
     */
    protected void dispatchUsingCurrentFolder() {
        try {
            PCFile deviceFolder = getDeviceUploadFolder();
            dispatchScan(deviceFolder);
        } catch (ApiException | FolderNotFoundException e) {
            SLog.e(TAG, "AU is started, but there's no stored device folder", e);
            disableAutomaticUploadAndCancelTasks();
        } catch (IOException e) {
            SLog.e(TAG, "Can not initialize auto upload due to network error", e);
            retryScanOnNetworkAvailable();
        }
    }

    private PCFile getDeviceUploadFolder() throws ApiException, IOException, FolderNotFoundException {
        AutoUploadFolderProvider.Result result = autoUploadFolderProvider.getDeviceUploadFolder();
        return result.folder;
    }

    private void subscribeForScanState() {
        // Only the first scan subscribes; later scans reuse the same subscription.
        if (scanningStateSubscription == null) {
            scanningStateSubscription = mediaScanner.getStateObservable()
                    .subscribe(state -> {
                        SLog.d(TAG, "media observing files state change" + state);
                        switch (state) {
                            // Scanning shows the recreate-tasks notification and posts a sticky
                            // SCANNING event. States not listed in the switch are ignored.
                            case MediaScanner.SCANNING:
                                notifier.showRecreateTasksNotification();
                                eventDriver.postSticky(new MediaScanEvent(MediaScanner.SCANNING));
                                break;
                            // scan finished, either with or without an error
                            case MediaScanner.IDLE:
                            case MediaScanner.SCAN_COMPLETE:
                                notifyUIForScanComplete();
                                break;
                        }
                    });
        }
    }

    private void notifyUIForScanComplete() {
        notifier.removeNotification();
        eventDriver.postSticky(new MediaScanEvent(MediaScanner.SCAN_COMPLETE));
    }

    /**
     * Does nothing when already observing. The service is started before the user and file type
     * are checked. In the default branch no subscription is stored, so a later call will try
     * again.
     */
    private void startObservingLocalFileChanges() {
        if (!isObservingForLocalFileChanges()) {

            SLog.d(TAG, "Starting local file observing.");
            startService();

            PCUser user = DB_link.getCachedUser();
            if (user != null) {
                Observable<Uri> uriChangeObservable;
                int fileType = userSettings.getUploadFileType(user.userid);
                switch (fileType) {
                    case AutoUploadSettings.PHOTOS_AND_VIDEOS:
                        Observable<Uri> uriChangeObservableImages = uriObservableFactory.create(applicationContext, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true);
                        Observable<Uri> uriChangeObservableVideos = uriObservableFactory.create(applicationContext, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true);
                        // Photos-and-videos mode reacts to changes in either collection.
                        uriChangeObservable = uriChangeObservableVideos.mergeWith(uriChangeObservableImages);
                        break;
                    case AutoUploadSettings.ONLY_PHOTOS:
                        uriChangeObservable = uriObservableFactory.create(applicationContext, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true);
                        break;
                    case AutoUploadSettings.ONLY_VIDEOS:
                        uriChangeObservable = uriObservableFactory.create(applicationContext, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true);
                        break;
                    default:
                        return;
                }

                // Debounce collapses bursts: changes at 0 s, 2 s and 4 s give one rescan about 5 s
                // after the last change. The rescan is queued on the executor so it cannot overlap
                // other operations.
                synchronized (this) {
                    filesObservingSubscription = uriChangeObservable
                            .debounce(5, TimeUnit.SECONDS, Schedulers.computation())
                            .observeOn(Schedulers.io())
                            .subscribe(uri -> {
                                SLog.d(TAG, " uriChangeObservable subscribe uri changed " + uri);
                                executor.execute(this::dispatchUsingCurrentFolder);
                            });
                }
            }
        }

    }

    /**
     * Takes the same monitor as the writers so the check sees the latest subscription.
     */
    private boolean isObservingForLocalFileChanges() {
        synchronized (this) {
            return filesObservingSubscription != null;
        }
    }

    /**
     * The service is stopped only when a subscription existed, which pairs it with the
     * startService call that preceded that subscription.
     */
    private void stopObservingLocalFileChanges() {
        synchronized (this) {
            if (filesObservingSubscription != null) {
                SLog.d(TAG, "Stopping local file observing.");
                filesObservingSubscription.unsubscribe();
                filesObservingSubscription = null;
                stopService();
            }
        }
    }

    private void startService() {
        Intent intent = new Intent(applicationContext, AutoUploadService.class);
        applicationContext.startService(intent);
    }

    private void stopService() {
        Intent intent = new Intent(applicationContext, AutoUploadService.class);
        applicationContext.stopService(intent);
    }

    /**
     * The mobile-data preference is read once, when the retry is set up. With mobile data allowed,
     * the first state seen while connected triggers the rescan; otherwise the rescan waits for a
     * state whose newState() equals 1. Nothing is scheduled without a cached user.
     */
    protected void retryScanOnNetworkAvailable() {
        PCUser user = DB_link.getCachedUser();
        if (user != null) {
            boolean useMobileDataForAutoUpload = userSettings.useMobileData(user.userid);
            cancelRetryOnNetworkChange();
            retryOnNetworkChangeSubscription = networkStateObserver.getStateObservable()
                    .takeFirst(networkState ->
                            useMobileDataForAutoUpload ?
                                    networkStateObserver.isConnected() :
                                    networkState.newState() == 1)
                    .subscribe(networkState -> {
                        executor.execute(this::dispatchUsingCurrentFolder);
                    });
        }
    }

    /**
     * Unsubscribing ends the pending retry; the field keeps the old subscription until it is
     * replaced.
     */
    private void cancelRetryOnNetworkChange() {
        if (retryOnNetworkChangeSubscription != null) {
            retryOnNetworkChangeSubscription.unsubscribe();
        }
    }

    /**
     * Existing tasks and the cache are dropped in both branches. When enabled, observation and
     * scanning stop before the settings are saved. Observation then restarts with the new file
     * type, which picks the MediaStore collections, and only after that does the rescan run.
     */
    public void changeSettings(final @AutoUploadSettings.UPLOAD_MODE int uploadMode, final  @AutoUploadSettings.FILE_TYPE int fileType) {
        executor.execute(() -> {
            PCUser user = DB_link.getCachedUser();
            boolean isAutoUploadEnabled = userSettings.isAutoUploadEnabled(user.userid);
            clearAutoUploadTasks();
            if (isAutoUploadEnabled) {
                cancelRetryOnNetworkChange();
                stopObservingLocalFileChanges();
                mediaScanner.stopScan();
                updateSettings(uploadMode, fileType, user);
                startObservingLocalFileChanges();

                /*
                Call after changes are made to user settings, otherwise scanner will scan AU folder
                with old settings
                 */
                dispatchUsingCurrentFolder();
            } else {
                updateSettings(uploadMode, fileType, user);
            }
        });
    }

    private void clearAutoUploadTasks() {
        backgroundTasksManager.clearAutoUploadTasks();
        autoUploadCache.clear();
    }

    /**
     * The mode and file type are saved first, then the cutoff timestamp in seconds. For mode 2 it
     * is the current time (1234567 ms gives 1234); any other mode stores 0, which dispatchScan
     * turns into Date(0).
     */
    private void updateSettings(final @AutoUploadSettings.UPLOAD_MODE int uploadMode, final  @AutoUploadSettings.FILE_TYPE int fileType, PCUser user) {
        userSettings.setUploadMode(user.userid, uploadMode);
        userSettings.setUploadFileType(user.userid, fileType);

        long timestamp = 0;
        // only files created from now on get uploaded in this mode
        if (uploadMode == 2) {
            timestamp = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
        }
        userSettings.setUploadTimestamp(user.userid, timestamp);
    }

    /**
     * Delegates to the folder provider, which decides whether setup has already been done.
     */
    public boolean hasSetupAutoUpload() {
        return autoUploadFolderProvider.hasSetupAutoUpload();
    }
}
