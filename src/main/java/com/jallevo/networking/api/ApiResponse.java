package com.jallevo.networking.api;

import com.jallevo.networking.serialization.ParameterValue;

/**
 * The part every API result has: the "result" code (0 on success) and, on failure, the "error"
 * message.
 */
public class ApiResponse {

    @ParameterValue("result")
    private long resultCode;

    @ParameterValue("error")
    private String message;

    protected ApiResponse() {
    }

    public ApiResponse(long resultCode, String message) {
        this.resultCode = resultCode;
        this.message = message;
    }

    public long resultCode() {
        return resultCode;
    }

    public String message() {
        return message;
    }

    public boolean isSuccessful() {
        return resultCode == 0;
    }

    @Override
    public String toString() {
        return isSuccessful() ? "Result: 0" : "Result: " + resultCode + " - " + message;
    }
}
