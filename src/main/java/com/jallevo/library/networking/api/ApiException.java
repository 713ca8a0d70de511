/*
 * Exception carrying a numeric API result code along with the server's message. It can be built
 * from an ApiResponse, from a raw result map, or from a code with an optional message. toString
 * prints both, for example 5 - "x". Without a message, getMessage is null, so the output reads 5 -
 * "null".
 */
package com.jallevo.library.networking.api;

import android.support.annotation.NonNull;

import com.jallevo.networking.api.ApiResponse;

import java.util.Locale;
import java.util.Map;

public class ApiException extends java.lang.Exception {

    private int errorCode;
    private static final long serialVersionUID = -9083706573058181168L;

    public static ApiException fromResponse(@NonNull ApiResponse response) {
        return new ApiException(response.resultCode(),response.message());
    }

    public ApiException(long errorCode, String detailMessage) {
        // The narrowing cast keeps only the low 32 bits, so codes outside the int range change
        // value.
        this((int) errorCode, detailMessage);
    }

    public ApiException(int errorCode, String detailMessage) {
        super(detailMessage);
        this.errorCode = errorCode;
    }


    /**
     * Same as the (int, String) constructor with the arguments swapped.
     */
    public ApiException(String detailMessage, int errorCode) {
        this(errorCode, detailMessage);
    }

    public ApiException(int errorCode) {
        this.errorCode = errorCode;
    }

    public static ApiException fromBinapiResponse(Map<String, Object> errorTable) {
        String message = (String) errorTable.get("error");
        // errorTable must hold result as a Long: another boxed type throws ClassCastException, and
        // a missing entry throws NullPointerException on longValue. A missing error entry just
        // gives a null message.
        int errorCode = (int) ((Long) errorTable.get("result")).longValue();
        return new ApiException(errorCode,message);
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "%d - \"%s\"", errorCode, getMessage());
    }
}
