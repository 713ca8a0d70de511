/*
 * Reads a response's data entry as a string map; the unchecked double cast means non-string values
 * fail only when read.
 */
package com.jallevo.library.networking.parser;

import android.support.annotation.NonNull;

import com.jallevo.library.networking.api.PCloudAPI;

import java.util.Map;

public class ClientDataParser {

    @NonNull
    public Map<String, String> parseClientData(Map<String, Object> response) throws NoSuchFieldException {
        return (Map<String, String>) (Map) PCloudAPI.getMap(response, "data");
    }
}
