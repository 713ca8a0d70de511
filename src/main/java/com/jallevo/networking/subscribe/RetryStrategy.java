/*
 * Contract for deciding, from a failure and its attempt number, whether to retry and after how
 * long.
 */
package com.jallevo.networking.subscribe;

import android.support.annotation.NonNull;

interface RetryStrategy {

    long retryAfter(@NonNull Throwable throwable, int attempt);

    boolean shouldRetry(@NonNull Throwable throwable, int attempt);

}
