/*
 * Holds a client data subscription reply: the last client data id and the ClientData payload.
 * These are filled from the "clientdataid" and "data" keys, or by the public constructor, which
 * tags the reply with TYPE_CLIENT_DATA.
 */
package com.jallevo.networking.subscribe.responses;

import android.support.annotation.Nullable;

import com.jallevo.library.model.ClientData;
import com.jallevo.networking.serialization.ParameterValue;

import java.util.Locale;

public class ClientDataSubscribeResponse extends SubscribeResponse {

    @ParameterValue("clientdataid")
    private long lastClientDataId;

    @ParameterValue("data")
    private ClientData clientData;

    /**
     * Private and empty, so it leaves the id at 0 and the data null; outside this class, instances
     * come from the public constructor or reflection.
     */
    private ClientDataSubscribeResponse() {
    }

    public ClientDataSubscribeResponse(long resultCode, @Nullable String message,
                                       long lastClientDataId, ClientData clientData) {
        super(resultCode, message, TYPE_CLIENT_DATA);
        this.lastClientDataId = lastClientDataId;
        this.clientData = clientData;
    }

    public long lastClientDataId() {
        return lastClientDataId;
    }

    public ClientData clientData() {
        return clientData;
    }

    @Override
    public String toString() {
        // For an id of 42 this prints "Last client data Id:42 | Data:" followed by the ClientData
        // text. Locale.US keeps the number in ASCII digits.
        return String.format(Locale.US, "Last client data Id:%d | Data:%s",
                lastClientDataId, clientData.toString());
    }
}
