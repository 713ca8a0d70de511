/*
 * Adds to the base result the Metadata read from the "metadata" key; metadata() returns null when
 * none was set.
 */
package com.jallevo.networking.response;

import com.jallevo.library.model.Metadata;
import com.jallevo.networking.api.ApiResponse;
import com.jallevo.networking.serialization.ParameterValue;

public class FileApiResponse extends ApiResponse {

    @ParameterValue("metadata") private Metadata metadata;

    public Metadata metadata(){
        return metadata;
    }

}
