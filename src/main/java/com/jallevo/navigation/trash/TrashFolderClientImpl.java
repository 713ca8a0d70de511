/*
 * Wraps the trash web calls in RxJava observables that defer each call until subscription and read
 * a fresh access token from the injected provider at that moment. Listing and clearing are single
 * deferred calls. Restoring also listens on the shared file-operation stream and yields a result
 * only once a matching diff event arrives, so the restored file comes from that event's metadata
 * rather than from the restore call.
 */
package com.jallevo.navigation.trash;

import com.jallevo.library.graph.qualifier.AccessToken;
import com.jallevo.library.model.FileOperationDiffEntry;
import com.jallevo.library.model.PCDiffEntry;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.networking.task.trash.TrashFolderApi;
import com.jallevo.networking.subscribe.SubscriptionStreamsProvider;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Provider;

import rx.Observable;

class TrashFolderClientImpl implements TrashFolderClient{

    @AccessToken
    private Provider<String> accessTokenProvider;
    private TrashFolderApi trashApi;
    private SubscriptionStreamsProvider subscriptionStreamsProvider;

    private static final int DIFF_TIMEOUT = 10000;

    @Inject
    TrashFolderClientImpl(@AccessToken Provider<String> accessTokenProvider, TrashFolderApi trashApi, SubscriptionStreamsProvider subscriptionStreamsProvider){
        this.accessTokenProvider = accessTokenProvider;
        this.trashApi = trashApi;
        this.subscriptionStreamsProvider = subscriptionStreamsProvider;
    }

    @Override
    public Observable<PCFile> listTrashFolder(long folderId) {
        // Each subscription makes a new call, so resubscribing re-queries the server with whatever
        // token is current.
        return Observable.fromCallable(() -> trashApi.trashList(accessTokenProvider.get(), folderId));
    }

    @Override
    public Observable<PCFile> trashRestore(PCFile trash) {

        // Returning null lets the Void stream emit exactly one item, which combineLatest needs
        // before it can emit; single() turns a missing or extra item into an error.
        Observable<Void> trashRestoreObservable = Observable
                .<Void>fromCallable(() -> {trashApi.trashRestore(accessTokenProvider.get(), trash); return null;})
                .single();
        // Waits for the file-operation event that confirms the restore. It fails with a timeout if
        // none matches within DIFF_TIMEOUT ms (10 seconds).
        Observable<PCFile> trashRestoredDiffObservable =
                createTrashRestoredDiffObservable(trash)
                .timeout(DIFF_TIMEOUT, TimeUnit.MILLISECONDS)
                .map(diffEntry -> diffEntry.metadata());

        // Emits only after both the restore call and the matching diff have emitted. The result is
        // the file metadata carried by the diff, which is listened for before the call is made.
        return Observable.combineLatest(trashRestoredDiffObservable, trashRestoreObservable, (pcFile, aVoid) -> pcFile);
    }

    @Override
    public Observable<Void> trashClear(PCFile trash) {
      return Observable
                .fromCallable(() -> {trashApi.trashClear(accessTokenProvider.get(), trash); return null;});
    }

    private Observable<FileOperationDiffEntry> createTrashRestoredDiffObservable(final PCFile trash){
        // Takes the first matching event and then completes. When the restored item is a folder
        // with folderId 0, any event matches; otherwise the event must be a file creation whose
        // metadata id equals the trash item's id.
        return subscriptionStreamsProvider.fileOperations()
                .takeFirst(fileOperationDiffEntry -> {
                    boolean restoredTrashFromRoot = trash.isFolder
                                && trash.folderId == 0;
                    boolean entryMatchesRestoredTrash = fileOperationDiffEntry.metadata().id
                            .equals(trash.id);
                    return restoredTrashFromRoot
                        || PCDiffEntry.isFileCreationOperation(fileOperationDiffEntry.eventType())
                                && entryMatchesRestoredTrash;
                });
    }
}
