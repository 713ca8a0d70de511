/*
 * Runs the flow that finds files already handled by auto-upload and deletes them.
 * identifyUploadedFiles reads the auto-upload setting, checks setup in the background when the
 * setting is off, and then runs detectUploadedFiles, which stores the deletable targets in
 * filesForDeletion for a later deleteFiles call. Every outcome is pushed as an IdentificationState
 * into a BehaviorSubject, and bindView subscribes each view to a scheduler-shifted copy of that
 * subject, so a newly bound view first receives the latest state. Views are kept in a map so
 * dropView and dropAllViews can unsubscribe them.
 */
package com.jallevo.autoupload.uploadedfilesidentification;

import android.Manifest;
import android.support.annotation.IntDef;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresPermission;
import android.support.annotation.VisibleForTesting;

import com.jallevo.autoupload.AutoUploadClient;
import com.jallevo.autoupload.cache.FileTarget;
import com.jallevo.library.database.PCDatabase;
import com.jallevo.library.settings.UserSettings;
import com.jallevo.library.utils.FileSystemInteractor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.inject.Inject;

import rx.Observable;
import rx.Scheduler;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

public class DeleteUploadedFilesPresenter {

    private static final String TAG = DeleteUploadedFilesPresenter.class.getSimpleName();

    /**
     * Immutable snapshot of one step of the flow. In this class, error is set only for ERROR and
     * filesForDeletion only for FILES_FOR_DELETION_AVAILABLE and ALL_FILES_DELETED; every other
     * state carries nulls.
     */
    public static class IdentificationState {
        /**
         * Lint-checked marker that limits the ints passed as a type to the seven constants below.
         */
        @IntDef({LOADING, CANCELLED, AUTO_UPLOAD_NOT_SETUP, NOTHING_TO_DELETE, FILES_FOR_DELETION_AVAILABLE, ALL_FILES_DELETED, ERROR})
        public @interface Type {
        }

        public static final int LOADING = 0;
        public static final int CANCELLED = 1;
        public static final int AUTO_UPLOAD_NOT_SETUP = 2;
        public static final int NOTHING_TO_DELETE = 3;
        public static final int FILES_FOR_DELETION_AVAILABLE = 4;
        public static final int ALL_FILES_DELETED = 5;
        public static final int ERROR = 6;

        public final
        @Type
        int type;
        public final @Nullable
        Throwable error;
        public final @Nullable
        List<FileTarget> filesForDeletion;

        public IdentificationState(@Type int type, @Nullable Throwable error,
                                   @Nullable List<FileTarget> filesForDeletion) {
            this.type = type;
            this.error = error;
            this.filesForDeletion = filesForDeletion;
        }
    }


    private Subscription fileDetectorSubscription;

    /**
     * Holds the targets found by the last successful detection, and deleteFiles sends this list.
     * It starts empty, so calling deleteFiles before any detection sends an empty list.
     */
    private List<FileTarget> filesForDeletion = new ArrayList<>();

    /**
     * Assigned in initWithSchedulers; bindView dereferences it, so it must be built before any
     * view binds.
     */
    Observable<IdentificationState> identificationStateObservable;
    private Map<DeleteUploadedFilesView, Subscription> viewSubscriptions = new HashMap<>();


    private Scheduler subscribeScheduler;
    private Scheduler observeScheduler;

    /**
     * Guards viewSubscriptions while dropView removes an entry or dropAllViews walks and clears
     * the map.
     */
    private Lock viewModificationLock = new ReentrantLock();

    private AutoUploadClient autoUploadClient;
    private UserSettings userSettings;
    private PCDatabase database;

    /*package*/ BehaviorSubject<IdentificationState> identificationStateSubject =
            BehaviorSubject.create();


    /**
     * Keeps the collaborators, then wires the state stream to subscribe on the io scheduler and
     * deliver on the Android main thread.
     */
    @Inject
    public DeleteUploadedFilesPresenter(
            AutoUploadClient autoUploadClient, UserSettings userSettings,
            PCDatabase database, FileSystemInteractor fileSystemInteractor) {
        this.autoUploadClient = autoUploadClient;
        this.userSettings = userSettings;
        this.database = database;

        initWithSchedulers(Schedulers.io(), AndroidSchedulers.mainThread());
    }


    public void bindView(DeleteUploadedFilesView view) {
        // Because the source is a BehaviorSubject, this subscription gets the most recent state at
        // once and then each later state on the observe scheduler.
        Subscription viewSubscription = identificationStateObservable.subscribe(state -> {
            // LOADING has no case below, so a loading state only switches the loading flag on;
            // every other state switches it off before its own view call.
            view.setLoadingState(state.type == IdentificationState.LOADING);
            switch (state.type) {
                case IdentificationState.ALL_FILES_DELETED:
                    view.showFilesDeletedState(state.filesForDeletion.size());
                    break;
                case IdentificationState.NOTHING_TO_DELETE:
                    view.showNothingToDeleteState();
                    break;
                case IdentificationState.FILES_FOR_DELETION_AVAILABLE:
                    view.showFilesForDeletionState(state.filesForDeletion);
                    break;
                case IdentificationState.ERROR:
                    view.showErrorState(state.error);
                    break;
                case IdentificationState.CANCELLED:
                    view.onCancelled();
                    break;
                case IdentificationState.AUTO_UPLOAD_NOT_SETUP:
                    view.showAuNotSetupState();
                    break;
            }
        });

        // Keyed by view, so dropView can find and unsubscribe this exact subscription.
        viewSubscriptions.put(view, viewSubscription);
    }


    public void dropView(DeleteUploadedFilesView view) {
        viewModificationLock.lock();
        try {
            // A view that was never bound gives null here and is ignored.
            Subscription viewSubscription = viewSubscriptions.remove(view);
            if (viewSubscription != null) {
                viewSubscription.unsubscribe();
            }
        } finally {
            viewModificationLock.unlock();
        }
    }


    /*package protected*/ final void dropAllViews() {
        viewModificationLock.lock();
        try {
            Iterator<DeleteUploadedFilesView> iterator = viewSubscriptions.keySet().iterator();
            while (iterator.hasNext()) {
                DeleteUploadedFilesView view = iterator.next();
                // Entries are only read during iteration, and the single clear afterwards avoids
                // changing the map while its key iterator is in use.
                Subscription viewSubscription = viewSubscriptions.get(view);
                if (viewSubscription != null) {
                    viewSubscription.unsubscribe();
                }
            }
            viewSubscriptions.clear();
        } finally {
            viewModificationLock.unlock();
        }
    }

    /**
     * Callers must hold WRITE_EXTERNAL_STORAGE before calling.
     */
    @RequiresPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void deleteFiles() {
        // Collects every deleted target into one list, waits 500 ms, and then publishes
        // ALL_FILES_DELETED with that list on the observe scheduler. For example, three emitted
        // targets make bindView call showFilesDeletedState(3).
        autoUploadClient.deleteUploadTargets(filesForDeletion)
                .subscribeOn(subscribeScheduler)
                .toList()
                .delay(500, TimeUnit.MILLISECONDS)
                .observeOn(observeScheduler)
                .subscribe(files -> {
                            identificationStateSubject.onNext(
                                    new IdentificationState(IdentificationState.ALL_FILES_DELETED,
                                            null, files));
                            // Cleared after publishing, so a second deleteFiles call without a new
                            // detection sends an empty list.
                            filesForDeletion.clear();
                        },
                        throwable -> {
                            // A failure reports ERROR and leaves filesForDeletion as it was, so
                            // the same targets remain available for another deleteFiles call.
                            IdentificationState state = new IdentificationState(IdentificationState.ERROR,
                                    throwable, null);
                            identificationStateSubject.onNext(state);
                        });
    }

    public void identifyUploadedFiles() {

        // Reads the setting for the cached user. When it is enabled, detection starts at once;
        // otherwise setup is checked first.
        boolean autoUploadEnabled
                = userSettings.isAutoUploadEnabled(database.getCachedUser().userid);

        if (!autoUploadEnabled) {
            identificationStateSubject.onNext(
                    new IdentificationState(IdentificationState.LOADING, null, null));

            // hasSetupAutoUpload runs on the subscribe scheduler, while the result, and any
            // detectUploadedFiles call, are handled on the observe scheduler.
            Observable.fromCallable(() -> autoUploadClient.hasSetupAutoUpload())
                    .observeOn(observeScheduler)
                    .subscribeOn(subscribeScheduler)
                    .subscribe(hasSetupAutoUpload -> {
                        if (!hasSetupAutoUpload) {
                            identificationStateSubject.onNext(
                                    new IdentificationState(
                                            IdentificationState.AUTO_UPLOAD_NOT_SETUP, null, null));
                            return;
                        }
                        // Setup exists even though the setting is off, so detection goes ahead
                        // just as in the enabled branch.
                        detectUploadedFiles();
                    }, throwable -> identificationStateSubject.onNext(
                            new IdentificationState(IdentificationState.ERROR, throwable, null)));
        } else {
            identificationStateSubject.onNext(
                    new IdentificationState(IdentificationState.LOADING, null, null));
            detectUploadedFiles();
        }
    }

    private void detectUploadedFiles() {
        if (fileDetectorSubscription == null
                || fileDetectorSubscription.isUnsubscribed()) { // Detection not already running, start a new one.
            // The subscription is kept after success. Later calls start a new detection once it
            // has completed or stopFileDetection clears it.
            fileDetectorSubscription = autoUploadClient.getDeletableTargets()
                    .subscribeOn(subscribeScheduler)
                    .observeOn(observeScheduler)
                    .toList()
                    .subscribe(uploadedFiles -> {
                                // Replaced outright rather than merged, so deleteFiles acts only
                                // on the latest result; this is the same list object that the
                                // FILES_FOR_DELETION_AVAILABLE state carries.
                                filesForDeletion = uploadedFiles;
                                if (uploadedFiles.isEmpty()) {
                                    IdentificationState state = new IdentificationState(
                                            IdentificationState.NOTHING_TO_DELETE, null, null);
                                            identificationStateSubject.onNext(state);

                                } else {
                                    IdentificationState state = new IdentificationState(
                                            IdentificationState.FILES_FOR_DELETION_AVAILABLE, null, uploadedFiles);
                                    identificationStateSubject.onNext(state);

                                }
                            },
                            throwable -> {
                                // Nulls the failed subscription so that the next
                                // identifyUploadedFiles call can start detection again.
                                stopFileDetection();
                                IdentificationState state = new IdentificationState(
                                        IdentificationState.ERROR, throwable, null);
                                identificationStateSubject.onNext(state);

                            });
        }
    }

    public void cancelIdentification() {
        // Unsubscribes any running detection, then publishes CANCELLED, which bindView turns into
        // onCancelled.
        stopFileDetection();
        identificationStateSubject.onNext(
                new IdentificationState(IdentificationState.CANCELLED,
                        null, null));
    }

    private void stopFileDetection() {
        // Does nothing when no detection was started or it was already cleared.
        if (fileDetectorSubscription != null) {
            fileDetectorSubscription.unsubscribe();
            fileDetectorSubscription = null;
        }
    }

    /**
     * Get the last broadcast identification state.
     */
    public @Nullable
    IdentificationState getCurrentState() {
        // Null until the first state is published, because the subject was created without a
        // default value.
        return identificationStateSubject.getValue();
    }

    @VisibleForTesting
    /*package*/ void initWithSchedulers(Scheduler subscribeScheduler, Scheduler observeScheduler) {
        // Called from the constructor, and from tests with other schedulers. It rebuilds
        // identificationStateObservable, so views bound earlier stay on the old chain.
        this.observeScheduler = observeScheduler;
        this.subscribeScheduler = subscribeScheduler;

        // doOnTerminate unsubscribes all views if the subject completes or errors. subscribeOn and
        // observeOn place subscription and delivery on the given schedulers.
        identificationStateObservable = identificationStateSubject
                .doOnTerminate(() -> dropAllViews())
                .subscribeOn(this.subscribeScheduler)
                .observeOn(this.observeScheduler);
    }
}
