/*
 * Chains several error adapters into one: for each kind of error it asks its handlers in
 * constructor order and stops at the first that returns true, returning false when none does or
 * when the list is empty. The handlers accept the view type or any supertype of it, so general
 * adapters can be mixed with view-specific ones.
 */
package com.jallevo.library.utils;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class CompositePresenterErrorHandler<ViewType> extends ErrorAdapter<ViewType>{

    private List<ErrorAdapter<? super ViewType>> errorHandlers;

    @SafeVarargs
    public CompositePresenterErrorHandler(ErrorAdapter<? super ViewType>... errorHandlers){
        this.errorHandlers = new ArrayList<>(errorHandlers.length);
        // Arrays.asList gives a fixed-size list backed by the varargs array, so the handler order
        // is exactly the argument order.
        this.errorHandlers = Arrays.asList(errorHandlers);
    }

    @Override
    protected boolean onHandleNoNetworkError(@NonNull ViewType view, @NonNull Throwable error, @NonNull Map<String, Object> args){

        for(ErrorAdapter<? super ViewType> errorHandler : errorHandlers){
            if(errorHandler.onHandleNoNetworkError(view, error, args)){
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onHandleGeneralError(@NonNull ViewType view, @NonNull Throwable error, int errorCode, @NonNull Map<String, Object> args){
        for(ErrorAdapter<? super ViewType> errorHandler : errorHandlers){
            if(errorHandler.onHandleGeneralError(view, error, errorCode, args)){
                return true;
            }
        }
        return false;
    }

}
