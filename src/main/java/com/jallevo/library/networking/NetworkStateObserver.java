/*
 * Tracks the device's connection kind (none, WiFi or mobile) and passes each change to two
 * channels: registered callbacks and an Rx stream. setCurrentState is the one writer. Under the
 * object's lock it swaps the int state and a NetworkState pair holding the previous and new
 * values. It then emits that pair on a serialized PublishSubject and calls every callback with the
 * old and new ints. Readers use the volatile fields without locking, so the query methods see the
 * most recently written value.
 */
package com.jallevo.library.networking;

import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

public class NetworkStateObserver {

    public static final int NONE = 0;
    public static final int WIFI = 1;
    public static final int MOBILE = 2;
    private static final String TAG = NetworkStateObserver.class.getSimpleName();
    /**
     * CopyOnWriteArrayList lets notifyStateChanged iterate over a snapshot while other threads add
     * or remove callbacks.
     */
    private List<Callback> callbacks = new CopyOnWriteArrayList<>();
    private volatile @ConnectionState int currentState = NONE;
    private volatile NetworkState state = new NetworkState(NONE, NONE);
    /**
     * toSerialized orders concurrent onNext calls so subscribers never receive two values at once.
     * A PublishSubject only emits to subscribers present at that moment, so a new subscriber
     * should read currentState() for the value it missed.
     */
    private Subject<NetworkState, NetworkState> stateSubject = PublishSubject.<NetworkState>create().toSerialized();

    public boolean isConnected() {
        return isWifiConnection() || isMobileConnection();
    }

    public boolean isWifiConnection() {
        return currentState == WIFI;
    }

    public boolean isMobileConnection() {
        return currentState == MOBILE;
    }

    /**
     * A callback equal to one already registered is not added again, so it is notified once per
     * change.
     */
    public final void addCallback(Callback callback) {
        if (!callbacks.contains(callback))
            callbacks.add(callback);
    }

    public void removeCallback(Callback callback) {
        callbacks.remove(callback);
    }

    /**
     * Example: from WIFI, setCurrentState(NONE) stores NetworkState(WIFI, NONE) and calls
     * callbacks with (1, 0). Setting the same state again still emits and notifies. Emission and
     * callbacks run outside the lock, so a slow callback does not hold up other writers, but
     * changes from two threads may reach listeners in either order.
     */
    public void setCurrentState(@ConnectionState int newState) {
        int oldState;
        NetworkState newNetworkState;
        synchronized (this) {
            oldState = currentState;
            currentState = newState;
            newNetworkState = new NetworkState(oldState, newState);
            state = newNetworkState;
        }
        stateSubject.onNext(newNetworkState);
        notifyStateChanged(oldState, newState);
    }

    public @ConnectionState
    int getCurrentState() {
        return currentState;
    }

    @NonNull
    public NetworkState currentState() {
        return state;
    }

    public Observable<NetworkState> getStateObservable() {
        // onBackpressureBuffer keeps values for slow subscribers rather than failing them.
        // distinctUntilChanged skips a value that equals the one just emitted to that subscriber,
        // unlike the callbacks, which see repeats.
        return stateSubject.asObservable().onBackpressureBuffer().distinctUntilChanged();
    }

    private void notifyStateChanged(@ConnectionState int oldState, @ConnectionState int newState) {
        Log.d(TAG, "Network state changed: oldState: " + logStringForState(oldState) + ", new state: " + logStringForState(newState));
        if (!callbacks.isEmpty()) {
            for (Callback callback : callbacks) {
                callback.onConnectionChanged(oldState, newState);
            }
        }
    }

    /**
     * Used only for the debug log; any value outside the three constants falls to the default
     * text.
     */
    private String logStringForState(int state) {
        String result;
        switch (state) {
            case NONE:
                result = "None";
                break;
            case WIFI:
                result = "WiFi";
                break;
            case MOBILE:
                result = "Mobile";
                break;
            default:
                result = "Unknown connection state, this should not happen!";
                break;
        }
        return result;
    }

    public interface Callback {
        void onConnectionChanged(@ConnectionState int oldState, @ConnectionState int newState);
    }

    @IntDef({NONE, WIFI, MOBILE})
    public @interface ConnectionState {
    }

}
