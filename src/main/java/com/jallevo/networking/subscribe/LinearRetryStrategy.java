/*
 * Retries only network errors while the device is connected, at most five times, with a delay that
 * grows linearly with the retry count.
 */
package com.jallevo.networking.subscribe;

import android.support.annotation.NonNull;

import com.jallevo.library.networking.NetworkStateObserver;
import com.jallevo.library.utils.IOUtils;

import javax.inject.Inject;

public class LinearRetryStrategy implements RetryStrategy {

    private static final int MAX_RETRIES=5;
    private static final int INITIAL_DELAY = 5;

    private NetworkStateObserver networkStateObserver;

    @Inject
    public LinearRetryStrategy(NetworkStateObserver networkStateObserver) {
        this.networkStateObserver = networkStateObserver;
    }

    @Override
    public boolean shouldRetry(@NonNull Throwable error, int retryCount) {
        // Counts 0 to 4 may retry, and count 5 stops.
        return (retryCount < MAX_RETRIES)
                && IOUtils.isNetworkError(error)
                && networkStateObserver.isConnected();
    }

    @Override
    public long retryAfter(@NonNull Throwable error, int retryCount) {
        // Count 0 waits 5, count 1 waits 10, and count 4 waits 25, in whatever unit the caller
        // applies.
        return INITIAL_DELAY + (retryCount * INITIAL_DELAY);
    }

}
