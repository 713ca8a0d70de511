/*
 * Routes an error to one of two subclass hooks. When the throwable or its direct cause is an
 * UnknownHostException, SocketTimeoutException or SSLHandshakeException, onHandleNoNetworkError is
 * tried first. Anything it does not handle, shown by a false return, falls through to
 * onHandleGeneralError. The shorter onError overloads fill in DEFAULT_ERROR_CODE and an empty
 * argument map.
 */
package com.jallevo.library.utils;

import android.support.annotation.NonNull;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.Map;

import javax.net.ssl.SSLHandshakeException;

public abstract class ErrorAdapter<T> {
    /**
     * Integer.MIN_VALUE marks that no error code was passed.
     */
    protected final static int DEFAULT_ERROR_CODE = Integer.MIN_VALUE;

    protected abstract boolean onHandleGeneralError(@NonNull T caller, @NonNull Throwable e, int errorCode, @NonNull Map<String, Object> args);

    protected abstract boolean onHandleNoNetworkError(@NonNull T caller, @NonNull Throwable e, @NonNull Map<String, Object> args);

    public final void onError(@NonNull T caller, @NonNull Throwable e, int errorCode, @NonNull Map<String, Object> args) {
        boolean handled = false;

        // For example, an IOException whose cause is a SocketTimeoutException counts as a network
        // error here.
        if (isNetworkError(e) || (e.getCause() != null && isNetworkError(e.getCause()) )) {
            handled = onHandleNoNetworkError(caller, e, args);
        }

        if (!handled) {
            // Also reached for network errors when onHandleNoNetworkError returns false.
            onHandleGeneralError(caller, e, errorCode, args);
        }
    }

    public final void onError(@NonNull T caller, @NonNull Throwable e, @NonNull Map<String, Object> args){
        onError(caller, e, DEFAULT_ERROR_CODE, args);
    }

    public final void onError(@NonNull T caller, @NonNull Throwable e) {
        onError(caller, e, Collections.<String, Object>emptyMap());
    }

    private boolean isNetworkError(Throwable e){
        return (e instanceof UnknownHostException) || (e instanceof SocketTimeoutException)
                || (e instanceof SSLHandshakeException);
    }
}
