/*
 * A horizontal banner that shows the state of background upload tasks: the running file with its
 * progress and remaining count, or a failed, paused, waiting-for-Wi-Fi or media-scanning message.
 * Window visibility drives its lifecycle: register subscribes to a combined connectivity and
 * media-scan stream, listens for task events and binds the running task, and unregister undoes
 * each of these. A task event looks up the running task off the main thread, binds it through
 * setActiveTask and then lets updateTaskView pick the displayed state. The bound task reports
 * progress through taskProgressListener, which moves the bar and hides the banner once no tasks
 * remain.
 */
package com.jallevo.uploads;

import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jallevo.R;
import com.jallevo.autoupload.media.MediaScanEvent;
import com.jallevo.autoupload.media.MediaScanner;
import com.jallevo.graph.MainApplicationComponent;
import com.jallevo.library.BaseApplication;
import com.jallevo.library.events.BackgroundTaskEvent;
import com.jallevo.library.navigation.rendering.TaskViewBinder;
import com.jallevo.library.networking.task.BackgroundTasksManager2;
import com.jallevo.library.networking.task.PCBackgroundTask;
import com.jallevo.library.networking.task.TaskProgressListener;
import com.jallevo.library.utils.BroadcastReceiverUtils;
import com.jallevo.library.utils.MainThreadTaskProgressListener;
import com.jallevo.library.utils.SLog;
import com.jallevo.library.utils.WifiConnectionListener;
import com.jallevo.library.utils.imageloading.ImageLoader;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BackgroundTaskView extends LinearLayout {

    private static final String TAG = BackgroundTaskView.class.getSimpleName();

    private TextView tvActionItemName;
    private TextView tvCountLeft;
    private ProgressBar pbDownload;
    /**
     * The task that currently holds taskProgressListener; setActiveTask and unregister detach the
     * listener from it.
     */
    private PCBackgroundTask activeTask;
    private BackgroundTasksManager2 backgroundTasksManager;
    private ImageView imvThumb;
    private ProgressBar progressBar;
    private Resources res;
    private ImageLoader imageLoader;
    private TaskViewBinder taskViewBinder;
    /**
     * Held in a field so the doOnUnsubscribe hook can unregister the same instance; each new
     * subscription replaces it.
     */
    private MediaScanEvent.Listener mediaScanListener;
    private WifiConnectionListener connListener;
    /**
     * Non-null and still subscribed means register already ran, so a second VISIBLE change does
     * not register everything twice.
     */
    private Subscription combineSubscription;

    private BackgroundTaskEvent.Listener backgroundListener = new BackgroundTaskEvent.Listener() {

        @Override
        public void onEventMainThread(BackgroundTaskEvent event) {

            //Whatever type of event arrives to this point we just clear it so it won't play again on reinitialization of the view.
            BaseApplication.getInstance().getDefaultEventDriver().consumeEvent(event);

            // The running task is fetched on a new thread and delivered on the main thread; onNext
            // binds it before onCompleted refreshes the view, so the state is chosen with the new
            // task in place.
            Observable.create((Observable.OnSubscribe<PCBackgroundTask>) subscriber -> {
                PCBackgroundTask currentTask = backgroundTasksManager.getRunningTask();
                subscriber.onNext(currentTask);
                subscriber.onCompleted();
            })
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
                    .debounce(300, TimeUnit.MILLISECONDS)
            .subscribe(new Subscriber<PCBackgroundTask>() {
                @Override
                public void onCompleted() {
                    updateTaskView();
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(PCBackgroundTask backgroundTask) {
                    setActiveTask(backgroundTask);
                }
            });
        }
    };

    /**
     * These callbacks change views directly, so they run through the
     * MainThreadTaskProgressListener wrapper.
     */
    private TaskProgressListener taskProgressListener = new MainThreadTaskProgressListener(new TaskProgressListener.Stub() {
        @Override
        public void onProgress(int progress, long total) {
            pbDownload.setProgress(progress);
        }

        @Override
        public void onFinish(String fileName) {
            // The last finished task hides the banner; otherwise the bar is reset for the next
            // task.
            int tasksLeftCount = backgroundTasksManager.getManagerLeftTasks();
            if (tasksLeftCount == 0) {
                BackgroundTaskView.this.setVisibility(GONE);
            }
            pbDownload.setProgress(0);
        }

        @Override
        public void onFailed(int errorcause) {
            // Re-evaluates the whole view, which can switch it to the failed-count message.
            updateTaskView();
        }

        @Override
        public String toString() {
            // Identifies the owning view and its current task when the listener is logged.
            return "BackgroundTaskView@" + BackgroundTaskView.this.hashCode() + "'s Handler for " +
                    (activeTask == null ? "null task" : activeTask.getTaskName());
        }
    });

    public BackgroundTaskView(Context context) {
        super(context);
        init(context);
    }

    public BackgroundTaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Requires the application context to implement MainApplicationComponent.Holder, or the cast
     * fails. The layout is inflated into this view with attachToRoot true, which is what lets the
     * findViewById calls below find its children.
     */
    private void init(Context context) {
        MainApplicationComponent component = ((MainApplicationComponent.Holder) context.getApplicationContext()).getApplicationComponent();
        imageLoader = component.getImageLoader();
        taskViewBinder = new TaskViewBinder(imageLoader);
        backgroundTasksManager = component.getBackgroundTasksManager();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.active_tasks_layout, this, true);
        tvActionItemName = (TextView) findViewById(R.id.tvActionItemName);
        tvCountLeft = (TextView) findViewById(R.id.tvCountLeft);
        pbDownload = (ProgressBar) findViewById(R.id.pb_download);
        imvThumb = (ImageView) findViewById(R.id.imv_type_icon);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        res = getResources();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels image loads tagged with the binder so no task icon is set after the view leaves
        // the window.
        imageLoader.cancelTag(taskViewBinder);
    }

    private void register() {
        if (combineSubscription == null || combineSubscription.isUnsubscribed()) {
            combineSubscription = subscribeCombinedObservable()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(pair -> {
                        // first is the latest connectivity value and second is the latest
                        // media-scan status.
                        boolean hasConnection = pair.first;
                        int scanStatus = pair.second;
                        SLog.i(TAG, "subscribeCombinedObservable hasConnectivity : " + hasConnection + " , isScanning : " + scanStatus);
                        // SCAN_COMPLETE without a connection shows the waiting state only if there is a
                        // running or queued task. Either way it skips updateTaskView.
                        if (!hasConnection && scanStatus == MediaScanner.SCAN_COMPLETE) {

                            if (backgroundTasksManager.getRunningTask() != null
                                    || backgroundTasksManager.getManagerLeftTasks() > 0) {
                                setWaitingForWifi();
                            }
                            return;
                        }

                        // SCANNING shows the media-scanning state instead of the task state.
                        if (scanStatus == MediaScanner.SCANNING) {
                            setRecreatingTasksState();
                            return;
                        }
                        updateTaskView();
                    });

            // Sticky registration can deliver an event posted before the view appeared; the
            // listener consumes each event so it is not replayed on the next registration.
            backgroundTasksManager.getEventDriver().registerSticky(backgroundListener);
            // Binds the current task right away instead of waiting for the next task event; this
            // local shadows the field.
            PCBackgroundTask activeTask = backgroundTasksManager.getRunningTask();
            if (activeTask != null) {
                setActiveTask(activeTask);
            }
            updateTaskView();
        }
    }

    /**
     * Unsubscribing fires the doOnUnsubscribe hooks, which unregister the media-scan listener and
     * the connectivity receiver.
     */
    private void unregister() {
        backgroundTasksManager.getEventDriver().unregister(backgroundListener);
        if (activeTask != null) {
            activeTask.removeTaskProgressListener(taskProgressListener);
        }

        if (combineSubscription != null) {
            combineSubscription.unsubscribe();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Only GONE and VISIBLE are handled; INVISIBLE leaves the registrations as they are.
        if (visibility == GONE) {
            unregister();
        } else if (visibility == VISIBLE) {
            register();
        }
    }

    private Observable<Pair<Boolean, Integer>> subscribeCombinedObservable() {
        // combineLatest emits only after both sources have emitted at least once; after that, a
        // new value from either one is paired with the latest value from the other.
        return Observable.combineLatest(getConnectivityObservable(),
                getMediaScanObservable(), (hasConnection, scanStatus) -> new Pair<>(hasConnection, scanStatus));
    }

    /**
     * Acts only when no tasks are left; with remaining tasks the task state stays on screen. It
     * hides the task progress bar and shows the indeterminate spinner with the scanning text.
     */
    private void setRecreatingTasksState() {
        int tasksLeftCount = backgroundTasksManager.getManagerLeftTasks();
        if (tasksLeftCount == 0) {
            BackgroundTaskView.this.setVisibility(VISIBLE);
            imvThumb.setVisibility(GONE);
            progressBar.setVisibility(VISIBLE);
            pbDownload.setVisibility(GONE);
            tvCountLeft.setVisibility(GONE);
            tvActionItemName.setText(getContext().getString(R.string.scanning_media));
    }
}

    @NonNull
    private Observable<Integer> getMediaScanObservable() {
        // Each subscription creates and registers a new listener, and its status values flow into
        // combineLatest.
        return Observable.create((Observable.OnSubscribe<Integer>) subscriber -> {
            // Kept in a field so doOnUnsubscribe can unregister it. SCAN_COMPLETE events are consumed
            // so a later sticky registration does not receive them again.
            mediaScanListener = event -> {
                if (event.getStatus() == MediaScanner.SCAN_COMPLETE) {
                    backgroundTasksManager.getEventDriver().consumeEvent(event);
                }
                // The status is forwarded whether or not the event was consumed.
                subscriber.onNext(event.getStatus());
            };
            backgroundTasksManager.getEventDriver().registerSticky(mediaScanListener);
        })
                .doOnUnsubscribe(() -> backgroundTasksManager.getEventDriver().unregister(mediaScanListener));
    }

    @NonNull
    private Observable<Boolean> getConnectivityObservable() {
        // Emits true when a connection is established and false when it drops. The networkData
        // flag is not used, so any established connection counts.
        return Observable.create((Observable.OnSubscribe<Boolean>) subscriber -> {
            connListener = new WifiConnectionListener() {
                @Override
                protected void connectionEstablished(boolean networkData) {
                    SLog.e(TAG, "connectionEstablished");
                    subscriber.onNext(true);
                }

                @Override
                protected void connectionDisconnected() {
                    subscriber.onNext(false);
                }
            };
            IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            BroadcastReceiverUtils.register(getContext(), connListener, filter);
        }).doOnUnsubscribe(() -> unregisterConnectionListener());
    }

    /**
     * connListener stays null if the observable was never subscribed, so there is nothing to
     * unregister.
     */
    private void unregisterConnectionListener() {
            SLog.e(TAG, "unregister connListener : " + connListener);
            if (connListener != null) {
                BroadcastReceiverUtils.unregister(getContext(), connListener);
            }
    }

    /**
     * Shows the type icon and the remaining count. The file name and the task progress bar keep
     * whatever setActiveTask last set.
     */
    public void setRemainingTasksCount() {
        setVisibility(VISIBLE);
        imvThumb.setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        tvCountLeft.setVisibility(VISIBLE);
        tvCountLeft.setText(res.getString(R.string.tasks_left_pattern, backgroundTasksManager.getManagerLeftTasks()));
    }

    /**
     * Picks one state in priority order: zero tasks left hides the view; otherwise pending or
     * running work beats failed, which beats paused, which beats waiting for Wi-Fi. For example,
     * with 3 left, none pending, 1 failed and 2 paused, it shows the failed message with 1. If
     * none of the four apply, the view stays visible with its previous contents.
     */
    public void updateTaskView() {
        int tasksLeftCount = backgroundTasksManager.getManagerLeftTasks();
        int failedTasksCount = backgroundTasksManager.getFailedCount();
        int pausedTasksCount = backgroundTasksManager.getPausedTasksCount();
        int waitingForWiFiCount = backgroundTasksManager.getWaitingForWiFiCount();
        boolean hasPendingTasks = backgroundTasksManager.hasPendingOrRunning();

        if (tasksLeftCount == 0) {
            BackgroundTaskView.this.setVisibility(GONE);
        } else {
            BackgroundTaskView.this.setVisibility(VISIBLE);
            if (hasPendingTasks) {
                setRemainingTasksCount();
            } else if (failedTasksCount > 0) {
                setFailedTasksCount(failedTasksCount);
            } else if (pausedTasksCount > 0) {
                setPausedTasksCount(pausedTasksCount);
            } else if (waitingForWiFiCount > 0) {
                setWaitingForWifi();
            }
        }
    }

    /**
     * Shows the attention icon with the paused count as the title, and hides both progress bars
     * and the remaining count.
     */
    private void setPausedTasksCount(int tasksLeftCount) {
        imvThumb.setVisibility(VISIBLE);
        imvThumb.setImageResource(R.drawable.attention);

        progressBar.setVisibility(GONE);
        tvActionItemName.setText(res.getString(R.string.filesPaused, tasksLeftCount));
        pbDownload.setVisibility(GONE);
        tvCountLeft.setVisibility(GONE);
    }

    /**
     * Same layout as the paused state, but with the failed-count text.
     */
    private void setFailedTasksCount(int failedTasksCount) {
        imvThumb.setVisibility(VISIBLE);
        imvThumb.setImageResource(R.drawable.attention);
        progressBar.setVisibility(GONE);
        tvActionItemName.setText(res.getString(R.string.tasks_failed_pattern, failedTasksCount));
        pbDownload.setVisibility(GONE);
        tvCountLeft.setVisibility(GONE);
    }

    /**
     * A null task still makes the view visible but changes nothing else. A non-null task gets the
     * progress listener, which the next task or unregister removes from it.
     */
    public void setActiveTask(PCBackgroundTask activeTask) {
        // Detaching from the previous task first keeps an old task from moving this bar after the
        // switch.
        if (this.activeTask != null) {
            this.activeTask.removeTaskProgressListener(taskProgressListener);
        }
        this.activeTask = activeTask;
        setVisibility(VISIBLE);

        if (activeTask != null) {
           tvCountLeft.setText(res.getString(R.string.tasks_left_pattern, backgroundTasksManager.getManagerLeftTasks()));
            tvActionItemName.setText(activeTask.getTaskInfo().getFileName());
            tvActionItemName.setVisibility(VISIBLE);
            tvCountLeft.setVisibility(VISIBLE);
            pbDownload.setVisibility(VISIBLE);
            // Loads the icon through the binder, whose tag onDetachedFromWindow uses to cancel
            // pending loads.
            taskViewBinder.bindTaskIcon(activeTask.getTaskInfo(), imvThumb);
            activeTask.addTaskProgressListener(taskProgressListener);
        }
    }

    /**
     * Shows the no-Wi-Fi icon and status text, hides both progress bars, and keeps the remaining
     * count visible.
     */
    public void setWaitingForWifi() {
        setVisibility(VISIBLE);
        imvThumb.setVisibility(VISIBLE);
        imvThumb.setImageResource(R.drawable.nowifi);
        progressBar.setVisibility(GONE);
        tvActionItemName.setText(res.getString(R.string.status_waiting_wifi));
        pbDownload.setVisibility(GONE);
        tvCountLeft.setVisibility(VISIBLE);
        tvCountLeft.setText(res.getString(R.string.tasks_left_pattern, backgroundTasksManager.getManagerLeftTasks()));
    }
}
