/*
 * Keeps a current Endpoint that starts at the default, asks EndpointApi for the best hosts and
 * switches to the first binary API host, falling back to the default when the call fails or
 * returns no host. Lookups run on an interval, or once when the period is zero, and, when a
 * network-state observer is given, only while the latest state is connected. Some connection
 * errors move the current endpoint to the default for a penalty period, after which the last best
 * endpoint comes back; a new lookup result cancels any pending penalty. Every change of the
 * current endpoint is passed to the registered listeners, and the shared endpoint and penalty
 * state is guarded by the instance monitor.
 */
package com.jallevo.networking.endpoint;

import com.jallevo.library.networking.NetworkStateObserver;
import com.jallevo.library.networking.api.ApiException;
import com.jallevo.library.utils.Clock;
import com.jallevo.library.utils.SLog;
import com.jallevo.networking.client.Endpoint;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLException;

import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;

class BestProxyEndpointProvider implements DynamicEndpointProvider {

    /**
     * Port given to every host taken from a lookup.
     */
    private static final int DEFAULT_ENDPOINT_PORT = 443;

    private static final String TAG = "EndpointProvider";

    /**
     * Copy-on-write, so listeners can be added or removed from any thread while
     * notifyEndpointChanged is iterating.
     */
    private final List<OnEndpointChangedListener> listeners = new CopyOnWriteArrayList<>();

    private EndpointApi endpointApi;
    /**
     * Zero when the builder never sets a penalty, which makes the restore delay zero.
     */
    private long penaltyDurationMillis;
    private final Endpoint defaultEndpoint;
    /**
     * Result of the last lookup; a penalty restores this value when it ends.
     */
    private Endpoint bestEndpoint;
    private Endpoint currentEndpoint;

    /**
     * Kept so that each new lookup cancels the one still in flight.
     */
    private Subscription bestEndpointsSubscription;
    /**
     * Non-null exactly while a penalty is active.
     */
    private Subscription penaltySubscription;

    public static Builder create() {
        return new Builder();
    }

    /**
     * Lookups start inside this constructor, so every field that requestBestEndpoints reads must
     * be assigned before the subscriptions below.
     */
    private BestProxyEndpointProvider(Builder builder) {
        this.endpointApi = builder.endpointApi;
        this.penaltyDurationMillis = builder.penaltyDurationMillis;
        this.defaultEndpoint = builder.defaultEndpoint;
        this.currentEndpoint = defaultEndpoint;
        this.bestEndpoint = defaultEndpoint;

        NetworkStateObserver networkStateObserver = builder.networkStateObserver;
        Observable<Long> updateIntervalObservable;
        // With a period of 60000 ms, ticks come at 0, 60 s, 120 s and so on; onBackpressureLatest
        // keeps only the newest tick when the consumer falls behind.
        if(builder.updatePeriodMillis > 0) {
            updateIntervalObservable = Observable.interval(0, builder.updatePeriodMillis, TimeUnit.MILLISECONDS).onBackpressureLatest();
        } else {
            updateIntervalObservable = Observable.just(0L);
        }

        if(networkStateObserver != null) {
            // Lookups run on network-state emissions and on interval ticks while the latest state
            // reports a connection, beginning with the current state.
            Observable.combineLatest(networkStateObserver.getStateObservable()
                    .startWith(networkStateObserver.currentState())
                    .observeOn(Schedulers.computation()),
                    updateIntervalObservable, (networkState, tick) -> networkState.isConnected())
                    .filter(isConnected -> isConnected)
                    .forEach(updateNeeded -> requestBestEndpoints());

        } else {
            // With no observer, every tick starts a lookup whatever the connectivity.
            updateIntervalObservable.forEach((tick) -> requestBestEndpoints());
        }
    }

    @Override
    public Endpoint endpoint() {
        // Locked because lookups and penalty timers set this field from scheduler threads.
        synchronized (this) {
            return currentEndpoint;
        }
    }

    @Override
    public void endpointConnectionError(Endpoint endpoint, IOException networkException) {
        // Only unknown-host, timeout and SSL failures start a penalty; all other IOExceptions are
        // ignored here.
        if((networkException instanceof UnknownHostException)
                || (networkException instanceof SocketTimeoutException)
                || (networkException instanceof SSLException)) {
            SLog.e(TAG, "Network error on endpoint \"%s\".", networkException, endpoint);
            setPenalty(penaltyDurationMillis);
        }
    }

    private void requestBestEndpoints() {
        if(bestEndpointsSubscription != null) {
            bestEndpointsSubscription.unsubscribe();
        }
        // An unsuccessful response becomes an ApiException and ends in onErrorReturn, while a
        // successful response with no binary hosts reaches defaultIfEmpty; both cases yield the
        // default endpoint.
        bestEndpointsSubscription = endpointApi.getBestEndpoints()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .flatMap(response -> {
                    // The hosts come ranked; only the first becomes an Endpoint on port 443.
                    return response.isSuccessful() ? Observable.from(response.binaryApiHosts()).take(1)
                            .map(host -> new Endpoint(host, DEFAULT_ENDPOINT_PORT)) : Observable.error(new ApiException(response.resultCode(), response.message()));
                })
                .onErrorReturn((throwable) -> {
                    SLog.e(TAG, "Error while trying to get best endpoint.", throwable);
                    return defaultEndpoint;
                })
                .defaultIfEmpty(defaultEndpoint)
                .subscribe((bestEndpoint) -> {
                    // The penalty is removed before the new result is stored, so a pending restore
                    // cannot later overwrite this newer result with the older bestEndpoint
                    // captured when the penalty began.
                    synchronized (BestProxyEndpointProvider.this) {
                        removePenalty();
                        this.bestEndpoint = bestEndpoint;
                        setCurrentEndpoint(bestEndpoint);
                    }
                });
    }

    /**
     * Only the assignment is locked here; logging and listener calls run on the caller's thread.
     */
    final void setCurrentEndpoint(Endpoint endpoint) {
        synchronized (this) {
            currentEndpoint = endpoint;
        }
        SLog.d(TAG, "Changing current endpoint to \"%s\".", endpoint);
        notifyEndpointChanged(endpoint);
    }

    private synchronized boolean isInPenalty() {
        return penaltySubscription != null;
    }

    /**
     * Called when a lookup result arrives and, through doAfterTerminate, when a penalty's timer
     * completes.
     */
    final synchronized void removePenalty() {
        if(penaltySubscription != null) {
            penaltySubscription.unsubscribe();
            penaltySubscription = null;
        }
    }

    private synchronized void setPenalty(long durationMillis) {
        // When the current endpoint is already the default, nothing happens. A second error during
        // an active penalty does not extend it.
        if(!isInPenalty() && !defaultEndpoint.equals(currentEndpoint)) {
            setCurrentEndpoint(defaultEndpoint);
            // bestEndpoint is captured now: after durationMillis it becomes current again, and the
            // penalty is then cleared.
            penaltySubscription = Observable.just(bestEndpoint).delay(durationMillis, TimeUnit.MILLISECONDS)
                    .doAfterTerminate(this::removePenalty)
                    .subscribe(this::setCurrentEndpoint);
        }
    }

    private void notifyEndpointChanged(Endpoint endpoint) {
        for(OnEndpointChangedListener l : listeners) {
            l.onEndpointChanged(endpoint);
        }
    }

    @Override
    public void addOnEndpointChangedListener(OnEndpointChangedListener listener) {
        // Null listeners are rejected so that notification never calls into null.
        if(listener == null) {
            throw new IllegalArgumentException("Provided listener cannot be null.");
        }
        listeners.add(listener);
    }

    @Override
    public void removeOnEndpointChangedListener(OnEndpointChangedListener listener) {
        if(listener == null) {
            throw new IllegalArgumentException("Provided listener cannot be null.");
        }
        listeners.remove(listener);
    }

    /**
     * defaultEndpoint starts as Endpoint.DEFAULT, and penalty and update period start at zero
     * unless they are set.
     */
    public static class Builder {

        private Endpoint defaultEndpoint;
        private EndpointApi endpointApi;
        private Clock clock;
        private NetworkStateObserver networkStateObserver;
        private long penaltyDurationMillis;
        private long updatePeriodMillis;

        private Builder() {
            this.defaultEndpoint = Endpoint.DEFAULT;
        }

        public Builder defaultEndpoint(Endpoint defaultEndpoint) {
            if(defaultEndpoint == null) {
                throw new IllegalArgumentException("Endpoint cannot be null.");
            }
            this.defaultEndpoint = defaultEndpoint;

            return this;
        }

        public Builder clock(Clock clock) {
            if(clock == null) {
                throw new IllegalArgumentException("Clock cannot be null.");
            }
            this.clock = clock;

            return this;
        }

        public Builder endpointApi(EndpointApi endpointApi) {
            if(endpointApi == null) {
                throw new IllegalArgumentException("EndpointApi cannot be null.");
            }
            this.endpointApi = endpointApi;

            return this;
        }

        public Builder networkStateObserver(NetworkStateObserver networkStateObserver) {
            if(networkStateObserver == null) {
                throw new IllegalArgumentException("NetworkStateObserver cannot be null.");
            }
            this.networkStateObserver = networkStateObserver;

            return this;
        }

        /**
         * Stored in milliseconds, so 30 with SECONDS becomes 30000; zero is allowed.
         */
        public Builder penaltyDuration(long penaltyDuration, TimeUnit timeUnit) {
            if(penaltyDuration < 0) {
                throw new IllegalArgumentException("Penalty duration cannot be a negative number.");
            }
            this.penaltyDurationMillis = timeUnit.toMillis(penaltyDuration);

            return this;
        }

        /**
         * A period of zero gives a single lookup during construction instead of a repeating
         * interval.
         */
        public Builder updatePeriodMillis(long updatePeriod, TimeUnit timeUnit) {
            if(updatePeriod < 0) {
                throw new IllegalArgumentException("Update period cannot be a negative number.");
            }
            this.updatePeriodMillis = timeUnit.toMillis(updatePeriod);

            return this;
        }

        /**
         * endpointApi and clock are required, while the network-state observer is optional.
         */
        public BestProxyEndpointProvider build() {
            if(endpointApi == null) {
                throw new IllegalStateException("EndpointApi not set.");
            }

            if(clock == null) {
                throw new IllegalStateException("Clock not set.");
            }

            return new BestProxyEndpointProvider(this);
        }
    }

}
