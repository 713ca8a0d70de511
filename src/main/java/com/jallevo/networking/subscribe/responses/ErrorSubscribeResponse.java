/*
 * A reply carrying only a result code and message, with no source type, since it passes null as
 * from to the parent.
 */
package com.jallevo.networking.subscribe.responses;

import com.jallevo.networking.serialization.ParameterValue;

class ErrorSubscribeResponse extends SubscribeResponse {

    @ParameterValue
    private String type;

    private ErrorSubscribeResponse() {
    }

    public ErrorSubscribeResponse(long resultCode, String message) {
        super(resultCode, message, null);
    }
}
