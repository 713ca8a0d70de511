/*
 * Holds an API result code and optional error text; success is decided by the code alone.
 */
package com.jallevo.library.networking;

import android.support.annotation.Nullable;

/**
 * Base API response with a result code and an optional error message.
 */
public class BaseResponse {
    private final int result;
    @Nullable
    private final String error;

    public BaseResponse(int result){
        this.result = result;
        this.error = null;
    }

    public BaseResponse(int result, @Nullable String error){
        this.result = result;
        this.error = error;
    }

    public int getResult() {
        return result;
    }

    @Nullable
    public String getError() {
        return error;
    }

    public boolean isSuccessful(){
        return isSuccessful(result);
    }

    /**
     * Only 0 counts as success: a code of 1 returns false even when error is null.
     */
    public static boolean isSuccessful(int resultCode){
        return resultCode == 0;
    }
}
