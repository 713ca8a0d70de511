/*
 * Tracks whether any activity of the app is started and publishes foreground or background
 * changes. Lifecycle callbacks count started activities and push raw states into stateSubject.
 * That stream is debounced for one second and deduplicated. changeState then stores the state and
 * re-emits it on externalStreamSubject, which getStateStream exposes. Counting begins only once
 * startMonitoring registers the callbacks, and stopMonitoring resets the count.
 */
package com.jallevo.library;

import android.app.Activity;
import android.app.Application;

import com.jallevo.library.utils.SLog;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

class AndroidApplicationStateProvider implements ApplicationStateProvider {
    public static final String TAG = AndroidApplicationStateProvider.class.getSimpleName();

    private Subject<ApplicationState, ApplicationState> stateSubject;
    private Subject<ApplicationState, ApplicationState> externalStreamSubject;
    private ApplicationState applicationState;
    private int runningActivitiesCount;
    private Application application;

    /**
     * Android calls these on the main thread, and the count alone decides each raw state: a stop
     * taking the count from 1 to 0 pushes IN_BACKGROUND, and a start taking it back to 1 pushes
     * IN_FOREGROUND.
     */
    private final SimpleActivityLifecycleCallbacks mLifecycleCallbacks = new SimpleActivityLifecycleCallbacks() {
        @Override
        public void onActivityStopped(Activity activity) {
            runningActivitiesCount--;
            // Using <= 0 also covers a count that went negative, such as a stop whose start came
            // before monitoring began.
            if (runningActivitiesCount <= 0) {
                stateSubject.onNext(ApplicationState.IN_BACKGROUND);
                SLog.d(TAG, "About to enter background...");
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            runningActivitiesCount++;
            if (runningActivitiesCount > 0) {
                stateSubject.onNext(ApplicationState.IN_FOREGROUND);
                SLog.d(TAG, "Entering foreground...");
            }
        }
    };

    AndroidApplicationStateProvider(){
        stateSubject = PublishSubject.<ApplicationState>create().toSerialized();
        externalStreamSubject = PublishSubject.<ApplicationState>create().toSerialized();
        applicationState = ApplicationState.IN_BACKGROUND;
        runningActivitiesCount = 0;
        // Emitted before anyone can subscribe to the PublishSubject, so it only sets the initial
        // state and no observer receives it.
        changeState(ApplicationState.IN_BACKGROUND);

        // debounce passes only the last state of a burst: a stop followed by a start within a
        // second lets only IN_FOREGROUND through, and distinctUntilChanged drops it if the
        // previous value it passed was also IN_FOREGROUND. debounce delivers on RxJava's
        // computation scheduler, so changeState runs off the main thread.
        stateSubject.onBackpressureBuffer()
                .debounce(1, TimeUnit.SECONDS)
                .distinctUntilChanged()
                .forEach(this::changeState);
    }

    @Override
    public ApplicationState getState() {
        synchronized (this){
            return this.applicationState;
        }
    }

    @Override
    public Observable<ApplicationState> getStateStream() {
        return externalStreamSubject.asObservable().onBackpressureBuffer();
    }

    public void startMonitoring(Application application){
        this.application = application;
        this.application.registerActivityLifecycleCallbacks(mLifecycleCallbacks);
    }

    public void stopMonitoring(){
        application.unregisterActivityLifecycleCallbacks(mLifecycleCallbacks);
        application = null;
        runningActivitiesCount = 0;
    }

    public void clearObservers(){
        // Completes the external stream for good: later changeState calls still update getState
        // but emit nothing.
        externalStreamSubject.onCompleted();
    }

    final void changeState(ApplicationState newState){
        // Shares the lock with getState, so the stored value and its emission stay consistent
        // across threads.
        synchronized (this){
            this.applicationState = newState;
            externalStreamSubject.onNext(this.applicationState);
            SLog.d(TAG, "Application state changed to %s.", applicationState);
        }
    }
}
