/*
 * Keeps a background subscription thread pulling diffs from the server and runs a one-time initial
 * sync when the stored last diff id is zero or below. Network changes, login, and
 * foreground/background moves all call startSubscription or stopSubscription. startSubscription
 * checks its guards and may start the initial sync. It then creates or wakes the one
 * SubscriptionThread held under threadLock. Diffs handed to processDiffResult are sorted into
 * file, share, business-share and user groups and posted on the EventDriver. The InitialSyncState
 * field decides whether those posts are regular (during sync) or sticky (otherwise), and the
 * InitialSyncEvents it posts are always sticky.
 */
package com.jallevo.library.networking.subscribe;

import android.content.Context;
import android.widget.Toast;

import com.jallevo.library.ApplicationIdleWatcher;
import com.jallevo.library.BaseApplication;
import com.jallevo.library.R;
import com.jallevo.library.clientdata.ClientDataIdStore;
import com.jallevo.library.clients.EventDrivenClient;
import com.jallevo.library.clients.EventDriver;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.database.DBStatementCompiler;
import com.jallevo.library.diff.DiffEvent;
import com.jallevo.library.graph.qualifier.Global;
import com.jallevo.library.model.PCDiffEntry;
import com.jallevo.library.networking.NetworkStateObserver;
import com.jallevo.library.networking.api.PCApiConnector;
import com.jallevo.library.networking.parser.ErrorHandler;
import com.jallevo.library.networking.proxy.EndpointProvider;
import com.jallevo.library.networking.subscribe.initialsync.InitialSyncEvent;
import com.jallevo.library.networking.subscribe.initialsync.InitialSyncPrefs;
import com.jallevo.library.networking.task.GetLastDiffIdTask;
import com.jallevo.library.utils.SLog;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

public class SubscriptionManager extends EventDrivenClient
        implements ApplicationIdleWatcher.OnForegroundListener, ApplicationIdleWatcher.OnBackgroundListener {

    private static final String TAG = SubscriptionManager.class.getSimpleName();
    /**
     * Guards subscriptionThread so that creating, waking and detaching the thread never overlap.
     */
    private final Object threadLock = new Object();
    private ApplicationIdleWatcher applicationIdleWatcher;
    private Context applicationContext;
    private EventDriver eventDriver;
    private DBHelper DB_link;
    private PCApiConnector APIConnector;
    private NetworkStateObserver networkStateObserver;
    private ErrorHandler errorHandler;
    private EndpointProvider endpointProvider;
    private FoldersFirstComparator foldersFirstComparator;

    private SubscriptionThread subscriptionThread;
    private SubscriptionListener initialResultHandler;

    private InitialSyncState state;
    private DiffDbUpdater.Listener diffDbUpdaterListener;
    private Subject<PCDiffEntry, PCDiffEntry> fileDiffStreamSubject;
    protected PCNotificationManager notificationManager;

    /**
     * Ignores callbacks where the state did not change. Any change to a nonzero state starts the
     * subscription, and a change to zero stops it.
     */
    private final NetworkStateObserver.Callback networkCallback = (oldState, newState) -> {
        if (oldState != newState) {
            if (newState != 0) {
                startSubscription();
            } else {
                stopSubscription();
            }
        }
    };

    @Inject
    public SubscriptionManager(@Global Context context, EventDriver eventDriver, DBHelper dbHelper,
                               PCApiConnector apiConnector, NetworkStateObserver networkStateObserver,
                               PCNotificationManager notificationManager, ErrorHandler errorHandler,
                               ApplicationIdleWatcher applicationIdleWatcher, EndpointProvider endpointProvider) {
        super(eventDriver);
        this.applicationIdleWatcher = applicationIdleWatcher;
        this.applicationContext = context.getApplicationContext();
        this.eventDriver = eventDriver;
        this.DB_link = dbHelper;
        this.APIConnector = apiConnector;
        this.networkStateObserver = networkStateObserver;
        this.notificationManager = notificationManager;
        this.errorHandler = errorHandler;
        this.endpointProvider = endpointProvider;

        // Serialized so that onNext calls coming from more than one thread reach subscribers one
        // at a time.
        fileDiffStreamSubject = new SerializedSubject<>(PublishSubject.create());
        foldersFirstComparator = new FoldersFirstComparator();
        // Registered once for the life of this object, so network changes can trigger start and
        // stop even before onLogin.
        networkStateObserver.addCallback(networkCallback);
        setState(InitialSyncState.NotInitialized);
    }

    public Observable<PCDiffEntry> getFileOperationsStream() {
        // An error is turned into a null item and then filtered out, so subscribers see the stream
        // end rather than receive the exception.
        return fileDiffStreamSubject
                .onErrorReturn(throwable -> null)
                .filter(pcDiffEntry -> pcDiffEntry != null);
    }

    public boolean shouldStartInitialSync() {
        long lastDiffId = DB_link.getLastDiffId();
        boolean hasDbDiffExpired = lastDiffId <= 0;
        // Both conditions must hold: for example, last diff id -1 with state Started gives true,
        // while last diff id -1 with state Finished gives false.
        boolean shouldStart = hasDbDiffExpired && state != InitialSyncState.Finished;
        SLog.i(TAG, "shouldStartInitialSync (hasDbDiffExpired = " + lastDiffId + "<= 0 && " + "state "
                + state + " != InitialSyncState.Finished) = " + shouldStart);
        return shouldStart;
    }

    public final void startSubscription() {
        boolean doesntHaveInternet = !networkStateObserver.isConnected();
        boolean isInBackground = BaseApplication.getInstance().isInBackground();
        boolean shouldResumeSync = shouldResumeInitialSync();
        boolean isLogged = DB_link.getAccessToken() != null;

        SLog.i(TAG, "trying startSubscription with isInBackground " + isInBackground
                + ", doesntHaveInternet " + doesntHaveInternet);
        // Returns without doing anything when in background, offline, logged out, or when an
        // initial sync is already running and there is no saved sync to resume.
        if (isInBackground || doesntHaveInternet || !isLogged || (isDoingInitialSync() && !shouldResumeSync)) {
            return;
        }

        if (shouldStartInitialSync() || shouldResumeSync) {
            performInitialSync();
        } else if (state == InitialSyncState.NotInitialized) {
            // A non-empty local diff history counts as already synced, so the state goes straight
            // to Finished without posting an InitialSyncEvent.
            state = InitialSyncState.Finished;
        }

        // Runs in every case that passed the guard. For example, a stored id of -1 is clamped to
        // 0. If performInitialSync already created the thread, this call only sets it running.
        long diffId = Math.max(DB_link.getLastDiffId(), 0L);
        doSubscribeRequest(diffId);
    }

    public void setDiffDbUpdaterListener(DiffDbUpdater.Listener diffDbUpdaterListener) {
        this.diffDbUpdaterListener = diffDbUpdaterListener;
    }

    public final void processDiffResult(SubscribeResponse response) {
        ArrayList<PCDiffEntry> fileOperations = new ArrayList<>();
        ArrayList<PCDiffEntry> shareOperations = new ArrayList<>();
        ArrayList<PCDiffEntry> businessShareOperations = new ArrayList<>();
        ArrayList<PCDiffEntry> userOperations = new ArrayList<>();

        List<PCDiffEntry> diffs = response.getDiffs();
        SLog.d(TAG, "Block Response Out: " + response.getLastDiffId());

        // Each diff goes to the first category it matches, and a diff matching none of them is
        // dropped. File diffs are also pushed to the stream at once, before the batch is sorted.
        for (PCDiffEntry diff : diffs) {
            if (diff.isFileOperation()) {
                fileDiffStreamSubject.onNext(diff);
                fileOperations.add(diff);
            } else if (diff.isRegularShareOperation()) {
                shareOperations.add(diff);
            } else if (diff.isBusinessShareOperation()) {
                businessShareOperations.add(diff);
            } else if (diff.isUserOperation()) {
                userOperations.add(diff);
            }
        }

        // Only the file group is reordered before posting; the other groups keep their response
        // order.
        foldersFirstComparator.sort(fileOperations);
        notifyApp(1L, fileOperations);
        notifyApp(2L, shareOperations);
        notifyApp(4L, businessShareOperations);
        notifyApp(3L, userOperations);
    }

    public void stopSubscription() {
        SLog.i(TAG, "stopSubscription");
        // Read once into a local variable, so a concurrent stopSubscriptionThread cannot null it
        // between the check and the call. This only pauses the thread, which stays in place for
        // doSubscribeRequest to reuse.
        final SubscriptionThread thread = subscriptionThread;
        if (thread != null)
            thread.setRunning(false);
    }

    public void onLogin() {
        applicationIdleWatcher.registerOnBackgroundListener(this);
        applicationIdleWatcher.registerOnForegroundListener(this);
        startSubscription();
    }

    @Override
    public void onBackground() {
        stopSubscription();
    }

    @Override
    public void onForeground() {
        startSubscription();
    }

    public void unlink() {
        applicationIdleWatcher.unregisterOnBackgroundListener(this);
        applicationIdleWatcher.unregisterOnForegroundListener(this);
        resetState();
    }

    /**
     * Unlike stopSubscription, this detaches the thread, so the next doSubscribeRequest builds a
     * fresh one from the current diff id.
     */
    public void resetState() {
        setState(InitialSyncState.NotInitialized);
        stopSubscriptionThread();
    }

    /**
     * Progress in percentages.
     */
    public static int getProgressPercentage(long currentDiffId, long targetDiffId) {
        // The float division gives a fraction that is then rounded, e.g. 250 of 1000 gives 25. A
        // target of 0 gives NaN or Infinity, which Math.round turns into 0 or Integer.MAX_VALUE.
        return Math.round(((float) currentDiffId / targetDiffId) * 100);
    }

    public InitialSyncState getState() {
        return state;
    }

    public boolean isDoingInitialSync() {
        // Only Started and Progress count as an initial sync in progress.
        return state != InitialSyncState.NotInitialized
                && state != InitialSyncState.Finished
                && state != InitialSyncState.Failed;
    }

    final void onInitialSyncFinished() {
        SLog.i(TAG, "onInitialSyncFinished");
        setState(InitialSyncState.Finished);
        eventDriver.postSticky(InitialSyncEvent.forFinish());
        InitialSyncPrefs.deleteSyncState();
        // The state is now Finished, so startSubscription passes its guard and does not start
        // another initial sync.
        startSubscription();
    }

    //TODO: add info about result
    void onInitialSyncFailed(Exception e) {
        SLog.i(TAG, "onInitialSyncFailed");
        setState(InitialSyncState.Failed);
        eventDriver.postSticky(InitialSyncEvent.forFailure(e));
        // The subscription is not restarted here, so a later network, foreground or login event
        // has to call startSubscription.
        InitialSyncPrefs.deleteSyncState();
    }

    void onInitialSyncProgress(int progress) {
        SLog.i(TAG, "onInitialSyncProgress " + progress);
        setState(InitialSyncState.Progress);
        eventDriver.postSticky(InitialSyncEvent.forProgress(progress));
    }

    protected SubscriptionListener getInitialResultHandler() {
        //Simple lazy initialization
        if (initialResultHandler == null) {
            initialResultHandler = onCreateSubscriptionListener();
        }
        return initialResultHandler;
    }

    /**
     * Hook called once, through getInitialResultHandler's lazy setup, so subclasses can supply a
     * different listener.
     */
    protected SubscriptionListener onCreateSubscriptionListener() {
        return new SubscribeResultHandler(SubscriptionManager.this);
    }

    /**
     * Sets the initial_sync state.
     *
     * @param state - The new state.
     */
    protected void setState(InitialSyncState state) {
        SLog.v(TAG, "Setting state from " + this.state + " to " + state);
        this.state = state;
    }

    protected void stopSubscriptionThread() {
        final SubscriptionThread oldThread;
        synchronized (threadLock) {
            // The thread is detached under the lock so that a following doSubscribeRequest creates
            // a new one.
            oldThread = subscriptionThread;
            subscriptionThread = null;
        }
        // terminate runs on a separate thread, so the caller does not wait for it.
        new Thread(() -> {
            if (oldThread != null)
                oldThread.terminate();
        }).start();
    }

    protected void performInitialSync() {
        SLog.i(TAG, "starting initial sync");
        onInitialSyncStarted();
        requestLastDiffId();
    }

    private void doSubscribeRequest(long diffId) {
        synchronized (threadLock) {
            // diffId is used only when a new thread is built. If a thread already exists, the
            // argument is ignored and that thread is just set running.
            if (subscriptionThread == null) {
                DiffDbUpdater updater = new DiffDbUpdater(DB_link, diffDbUpdaterListener, new DBStatementCompiler());
                ClientDataIdStore clientDataIdStore = BaseApplication.getInstance().getApplicationComponent().getClientDataIdStore();
                long notificationId = notificationManager.getLatestCachedNotificationId();
                Subscription subscription = new BinapiSubscription(diffId, notificationId,
                        applicationContext.getResources().getDimensionPixelSize(R.dimen.thumb_dimen),
                        DB_link.getAccessToken(), errorHandler, endpointProvider, notificationManager, DB_link, clientDataIdStore);

                subscriptionThread = new SubscriptionThread(DB_link, updater, subscription, getInitialResultHandler());
                subscriptionThread.start();
            }
            subscriptionThread.setRunning(true);
        }
    }

    /**
     * Checks whether a saved initial_sync should be resumed.
     *
     * @return -true if the saved sync state asks for resuming and the state is not Finished
     */
    private boolean shouldResumeInitialSync() {
        // Returns true only if the saved prefs ask to resume and the state is not Finished.
        return InitialSyncPrefs.shouldResumeInitialSync() && state != InitialSyncState.Finished;
    }

    private void onInitialSyncStarted() {
        SLog.i(TAG, "onInitialSyncStarted");
        setState(InitialSyncState.Started);
        eventDriver.postSticky(InitialSyncEvent.forStart());
    }

    private void requestLastDiffId() {
        SLog.i(TAG, "requestLastDiffId");
        if (shouldResumeInitialSync()) {
            long diffId = InitialSyncPrefs.getSavedCurrentDiffId();
            long lastDiffId = InitialSyncPrefs.getSavedTargetDiffId();
            // Resumes from the saved position. For example, saved current 300 and target 1200
            // report 25 percent, then subscribe from diff 300.
            onInitialSyncProgress(getProgressPercentage(diffId, lastDiffId));
            doSubscribeRequest(diffId);
        } else {
            GetLastDiffIdTask.Listener listener = lastDiffId -> {
                // A result of -1 is treated as failure. The user sees a toast, the state is not
                // changed here, and no subscription request is made from this path.
                if (lastDiffId != -1L) {
                    // Stores current 0 and target lastDiffId so that an interrupted sync can
                    // resume later and report its progress.
                    InitialSyncPrefs.saveSyncState(0, lastDiffId);
                    doSubscribeRequest(0);
                } else {
                    Toast.makeText(applicationContext, "Failed performing initial sync", Toast.LENGTH_LONG).show();
                }

            };
            GetLastDiffIdTask task = new GetLastDiffIdTask(DB_link.getAccessToken(), listener);
            APIConnector.execute(task);
        }
    }

    //TODO: move to adapter
    private void notifyApp(long action_type, ArrayList<PCDiffEntry> entries) {
        if (!entries.isEmpty()) {
            DiffEvent event = DiffEvent.forType(action_type, entries);

            boolean isDoingInitialSync = isDoingInitialSync();
            SLog.v(TAG, "isDoingInitialSync = " + isDoingInitialSync + ".Posting "
                    + (isDoingInitialSync ? " REGULAR " : " STICKY ") + "event for diffs of type "
                    + action_type);
            // During initial sync, events are posted as regular events. Otherwise they are posted
            // sticky, so later subscribers still receive the last event of each type.
            if (isDoingInitialSync) {
                eventDriver.post(event);
            } else {
                eventDriver.postSticky(event);
            }
        }
    }

    public enum InitialSyncState {
        NotInitialized, Started, Finished, Failed, Progress
    }
}
