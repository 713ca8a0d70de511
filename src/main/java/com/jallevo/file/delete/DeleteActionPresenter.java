/*
 * Deletes cloud entries through FileOperationsManager on the IO scheduler and reports to the bound
 * view on the main thread. One published stream of per-entry results feeds two subscribers: a
 * running count drives progress updates and error handling, and a list of all results signals
 * completion. The combined subscription is stored so cancelDeleteAction can stop the work, and it
 * is also registered with the presenter.
 */
package com.jallevo.file.delete;

import com.elsalix.mvp.RxPresenter;
import com.jallevo.file.CloudEntry;
import com.jallevo.file.FileOperationResult;
import com.jallevo.file.FileOperationsManager;
import com.jallevo.library.utils.CompositePresenterErrorHandler;
import com.jallevo.library.utils.DefaultErrorAdapter;
import com.jallevo.library.utils.ErrorAdapter;

import java.util.Collection;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Inject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.observables.ConnectableObservable;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

class DeleteActionPresenter extends RxPresenter<DeleteActionView> {

	private FileOperationsManager manager;
	private ErrorAdapter<DeleteActionView> errorAdapter;
	private Subscription deleteSubscription;

	@Inject
	DeleteActionPresenter(FileOperationsManager manager) {
		this.manager = manager;
		this.errorAdapter = new CompositePresenterErrorHandler<>(new DeleteActionErrorAdapter(), new DefaultErrorAdapter<>());
	}

	void deleteFiles(Collection<? extends CloudEntry> targets) {
		// Shows zero out of the target count before any result arrives.
		doWhenViewBound(view -> view.displayProgress(0, targets.size()));
		// publish shares one upstream between both subscribers below, so each entry is deleted
		// once; nothing runs until connect.
		ConnectableObservable<FileOperationResult<CloudEntry>> actionObservable = manager.delete(targets).subscribeOn(Schedulers.io()).publish();
		CompositeSubscription deleteSubscription = new CompositeSubscription();
		// scan emits its seed first, so three targets give progress 0, 1, 2, 3; the same
		// AtomicInteger is reused across emissions.
		deleteSubscription.add(actionObservable.scan(new AtomicInteger(0), (completedItems, deleteResult) -> {
			completedItems.incrementAndGet();
			return completedItems;
		})
				.map(AtomicInteger::intValue)
				.observeOn(AndroidSchedulers.mainThread())
				.compose(deliver())
				.subscribe(delivery -> delivery.split((view, count) -> view.displayProgress(count, targets.size()),
						(view, error) -> {
							// A stream error hides progress and goes to the error adapters; the
							// completion subscriber below ignores the same error, so it is handled
							// once.
							view.hideProgress();
							errorAdapter.onError(view, error);
						})));
		// toList emits once, after every entry result, which marks the delete as complete.
		deleteSubscription.add(actionObservable.toList()
				.observeOn(AndroidSchedulers.mainThread())
				.compose(deliver())
				.subscribe(delivery -> delivery.split((view, results) -> view.displayDeleteCompleted(results), (view, throwable) -> {
				})));

		this.deleteSubscription = deleteSubscription;
		add(this.deleteSubscription);
		// Connecting last makes sure both subscribers are attached before any result; adding the
		// connection to the composite means cancelling also stops the upstream.
		actionObservable.connect(deleteSubscription::add);
	}

	/**
	 * Unsubscribing the composite stops the upstream and both subscribers; setting it to null
	 * makes a second call do nothing.
	 */
	void cancelDeleteAction() {
		if (deleteSubscription != null) {
			deleteSubscription.unsubscribe();
			deleteSubscription = null;
		}
	}
}
