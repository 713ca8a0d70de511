/*
 * Error adapter for views that can display errors: each error is shown on the view and reported as
 * handled.
 */
package com.jallevo.library.utils;

import android.support.annotation.NonNull;

import com.jallevo.base.views.ErrorDisplayView;

import java.util.Map;

public class DefaultErrorAdapter<T extends ErrorDisplayView> extends ErrorAdapter<T>{

    @Override
    protected boolean onHandleNoNetworkError(@NonNull T view, @NonNull Throwable error, @NonNull Map<String, Object> args){
        // No-network errors are always shown with code 2.
        view.displayError(2, args);
        return true;
    }

    @Override
    protected boolean onHandleGeneralError(@NonNull T view, @NonNull Throwable error, int errorCode, @NonNull Map<String, Object> args){
        // Integer.MIN_VALUE becomes code 1; any other code passes through, so 404 is shown as 404.
        view.displayError(errorCode == Integer.MIN_VALUE ? 1 : errorCode , args);
        return true;
    }
}
