/*
 * Pairs an operation target with an optional error and a numeric state, which the constructor
 * derives once from that error.
 */
package com.jallevo.file;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jallevo.library.constants.ErrorCodes;
import com.jallevo.library.networking.api.ApiException;

public class FileOperationResult<T> {

    /**
     * Only STATE_OK means success; the other constants are the error states the constructor can
     * assign.
     */
    public static final int
            STATE_OK = 0,

            // server errors
            ERROR_ENTRY_NOT_FOUND = 404,
            ERROR_UNSUFFICIENT_PERMISSIONS = 300,
            ERROR_UNKNOWN = 500;


    private T target;
    private Throwable error;
    private int state;

    public FileOperationResult(@NonNull T target){
        this(target,null);
    }

    public FileOperationResult(@NonNull T target, @Nullable Throwable error){
        this.target = target;
        this.error = error;

        // With no error the state is STATE_OK. An ApiException carrying ErrorCodes.FILE_NOT_FOUND
        // gives ERROR_ENTRY_NOT_FOUND (404), and one carrying ACCESS_DENIED_NO_PERMISSION gives
        // ERROR_UNSUFFICIENT_PERMISSIONS (300). Any other code, or any other Throwable such as an
        // IOException, gives ERROR_UNKNOWN (500).
        if(error != null){
            if(error instanceof ApiException){
                switch (((ApiException) error).getErrorCode()){
                    case ErrorCodes.ACCESS_DENIED_NO_PERMISSION:
                        this.state = ERROR_UNSUFFICIENT_PERMISSIONS;
                        break;
                    case ErrorCodes.FILE_NOT_FOUND:
                        this.state = ERROR_ENTRY_NOT_FOUND;
                        break;
                    default:
                        this.state = ERROR_UNKNOWN;
                        break;
                }
            } else {
                this.state = ERROR_UNKNOWN;
            }
        } else {
            this.state = STATE_OK;
        }
    }

    /**
     * Returns the original Throwable, so callers can see details that state() collapses into one
     * number.
     */
    @Nullable
    public Throwable error() {
        return error;
    }

    @NonNull
    public T target(){
        return target;
    }

    public int state(){
        return state;
    }
}
