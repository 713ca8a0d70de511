/*
 * Gives map-based adapters shared readers for the "result" code as a long and the "error" message
 * as a string, so each subclass decodes them alike.
 */
package com.jallevo.networking.serialization;

import com.jallevo.library.networking.api.PCloudAPI;

import java.util.Map;

public abstract class BaseBinaryTypeAdapter<T> implements BinaryTypeAdapter<T> {

    protected String deserializeErrorMessage(Map<String, Object> data){
        return PCloudAPI.resultOptString(data, "error");
    }

    protected long deserializeResultCode(Map<String, Object> data){
        return PCloudAPI.resultOptLong(data, "result");
    }

}
