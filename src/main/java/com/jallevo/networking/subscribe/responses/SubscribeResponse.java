/*
 * Base of all subscription replies, adding to ApiResponse a source type read from the "from" key.
 * The type constants are the values that subclasses pass as that source.
 */
package com.jallevo.networking.subscribe.responses;

import com.jallevo.networking.api.ApiResponse;
import com.jallevo.networking.serialization.ParameterValue;

public class SubscribeResponse extends ApiResponse {

    public static final int ERROR_TIMEOUT_REACHED = 6002;

    public static final String TYPE_DIFF = "diff";
    public static final String TYPE_CLIENT_DATA = "clientdata";
    public static final String TYPE_NOTIFICATIONS = "notifications";

    /**
     * Stores the from value; it is null when unset and for error replies.
     */
    @ParameterValue("from")
    private String type;

    protected SubscribeResponse() {
    }

    public SubscribeResponse(long resultCode, String message, String from) {
        super(resultCode, message);
        this.type = from;
    }

    public String type() {
        return type;
    }

    @Override
    public String toString() {
        // Prints "EMPTY" when the type is null, otherwise the type itself, for example "diff".
        return type == null ? "EMPTY" : type;
    }
}
