/*
 * Holds only the numeric result read from the "result" key of a folder copy.
 */
package com.jallevo.networking.response;

import com.jallevo.networking.serialization.ParameterValue;

public class CopyFolderResponse {

    @ParameterValue("result") private int result;

    public int getResult() {
        return result;
    }
}
