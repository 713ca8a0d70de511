/*
 * Pulls the latest client data id and the client data map out of a response, delegating the map to
 * the injected ClientDataParser.
 */
package com.jallevo.library.networking.parser;

import com.jallevo.library.networking.api.PCloudAPI;

import java.util.Map;

public class ClientDataSubscriptionParser {

    private final ClientDataParser clientDataParser;

    public ClientDataSubscriptionParser(ClientDataParser clientDataParser){
        this.clientDataParser = clientDataParser;
    }

    public long getLastClientDataId(Map<String, Object> response) throws NoSuchFieldException {
        return (long) PCloudAPI.getValue(response, "clientdataid", Long.class);
    }

    /**
     * Returns the map exactly as ClientDataParser produces it, and its NoSuchFieldException
     * propagates unchanged.
     */
    public Map<String, String> getClientData(Map<String, Object> response) throws NoSuchFieldException {
        return clientDataParser.parseClientData(response);
    }
}
