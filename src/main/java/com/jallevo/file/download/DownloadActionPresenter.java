/*
 * Runs one batch download at a time for a DownloadActionView. submitDownloads turns loading on,
 * keeps only the entries that are files, hands them as RemoteFiles to the file manager's download
 * stream, and reduces that stream to a single count delivered on the main thread. The shared
 * submitSubscription field marks a batch in flight: it is set when the chain is subscribed and
 * cleared when the chain completes or fails.
 */
package com.jallevo.file.download;

import com.elsalix.mvp.RxPresenter;
import com.jallevo.file.CloudEntry;
import com.jallevo.file.FileOperationsManager;
import com.jallevo.file.RemoteFile;
import com.jallevo.library.utils.DefaultErrorAdapter;
import com.jallevo.library.utils.ErrorAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

class DownloadActionPresenter extends RxPresenter<DownloadActionView> {

    private FileOperationsManager fileOperationsManager;
    private ErrorAdapter<DownloadActionView> errorAdapter = new DefaultErrorAdapter<>();

    private Subscription submitSubscription;

    @Inject
    DownloadActionPresenter(FileOperationsManager fileOperationsManager) {
        this.fileOperationsManager = fileOperationsManager;
    }

    void submitDownloads(Collection<? extends CloudEntry> cloudEntries, File localFolder){
        // Requests made while a submission is still running are ignored.
        if (submitSubscription == null){
            doWhenViewBound(downloadActionView -> downloadActionView.setLoadingState(true));

            // Copying the caller's collection fixes the batch, so later changes to that collection
            // do not change what is downloaded.
            ArrayList<CloudEntry> targets = new ArrayList<CloudEntry>(cloudEntries);
            // Entries that are not files are dropped before asFile is called; for three entries of
            // which one is not a file, two RemoteFiles reach download.
            Observable<RemoteFile> fileObservable = Observable.from(targets).filter(localCloudEntry -> localCloudEntry.isFile())
                    .map(localCloudEntry -> localCloudEntry.asFile());

            // count() waits for the download stream to finish and emits how many items it
            // produced, so the view gets one result per batch. doAfterTerminate clears the guard
            // after completion or error, and because it comes after observeOn, the reset runs on
            // the main thread.
            submitSubscription = fileOperationsManager.download(fileObservable, localFolder)
                    .count()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doAfterTerminate(() -> submitSubscription = null)
                    .compose(deliver())
                    .subscribe(delivery -> delivery.split(
                            (downloadActionView, downloadCount) -> {
                                downloadActionView.setLoadingState(false);
                                downloadActionView.displayDownloads(downloadCount);
                            },
                            (downloadActionView, throwable) -> {
                                // Loading is cleared before the error adapter runs, the same way
                                // the success branch clears it before showing the count.
                                downloadActionView.setLoadingState(false);
                                errorAdapter.onError(downloadActionView, throwable);
                            })
                    );

            add(submitSubscription);
        }
    }
}
