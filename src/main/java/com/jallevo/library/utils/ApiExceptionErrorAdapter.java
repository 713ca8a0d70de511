/*
 * Narrows error handling to API failures: the no-network hook always declines, and the general
 * hook passes an error to onHandleApiError only when it is an ApiException.
 */
package com.jallevo.library.utils;

import android.support.annotation.NonNull;

import com.jallevo.library.networking.api.ApiException;

import java.util.Map;

public abstract class ApiExceptionErrorAdapter<T> extends ErrorAdapter<T>{

    @Override
    protected boolean onHandleNoNetworkError(@NonNull T view, @NonNull Throwable error, @NonNull Map<String, Object> args){
        // Returning false leaves no-network errors to another handler, such as a later one in
        // CompositePresenterErrorHandler.
        return false;
    }

    @Override
    protected boolean onHandleGeneralError(@NonNull T view, @NonNull Throwable error, int errorCode, @NonNull Map<String, Object> args){
        return error instanceof ApiException && onHandleApiError(view, (ApiException) error, errorCode, args);
    }

    protected abstract boolean onHandleApiError(@NonNull T view, @NonNull ApiException exception, int errorCode, @NonNull Map<String, Object> args);
}
