package com.jallevo.library.dataset;

import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;

import com.jallevo.library.clients.EventDriver;
import com.jallevo.library.database.DataSetLoader;
import com.jallevo.library.events.BulkMoveEvent;
import com.jallevo.library.favourites.FavouriteChangedEvent;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.networking.folders.BulkDeleteEvent;
import com.jallevo.library.networking.folders.FileResponse;
import com.jallevo.library.networking.folders.RenameFileEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import javax.inject.Inject;

import rx.Observable;
import rx.Scheduler;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

/**
 * <p>
 * Low level data set provider.
 * </p>
 * <p>
 * The file list is loaded once for each request method invocation and that snapshot is then
 * kept up to date by applying incoming file change events to it.
 * </p>
 */

public class SnapshotFileDataSetProvider implements DataSetProvider<List<PCFile>, DataSetRule>{

    /**
     * Default value for the data set update change debounce period in milliseconds.
     * @see SnapshotFileDataSetProvider#setUpdateDebouncePeriod(long, TimeUnit) for details.
     */
    public static final int DEFAULT_DEBOUNCE_PERIOD_MS  = 1000;

    /**
     * Converts a BulkDeleteEvent into a list of deleted PCFiles.
     */
    private static class BulkDeleteEventToPCFileAdapter implements TypeAdapter<BulkDeleteEvent, List<PCFile>>{
        @Override
        public List<PCFile> convert(BulkDeleteEvent event) {
            // Failed responses and responses without a file are skipped, so the result can be
            // shorter than the response list, or empty.
            List<FileResponse> responses = event.getResponses();
            List<PCFile> files = new ArrayList<>();
            for(FileResponse response: responses){
                if(response.isSuccessful() && response.getFile() != null){
                    files.add(response.getFile());
                }
            }
            return files;
        }
    }

    /**
     * Adapts a delete file event into a list of PCFile entries.
     */
    private TypeAdapter<BulkDeleteEvent, List<PCFile>> deleteEventAdapter;

    /**
     * Used to notify the provider of state changes.
     */
    private EventDriver eventDriver;

    /**
     * Used to fetch a fresh data set upon each request.
     */
    private DataSetLoader<List<PCFile>, DataSetRule> dataSetLoader;

    /**
     * Handles data set updates.
     */
    private DataSetChangeHandler dataSetChangeHandler;

    /**
     * Debounce period for the data set update propagation.
     */
    private long updateDebouncePeriod = DEFAULT_DEBOUNCE_PERIOD_MS;

    /**
     * Time unit applied to the {@code updateDebouncePeriod} value.
     */
    private TimeUnit updateDebounceTimeUnit = TimeUnit.MILLISECONDS;

    /**
     * Since the updateDebouncePeriod and the updateDebounceTimeUnit values can be edited by
     * multiple threads while one is subscribing for updates and a new request is being made we
     * want to synchronize the state of the two values. To achieve this we use this lock.
     */
    private final Object debounceLock = new Object();


    /**
     * Protected so tests can supply their own DataSetChangeHandler.
     */
    protected SnapshotFileDataSetProvider(DataSetLoader<List<PCFile>, DataSetRule> dataSetLoader,
                                          EventDriver eventDriver, DataSetChangeHandler dataSetChangeHandler) {
        this.dataSetLoader = dataSetLoader;
        this.eventDriver = eventDriver;
        this.dataSetChangeHandler = dataSetChangeHandler;
        this.deleteEventAdapter = new BulkDeleteEventToPCFileAdapter();
    }

    @Inject
    public SnapshotFileDataSetProvider(DataSetLoader<List<PCFile>, DataSetRule> dataSetLoader,
                                       EventDriver eventDriver) {
        this(dataSetLoader, eventDriver, new DataSetChangeHandler());
    }

    @NonNull
    @Override
    public Observable<List<PCFile>> getDataSet(DataSetRule rule) {
        return createDataSetObservable(rule);
    }

    /**
     * Determines how often the observers are notified when the provider data set is changed.
     * By debouncing the data set update, the data set is propagated only once in the time
     * span of {@code updateDebouncePeriod}. A non-positive period disables debouncing.
     *
     * @param time the time value
     * @param timeUnit time unit for the {@code time} parameter. Can't be null.
     */
    public final void setUpdateDebouncePeriod(long time, TimeUnit timeUnit) {
        // The null check comes before the lock so a rejected call leaves both values untouched.
        if(timeUnit == null){
            throw new NullPointerException("Null timeUnit parameter provided");
        }

        synchronized (debounceLock) {
            this.updateDebouncePeriod = time;
            this.updateDebounceTimeUnit = timeUnit;
        }
    }

    private Observable<List<PCFile>> createDataSetObservable(DataSetRule rule) {
        // Every getDataSet call loads its own snapshot, with its own lock and its own listener
        // registrations. The load emits one item, so flatMap builds exactly one change stream per
        // subscription.
        return getDataSetLoadObservable(rule)
                .flatMap(dataSet -> createDataSetChangeObservable(rule, dataSet));
    }

    private Observable<List<PCFile>> getDataSetLoadObservable(DataSetRule rule) {
        return Observable.<List<PCFile>>create(subscriber -> {
            try {
                List<PCFile> dataSet = dataSetLoader.loadDataSet(rule);
                // A null result is reported as EntryNotFoundException rather than emitted as an
                // empty data set.
                if(dataSet != null){
                    subscriber.onNext(dataSet);
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new EntryNotFoundException());
                }
            } catch(Throwable e){
                // Any loader failure, including unchecked exceptions, is routed to onError instead
                // of escaping on the io thread.
                subscriber.onError(e);
            }

        }).subscribeOn(Schedulers.io());
    }

    @NonNull
    private Observable<? extends List<PCFile>> createDataSetChangeObservable(DataSetRule rule,
                                                                             List<PCFile> initialDataSet) {
        /*
            Two threads may want to handle two events and both operate on the same data set.
            Readers do not block each other, but only block writers. So we
            must still safeguard access to critical sections (writing to the data set) while
            allowing for reading.
         */
        ReadWriteLock dataSetLock = new ReentrantReadWriteLock();

        // Each observeOn below gets its own worker from this scheduler, so the four handlers can
        // run at the same time. That is why every mutation of initialDataSet takes the write lock.
        Scheduler eventHandlingScheduler = Schedulers.io();
        // Compose observable for delete file events

        Observable<Boolean> deleteEventObservable = createBulkDeleteEventObservable(eventDriver)
                .observeOn(eventHandlingScheduler)
                .map(deleteEvent -> {
                    List<PCFile> targets = deleteEventAdapter.convert(deleteEvent);
                    dataSetLock.writeLock().lock();
                    try {
                        return dataSetChangeHandler.handleDelete(initialDataSet, targets);
                    } finally {
                        dataSetLock.writeLock().unlock();
                    }
                });

        // Compose observable for rename events
        Observable<Boolean> renameEventObservable = createRenameFileEventObservable(eventDriver)
                .observeOn(eventHandlingScheduler)
                .map(renameFileEvent -> {
                    PCFile renamedFile = renameFileEvent.getRenamedFile();
                    dataSetLock.writeLock().lock();
                    try {
                        return dataSetChangeHandler.handleRename(initialDataSet, renamedFile);
                    } finally {
                        dataSetLock.writeLock().unlock();
                    }

                });

        // Compose observable for file move events
        Observable<Boolean> moveEventObservable = createBulkMoveEventObservable(eventDriver)
                .observeOn(eventHandlingScheduler)
                .map(moveEvent -> {
                    List<PCFile> movedFiles = moveEvent.getResponse().getModifiedFiles();
                    dataSetLock.writeLock().lock();
                    try {
                        return dataSetChangeHandler.handleMove(rule, initialDataSet, movedFiles);
                    } finally {
                        dataSetLock.writeLock().unlock();
                    }
                });

        // Compose observable for file favourites changed
        Observable<Boolean> favouriteEventObservable = createFavouriteChangedEventObservable(eventDriver)
                .map(event -> event.getFile())
                .buffer(1000, TimeUnit.MILLISECONDS, 500)
                .filter(pcFiles -> !pcFiles.isEmpty())
                .observeOn(eventHandlingScheduler)
                .map(targetsList -> {
                    // Each batch holds up to 500 changed files gathered over at most 1000 ms. The
                    // timer also emits empty batches during quiet periods, and the filter above
                    // drops them.
                    dataSetLock.writeLock().lock();
                    try {
                        return dataSetChangeHandler.handleFavouritesChange(rule, initialDataSet, targetsList);
                    } finally {
                        dataSetLock.writeLock().unlock();
                    }
                });

        // startWith(true) makes the loaded snapshot emit once before any event arrives. Handlers
        // returning false are dropped, so only real modifications trigger a new copy.
        Observable<Boolean> updateDoneObservable = Observable.merge(deleteEventObservable, renameEventObservable, moveEventObservable, favouriteEventObservable)
                .filter(dataChanged -> dataChanged)
                .startWith(true);

        // The debounce settings are read once, when the change stream is built after loading.
        // Later setUpdateDebouncePeriod calls do not affect streams that already exist. The lock
        // keeps period and unit from coming from two different calls.
        synchronized (debounceLock){
            // Debounce also applies to the startWith item, so with the default 1000 ms the initial
            // data set is emitted 1000 ms after loading, or later if events keep arriving.
            if(updateDebouncePeriod > 0){
                updateDoneObservable = updateDoneObservable.debounce(updateDebouncePeriod, updateDebounceTimeUnit);
            }
        }

        // Each emission is a fresh copy taken under the read lock, so subscribers never hold the
        // list that the handlers keep mutating. The copy is shallow: emitted lists share PCFile
        // instances with the snapshot, so an in-place rename also shows in earlier emissions.
        return updateDoneObservable
                .map(updateDone -> safelyCopyDataSet(initialDataSet, dataSetLock));
    }

    @NonNull
    private List<PCFile> safelyCopyDataSet(List<PCFile> operatingDataSet, ReadWriteLock datasetLock) {
        datasetLock.readLock().lock();
        try {
            // The read lock only excludes the handlers' writes; several copies can be taken
            // concurrently.
            return new ArrayList<>(operatingDataSet);
        } finally {
            datasetLock.readLock().unlock();
        }
    }

    private static Observable<BulkDeleteEvent> createBulkDeleteEventObservable(EventDriver eventDriver) {
        return Observable.<BulkDeleteEvent>create(subscriber -> {
            BulkDeleteEvent.Listener listener = new BulkDeleteEvent.Listener() {
                @Override
                public void onEvent(BulkDeleteEvent event) {
                    // The listener can still fire after unsubscription and before unregister runs,
                    // so emission is guarded.
                    if (!subscriber.isUnsubscribed()) subscriber.onNext(event);
                }
            };
            eventDriver.register(listener);
            // Unsubscribing unregisters the listener, so each listener lives exactly as long as
            // its subscription.
            subscriber.add(Subscriptions.create(() -> eventDriver.unregister(listener)));
        }).subscribeOn(Schedulers.io());
    }

    private static Observable<RenameFileEvent> createRenameFileEventObservable(EventDriver eventDriver) {
        return Observable.<RenameFileEvent>create(subscriber -> {
            RenameFileEvent.Listener listener = new RenameFileEvent.Listener() {
                @Override
                public void onEvent(RenameFileEvent event) {
                    if (!subscriber.isUnsubscribed()) subscriber.onNext(event);
                }
            };
            eventDriver.register(listener);
            subscriber.add(Subscriptions.create(() -> eventDriver.unregister(listener)));
        }).subscribeOn(Schedulers.io());
    }

    private static Observable<BulkMoveEvent> createBulkMoveEventObservable(EventDriver eventDriver) {
        return Observable.<BulkMoveEvent>create(subscriber -> {
            BulkMoveEvent.Listener listener = new BulkMoveEvent.Listener() {
                @Override
                public void onEvent(BulkMoveEvent event) {
                    if (!subscriber.isUnsubscribed()) subscriber.onNext(event);
                }
            };
            eventDriver.register(listener);
            subscriber.add(Subscriptions.create(() -> eventDriver.unregister(listener)));
        }).subscribeOn(Schedulers.io());
    }

    private static Observable<FavouriteChangedEvent> createFavouriteChangedEventObservable(EventDriver eventDriver){
        return Observable.<FavouriteChangedEvent>create(subscriber -> {
            FavouriteChangedEvent.Listener listener = new FavouriteChangedEvent.Listener() {
                @Override
                public void onEvent(FavouriteChangedEvent event) {
                    if (!subscriber.isUnsubscribed()) subscriber.onNext(event);
                }
            };
            eventDriver.register(listener);
            subscriber.add(Subscriptions.create(() -> eventDriver.unregister(listener)));
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Handles data set updates by bringing the data set into the correct state after a delete,
     * rename, favourites change or move operation.
     */
    @VisibleForTesting
    protected static class DataSetChangeHandler {

        /**
         * Handles a delete action by removing all entries from the operating data set that match
         * any entries contained in the target list.
         *
         * @param dataset operating data set.
         * @param targets list of entries (deleted files, etc.) to be used as reference for the
         *                operation.
         * @return {@code true} if provider data set was modified.
         */
        private boolean handleDelete(List<PCFile> dataset, List<PCFile> targets) {
            int handledCount = 0;
            int targetCount = targets.size();

            Iterator<PCFile> dataSetIterator = dataset.listIterator();
            // Stops once every target has matched one entry, so the scan can end early. Each
            // target is counted at most once per matching entry. Duplicate entries of one file
            // beyond the target count are left in place.
            while (handledCount < targetCount && dataSetIterator.hasNext()) {
                PCFile currentDataSetEntry = dataSetIterator.next();
                for (PCFile deletedFile : targets) {
                    if (currentDataSetEntry.isSameFile(deletedFile)) {
                        dataSetIterator.remove();
                        // We should not iterate over the entire data set entries.
                        ++handledCount;
                        break;
                    }
                }
            }

            // An empty target list returns false without touching the data set.
            return handledCount > 0;
        }

        /**
         * Handles a rename action. Matches the file to be renamed so the new name can be applied.
         *
         * @param dataSet operating data set.
         * @param renamedFile PCFile to be used as reference for the operation.
         * @return {@code true} if provider data set was modified
         */
        private boolean handleRename(List<PCFile> dataSet, PCFile renamedFile) {
            for (PCFile file : dataSet) {
                if (file.isSameFile(renamedFile)) {
                    // Only the name is copied, into the existing instance, and only the first
                    // matching entry is updated.
                    file.name = renamedFile.name;
                    return true;
                }
            }

            return false;
        }

        /**
         * Handles a favourites change action by matching all items in {@code targets} against items
         * in {@code dataset} and replacing the matching {@code dataset} entries.
         *
         * @param dataset operating data set.
         * @param targets list of updated items.
         * @return {@code true} if provider data set was modified
         */
        private boolean handleFavouritesChange(DataSetRule rule, List<PCFile> dataset, List<PCFile> targets) {
            int handledCount = 0;
            int targetCount = targets.size();

            ListIterator<PCFile> dataSetIterator = dataset.listIterator();

            while(handledCount < targetCount && dataSetIterator.hasNext()){
                PCFile currentDataSetEntry = dataSetIterator.next();
                for (PCFile modifiedFile : targets) {
                    if (currentDataSetEntry.isSameFile(modifiedFile)) {
                        // The entry is replaced by the incoming PCFile object rather than updated
                        // field by field.
                        dataSetIterator.set(modifiedFile);
                        // We should not iterate over the entire data set entries.
                        ++handledCount;
                        break;
                    }
                }
            }

            return handledCount > 0;
        }

        /**
         * Handles a move event. If this observation provider is following a folder the move
         * is handled by removing the files that left the folder or adding the files that entered the
         * folder.
         *
         * @param dataset The data set to manipulate for the operation.
         * @param targets The target entries that need to be applied.
         * @return {@code true} if provider data set was modified
         */
        private boolean handleMove(DataSetRule rule, List<PCFile> dataset, List<PCFile> targets) {
            // A null target id means neither a folder nor a file is followed, so moves are
            // ignored.
            String targetFileId = rule.getTargetFileId();

            boolean handled = false;

            if(targetFileId != null){
                // Folder observer
                if(targetFileId.startsWith("d")){
                    // The id after the "d" prefix must be numeric; otherwise parseLong throws
                    // NumberFormatException.
                    long targetFolderId = Long.parseLong(targetFileId.substring(1));

                    int targetCount = targets.size();
                    int handledCount = 0;

                    ListIterator<PCFile> dataSetIterator = dataset.listIterator();
                    while(handledCount < targetCount && dataSetIterator.hasNext()){
                        PCFile currentDataSetEntry = dataSetIterator.next();
                        for(PCFile movedFile: targets){
                            // A file that matches an entry and now has a different parent has left
                            // this folder, so it is removed.
                            if(currentDataSetEntry.isSameFile(movedFile) && movedFile.parentfolder_id != targetFolderId){
                                dataSetIterator.remove();
                                ++handledCount;
                                break;
                            }
                        }
                    }

                    for(PCFile movedFile: targets){
                        // With limitToFiles set, moved entries whose fileId is 0 are not
                        // added.
                        if(movedFile.parentfolder_id == targetFolderId && (!rule.limitToFiles() || movedFile.fileId != 0)){
                            // Files that entered this folder are appended to the data set.
                            dataset.add(movedFile);
                            ++handledCount;
                        }
                    }

                    handled = handledCount > 0;
                } else if(targetFileId.startsWith("f")){ // Single file observer
                    // An empty data set is left unchanged and reports false.
                    if(dataset.size() == 1){
                        // There should be only one entry in the data set, so no need for an iterator.
                        PCFile datasetFile = dataset.get(0);
                        for(PCFile file: targets){
                            if(datasetFile.isSameFile(file)){
                                dataset.set(0, file);
                                handled = true;
                                break;
                            }
                        }
                    } else if(dataset.size() > 1){
                        // A single-file rule must never produce more than one entry; this state is
                        // treated as corrupt rather than handled.
                        throw new IllegalStateException("data set rule is for a specific file, but the dataset contains multiple file entries.");
                    }
                } else {
                    // Only ids prefixed with "d" or "f" are accepted.
                    throw new IllegalArgumentException("Data set rule has invalid target file id.");
                }
            }

            return handled;
        }

    }

}
