package com.jallevo.library.dataset;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jallevo.library.clients.EventDriver;
import com.jallevo.library.database.DataSetLoader;
import com.jallevo.library.favourites.FavouriteChangedEvent;
import com.jallevo.library.model.FileOperationDiffEntry;
import com.jallevo.library.model.PCFile;
import com.jallevo.networking.subscribe.SubscriptionStreamsProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

/**
 * An implementation of the {@link ReloadingDataSetProvider}
 * that provides a list of {@link PCFile}s based on the provided {@link DataSetRule}.
 * It monitors for changes within a target folder or the complete user's cloud
 * and reloads the data set when a relevant change is detected.
 */

public class FileDataSetProvider extends ReloadingDataSetProvider<List<PCFile>, DataSetRule> {

    private DataSetLoader<List<PCFile>, DataSetRule> dataSetLoader;
    private SubscriptionStreamsProvider streamsProvider;
    private EventDriver eventDriver;
    private TriggerFilterBuilder filterBuilder;

    @Inject
    public FileDataSetProvider(DataSetLoader<List<PCFile>, DataSetRule> dataSetLoader,
                               SubscriptionStreamsProvider streamsProvider,
                               EventDriver eventDriver) {
        this.dataSetLoader = dataSetLoader;
        this.streamsProvider = streamsProvider;
        this.eventDriver = eventDriver;

        this.filterBuilder = new TriggerFilterBuilder();
    }

    /**
     * Loads the data set that matches the provided data set rule.
     *
     * @param rule The rule that defines which data items to load.
     * @return An immutable list of the matching {@link PCFile} entries that
     * lie in the target folder, if present or the complete cloud, or null if nothing was loaded.
     */
    @Nullable
    @Override
    protected List<PCFile> onLoadDataSet(DataSetRule rule) throws Exception {
        List<PCFile> results = dataSetLoader.loadDataSet(rule);
        // The loader's null passes through unchanged so that the base class can turn it into an
        // EntryNotFoundException. A non-null result is wrapped so subscribers cannot modify the
        // emitted list.
        return results != null ? Collections.unmodifiableList(results) : null;
    }

    /**
     * Creates an observable that reacts every time a change in the cloud
     * is encountered and may affect the data set for the given data rule.
     *
     * @param rule The rule that defines which data items to load.
     * @return A new observable that emits an empty event every time a change to the
     * data set is detected.
     */
    @NonNull
    @Override
    protected Observable<? extends Void> onCreateUpdateTriggerObservable(DataSetRule rule) {

        //Detect changes to the cloud file system
        Filter<FileOperationDiffEntry> diffFilter = filterBuilder.buildDiffFilter(rule);
        // Each diff entry is mapped to null because only the fact of a change matters here, not
        // its content. Filtering runs on the computation scheduler rather than on the stream's own
        // thread.
        Observable<Void> diffObservable = streamsProvider.fileOperations()
                .observeOn(Schedulers.computation())
                .filter(diffFilter)
                .map((diffEntry) -> null);
        //If we are in the favourites, merge another observable that detects changes in the favourites set.
        if (rule.limitToFavorites()) {
            //Detect changes to the favorite items
            Filter<FavouriteChangedEvent> favEventFilter = filterBuilder.buildFavouriteEventsFilter(rule);
            Observable<Void> favouriteChangeObservable =
                    createFavouritesChangeObservable()
                            .observeOn(Schedulers.computation())
                            .filter(favEventFilter)
                            .map((favChangeEvent) -> null);

            // When the rule is limited to favourites, either a matching file operation or a
            // matching favourite change triggers a reload.
            diffObservable = Observable.merge(diffObservable, favouriteChangeObservable);
        }
        return diffObservable;
    }

    private Observable<FavouriteChangedEvent> createFavouritesChangeObservable() {
        // Each subscriber gets its own listener. That listener is unregistered when the subscriber
        // unsubscribes. The event driver pushes events regardless of downstream demand, so they
        // are buffered.
        return Observable.<FavouriteChangedEvent>create(subscriber -> {
            EventDriver.EventListener<FavouriteChangedEvent> listener = new EventDriver.EventListener<FavouriteChangedEvent>() {
                @Override
                public void onEvent(FavouriteChangedEvent event) {
                    // Events may still arrive between unsubscription and unregistering, so they
                    // are dropped once the subscriber is gone.
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onNext(event);
                    }
                }
            };
            eventDriver.register(listener);
            subscriber.add(Subscriptions.create(() -> {
                eventDriver.unregister(listener);
            }));
        })
                .onBackpressureBuffer();
    }

    private static class CategoryFavEventFilter implements Filter<FavouriteChangedEvent> {

        private Collection<Integer> categoryFilters;

        public CategoryFavEventFilter(Collection<Integer> categoryFilters) {
            // The categories are copied so that later changes to the rule's collection do not
            // alter this filter.
            this.categoryFilters = new ArrayList<>(categoryFilters);
        }

        @Override
        public Boolean call(FavouriteChangedEvent value) {
            return categoryFilters.contains(value.getFile().category);
        }
    }

    private static class FavouritesRootEventFilter implements Filter<FavouriteChangedEvent> {

        @Override
        public Boolean call(FavouriteChangedEvent value) {
            return value.getFile().parentfolder_id == 0L;
        }
    }

    private static class FolderFavEventFilter implements Filter<FavouriteChangedEvent> {

        private final long folderId;

        public FolderFavEventFilter(String folderId) {
            // The id is a one-character type prefix followed by a number, so "d123" becomes 123. A
            // prefix alone, or a non-numeric remainder, throws NumberFormatException.
            this(Long.parseLong(folderId.substring(1, folderId.length())));
        }

        public FolderFavEventFilter(long folderId) {
            this.folderId = folderId;
        }

        @Override
        public Boolean call(FavouriteChangedEvent value) {
            return value.getFile().parentfolder_id == folderId;
        }
    }

    private static class FileFavEventFilter implements Filter<FavouriteChangedEvent> {

        private final long fileId;

        public FileFavEventFilter(String fileId) {
            this(Long.parseLong(fileId.substring(1, fileId.length())));
        }

        public FileFavEventFilter(long fileId) {
            this.fileId = fileId;
        }

        @Override
        public Boolean call(FavouriteChangedEvent value) {
            return value.getFile().fileId == fileId;
        }
    }

    private static class NamePCDiffFilter implements Filter<FileOperationDiffEntry> {

        private final String searchQuery;

        public NamePCDiffFilter(String searchQuery) {
            this.searchQuery = searchQuery;
        }

        @Override
        public Boolean call(FileOperationDiffEntry value) {
            boolean currentNameMatchesQuery = nameContainsQuery(value.metadata().name);
            boolean oldEntryNameMatchesQuery = false;

            // For renames the old name is also checked. A file renamed out of the query's match
            // therefore still triggers a reload that removes it.
            if (value.eventType().equals("modifyfile")) {
                //The modify file event has the previous file entry metadata, filter also on this one.
                PCFile oldEntry = value.metadataBefore();
                oldEntryNameMatchesQuery = oldEntry != null && nameContainsQuery(oldEntry.name);
            }
            // Trigger the search reload only if added item or modified item matches the search query.
            return currentNameMatchesQuery || oldEntryNameMatchesQuery;
        }

        private boolean nameContainsQuery(String name) {
            // Names are lower-cased with Locale.US, but the query is compared as given. It must
            // therefore already be lower case to match anything.
            return name != null && name.toLowerCase(Locale.US).contains(searchQuery);
        }
    }

    private static class FilesOnlyPCDiffFilter implements Filter<FileOperationDiffEntry> {

        @Override
        public Boolean call(FileOperationDiffEntry value) {
            return value.metadata().fileId != 0L;
        }
    }

    private static class CategoryPCDiffFilter implements Filter<FileOperationDiffEntry> {

        private Collection<Integer> categoryFilters;

        public CategoryPCDiffFilter(Collection<Integer> categoryFilters) {
            this.categoryFilters = new ArrayList<>(categoryFilters);
        }

        @Override
        public Boolean call(FileOperationDiffEntry value) {
            // The previous category is checked as well, so an entry leaving one of the categories
            // also triggers a reload.
            return categoryFilters.contains(value.metadata().category)
                    ||
                    value.metadataBefore() != null &&
                    categoryFilters.contains(value.metadataBefore().category);
        }
    }

    private static class FilePCDiffFilter implements Filter<FileOperationDiffEntry> {

        private final long fileId;

        public FilePCDiffFilter(String fileId) {
            this(Long.parseLong(fileId.substring(1, fileId.length())));
        }

        public FilePCDiffFilter(long fileId) {
            this.fileId = fileId;
        }

        @Override
        public Boolean call(FileOperationDiffEntry value) {
            return value.metadata().fileId == fileId;
        }
    }

    private static class FolderPCDiffNameFilter implements Filter<FileOperationDiffEntry> {

        private final long folderId;

        public FolderPCDiffNameFilter(String folderFileId) {
            this(Long.parseLong(folderFileId.substring(1, folderFileId.length())));
        }

        public FolderPCDiffNameFilter(long folderId) {
            this.folderId = folderId;
        }

        @Override
        public Boolean call(FileOperationDiffEntry value) {
            return value.metadata().parentfolder_id == folderId;
        }
    }

    /**
     * A builder for data updates detection filters.
     * The filters to use depend on the provided {@link DataSetRule}.
     */
    static class TriggerFilterBuilder {

        protected Filter<FavouriteChangedEvent> buildFavouriteEventsFilter(DataSetRule rule) {
            if (!rule.limitToFavorites()) {
                // Without the favourites limit every event passes. onCreateUpdateTriggerObservable
                // only calls this method when the limit is set.
                return (e)->true;
            } else {
                List<Filter<FavouriteChangedEvent>> favouritesChangeFilters = new ArrayList<>();

                String targetFileId = rule.getTargetFileId();
                //Favourites filters
                if (targetFileId != null) {
                    // A target id takes precedence, and category filters are ignored whenever a
                    // target is set. An id that starts with neither "d" nor "f" throws while
                    // getDataSet is building the observable, not later on emission.
                    if (targetFileId.startsWith("d")) {
                        favouritesChangeFilters.add(new FolderFavEventFilter(targetFileId));
                    } else if (targetFileId.startsWith("f")) {
                        favouritesChangeFilters.add(new FileFavEventFilter(targetFileId));
                    } else {
                        throw new IllegalArgumentException("Invalid or empty file id in the provided" +
                                " data set rule.");
                    }
                } else {
                    if (!rule.getCategoryFilters().isEmpty()) {
                        favouritesChangeFilters.add(new CategoryFavEventFilter(rule.getCategoryFilters()));
                    } else {
                        // With no target and no categories, only favourite events whose parent
                        // folder id is 0 pass.
                        favouritesChangeFilters.add(new FavouritesRootEventFilter());
                    }
                }
                //return composite filter.
                return new CompositeFilter<>(favouritesChangeFilters);
            }
        }

        protected Filter<FileOperationDiffEntry> buildDiffFilter(DataSetRule rule) {
            // Each aspect of the rule adds one filter to the composite: location, name query and
            // files-only.
            List<Filter<FileOperationDiffEntry>> diffFilters = new ArrayList<>();

            String targetFileId = rule.getTargetFileId();
            //File filters
            if (targetFileId != null) {
                if (targetFileId.startsWith("d")) {
                    diffFilters.add(new FolderPCDiffNameFilter(targetFileId));
                } else if (targetFileId.startsWith("f")) {
                    diffFilters.add(new FilePCDiffFilter(targetFileId));
                } else {
                    throw new IllegalArgumentException("Invalid or empty file id in the provided" +
                            " data set rule.");
                }
            } else {
                // With no target and no categories, no location filter is added, so changes
                // anywhere can trigger.
                if (!rule.getCategoryFilters().isEmpty()) {
                    diffFilters.add(new CategoryPCDiffFilter(rule.getCategoryFilters()));
                }
            }

            String searchQuery = rule.getFilenameQuery();
            //Search Filters
            if (searchQuery != null) {
                diffFilters.add(new NamePCDiffFilter(searchQuery));
            }

            if (rule.limitToFiles()) {
                diffFilters.add(new FilesOnlyPCDiffFilter());
            }
            return new CompositeFilter<>(diffFilters);
        }
    }
}
