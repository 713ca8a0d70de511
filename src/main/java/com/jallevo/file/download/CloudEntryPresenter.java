/*
 * Loads a single cloud entry by id and shows it, or an error, on a CloudEntryView. loadFileDetails
 * turns the view's loading state on, then fetches the entry on an IO thread and hands the result
 * back on the main thread. The success branch clears loading and displays the entry; the error
 * branch clears loading and passes the failure to the error adapter.
 */
package com.jallevo.file.download;

import com.elsalix.mvp.RxPresenter;
import com.jallevo.base.views.ErrorDisplayView;
import com.jallevo.file.FileOperationsManager;
import com.jallevo.library.utils.DefaultErrorAdapter;
import com.jallevo.library.utils.ErrorAdapter;

import javax.inject.Inject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

class CloudEntryPresenter extends RxPresenter<CloudEntryView> {

    private FileOperationsManager fileOperationsManager;

    private ErrorAdapter<ErrorDisplayView> errorAdapter = new DefaultErrorAdapter<>();

    @Inject
    public CloudEntryPresenter(FileOperationsManager fileOperationsManager) {
        this.fileOperationsManager = fileOperationsManager;
    }

    void loadFileDetails(String fileId) {
        doWhenViewBound(downloadActionView -> downloadActionView.setLoadingState(true));

        // Only the first item from getFile is used: take(1) then ends the stream, so later
        // emissions for the same id are never shown. The asFile mapping runs on the IO thread and
        // the view callbacks on the main thread.
        Subscription subscription = fileOperationsManager
                .getFile(fileId)
                .map(localCloudEntry -> localCloudEntry.asFile())
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(deliver())
                .subscribe(delivery -> delivery.split(
                        (downloadActionView, cloudEntry) -> {
                            downloadActionView.setLoadingState(false);
                            downloadActionView.displayCloudEntry(cloudEntry);
                        },
                        (downloadActionView, throwable) -> {
                            throwable.printStackTrace();
                            // Both branches clear loading before doing anything else with the
                            // view, so a failure never leaves the loading state on.
                            downloadActionView.setLoadingState(false);
                            errorAdapter.onError(downloadActionView, throwable);
                        }
                ));

        // Each call registers another subscription with the presenter, and nothing here cancels an
        // earlier load for a different id.
        add(subscription);
    }
}
