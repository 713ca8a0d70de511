/*
 * Carries out cloud file operations. Deletions are split into files and folders, sent to the API
 * in batches, and each target is paired with its response. Single entries are loaded when the
 * result is subscribed, downloads are queued as background tasks, and byte streams are opened
 * through the crypto manager. The API, the task manager and the crypto manager are held as Lazy,
 * so each is resolved only on first use.
 */
package com.jallevo.file;

import android.support.annotation.NonNull;

import com.jallevo.content.PCloudContentContract;
import com.jallevo.file.cache.Cache;
import com.jallevo.library.crypto.CryptoManager;
import com.jallevo.library.networking.api.ApiException;
import com.jallevo.library.networking.task.BackgroundTasksManager2;
import com.jallevo.library.networking.task.PCBackgroundTaskInfo;
import com.jallevo.networking.request.DeleteFileRequest;
import com.jallevo.networking.request.DeleteFolderRequest;
import com.jallevo.networking.response.IdApiResponse;

import dagger.Lazy;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

class RealFileOperationsManager implements FileOperationsManager {

    /**
     * Batch size for the target side of the zip in clampResults; the response side is batched
     * separately in entryToResponse.
     */
    private static final int REQUEST_BATCH_SIZE = 300;

    private Lazy<FileActionsApi> apiProvider;
    private Lazy<BackgroundTasksManager2> tasksManager2Provider;
    private Lazy<CryptoManager> cryptoManager;
    private CloudEntryLoader cloudEntryLoader;
    private Cache fileCache;

    @Inject
    RealFileOperationsManager(Lazy<FileActionsApi> apiProvider,
                              Lazy<BackgroundTasksManager2> tasksManager2Provider,
                              Lazy<CryptoManager> cryptoManager,
                              CloudEntryLoader loader) {
        this.apiProvider = apiProvider;
        this.tasksManager2Provider = tasksManager2Provider;
        this.cryptoManager = cryptoManager;
        this.cloudEntryLoader = loader;
    }

    @Override
    public Observable<FileOperationResult<CloudEntry>> delete(Collection<? extends CloudEntry> targets) {
        // Groups targets by isFile, which gives at most two groups, and merges the results of both
        // delete paths. share() gives the two subscriptions made in clampResults one upstream
        // subscription to the group.
        return Observable.from(targets)
                .groupBy(o -> o.isFile())
                .flatMap(groupObservable -> groupObservable.getKey() ? deleteFileEntries(groupObservable.share()) : deleteFolderEntries(groupObservable.share()));
    }

    @Override
    public Observable<CloudEntry> getFile(String id) {
        // The loader runs only on subscription, once per subscriber, and anything it throws
        // reaches the subscriber as an error.
        return Observable.fromCallable(() -> cloudEntryLoader.loadCloudEntry(id));
    }

    @Override
    public InputStream openByteStream(RemoteFile remoteFile) throws IOException {
        return openByteStream(remoteFile.fileId(), remoteFile.hash(), 0, remoteFile.isEncrypted());
    }

    @Override
    public InputStream openByteStream(RemoteFile remoteFile, long byteOffset) throws IOException {
        return openByteStream(remoteFile.fileId(), remoteFile.hash(), byteOffset, remoteFile.isEncrypted());
    }

    @Override
    public InputStream openByteStream(long fileId, long hash, long byteOffset, boolean encrypted) throws IOException {
        // The crypto manager is built here on the first stream request, not when this object is
        // created.
        CryptoManager manager = cryptoManager.get();
        return manager.createDownloadStream(fileId, hash, byteOffset, encrypted);
    }

    @Override
    public Observable<Void> download(Observable<? extends RemoteFile> targets, File destinationDir) {
        // Nothing is queued until the result is subscribed, and each file queues one task and
        // emits one null.
        return targets.map(remoteFile -> {
            submitDownloadTask(remoteFile.asFile(), destinationDir);
            return null;
        });
    }

    @Override
    public Observable<Void> download(Iterable<? extends RemoteFile> targets, File destinationDir) {
        return download(Observable.from(targets), destinationDir);
    }

    private void submitDownloadTask(@NonNull RemoteFile file, @NonNull File destinationDir) {
        PCBackgroundTaskInfo taskInfo = new PCBackgroundTaskInfo.Builder(file.name(), file.fileId())
                .setActionId((byte) 17)
                .setFileName(file.name())
                .setFileUri(PCloudContentContract.buildExternalFileUri(file))
                .setFileDir(destinationDir.getAbsolutePath())
                .build();

        BackgroundTasksManager2 tasksManager = tasksManager2Provider.get();
        tasksManager.addTask(tasksManager.createTask(taskInfo));
    }

    /**
     * Drops the first character of each id and parses the rest, so an id like "x42" gives 42; a
     * remainder that is not a number makes parseLong throw and ends the stream with an error. A
     * successful response gives a null error, and a failed one gives an ApiException built from
     * it.
     */
    private Observable<FileOperationResult<CloudEntry>> deleteFileEntries(Observable<? extends CloudEntry> targets) {
        return targets.compose(clampResults(
                entryToResponse(
                        (CloudEntry target) -> new DeleteFileRequest(Long.parseLong(target.id().substring(1))),
                        (List<DeleteFileRequest> requests) -> apiProvider.get().deleteFiles(requests)),
                (CloudEntry target, IdApiResponse response) -> {
                    return new FileOperationResult<>(target, response.isSuccessful() ? null : ApiException.fromResponse(response));
                }
        ));
    }

    /**
     * Same as the file path, but sends DeleteFolderRequest batches to deleteFoldersRecursive.
     */
    private Observable<FileOperationResult<CloudEntry>> deleteFolderEntries(Observable<? extends CloudEntry> targets) {
        return targets.compose(clampResults(
                entryToResponse(
                        (CloudEntry target) -> new DeleteFolderRequest(Long.parseLong(target.id().substring(1))),
                        (List<DeleteFolderRequest> requests) -> apiProvider.get().deleteFoldersRecursive(requests)),
                (CloudEntry target, IdApiResponse response) -> {
                    return new FileOperationResult<>(target, response.isSuccessful() ? null : ApiException.fromResponse(response));
                }
        ));
    }

    /**
     * Maps targets to requests, gathers them into lists of 225 (75 * 3) and sends each list as one
     * call, so 700 targets give lists of 225, 225, 225 and 25, which makes four calls. Empty lists
     * are dropped so that no call is made without requests.
     */
    private <T, T2, R> Observable.Transformer<T, R> entryToResponse(Func1<T, T2> targetAdapter, Func1<List<T2>, Observable<R>> responseAdapter) {
        return (Observable<T> targets) -> targets.map(targetAdapter)
                .buffer(75 * 3)
                .filter(list -> !list.isEmpty())
                .flatMap(responseAdapter);
    }

    /**
     * Pairs the targets with the responses by position, so the n-th target is joined with the n-th
     * response. The source is subscribed twice, here and inside the entry transformer, and the zip
     * stops when the shorter side ends.
     */
    private <T, T2, R> Observable.Transformer<T, R> clampResults(Observable.Transformer<T, T2> entryTransformer, Func2<T, T2, R> pairAdapter) {
        return (Observable<T> targets) -> targets.rebatchRequests(REQUEST_BATCH_SIZE)
                .zipWith(entryTransformer.call(targets), pairAdapter);
    }
}
