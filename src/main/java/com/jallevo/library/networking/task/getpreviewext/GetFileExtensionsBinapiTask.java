/*
 * Fetches the list of file extensions the server can preview by sending the "getpreviewext"
 * command over a connection from the factory, and hands a FileExtensionsResponse to the callback.
 * doRequest does the I/O and leaves decoding to parseResponse. On a zero result the response
 * carries the extension strings. Otherwise it carries the server's error text and a result code,
 * and an IOException is reported as NO_INTERNET_CONNECTION with the exception message.
 */
package com.jallevo.library.networking.task.getpreviewext;

import com.jallevo.library.constants.ErrorCodes;
import com.jallevo.library.networking.BaseResponse;
import com.jallevo.library.networking.Callback;
import com.jallevo.library.networking.api.PCApiConnector;
import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.library.networking.api.PCloudApiFactory;
import com.jallevo.library.networking.task.PCApiTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GetFileExtensionsBinapiTask extends PCApiTask<GetFileExtensionsBinapiTask.FileExtensionsResponse> {
    public GetFileExtensionsBinapiTask(PCloudApiFactory pcApiFactory, PCApiConnector apiConnector) {
        super(pcApiFactory, apiConnector);
    }

    @Override
    protected void doRequest(PCloudApiFactory pcApiFactory, Callback<FileExtensionsResponse> callback) {
        try {

            PCloudAPI apiConnection = pcApiFactory.createConnection();

            Object response = apiConnection.sendCommand("getpreviewext");

            // parseResponse runs inside the try, so an IOException it throws also reaches the
            // catch below instead of escaping doRequest.
            callback.onResponse(parseResponse(response));

        } catch (IOException e) {
            e.printStackTrace();
            callback.onResponse(new FileExtensionsResponse(ErrorCodes.NO_INTERNET_CONNECTION, e.getMessage(), "caught IOException"));
        }
    }

    protected FileExtensionsResponse parseResponse(Object response) throws IOException {
        FileExtensionsResponse fileExtensionsResponse;
        Long result = PCloudAPI.resultOptLong(response, "result");
        // Only result 0 counts as success. A response with no "result" gives null and takes the
        // error branch, where the code stays UNKNOWN; a result of 2000 would give code 2000 with
        // the server's "error" text.
        if (result != null && result == 0) {
            Object[] extensions = PCloudAPI.resultOptArray(response, "ext");
            ArrayList<String> extensionsList = new ArrayList<String>(extensions.length);
            // Each array element is cast to String, and the list keeps the server's order.
            for (Object extension : extensions) {
                extensionsList.add((String) extension);
            }
            fileExtensionsResponse = new FileExtensionsResponse(result.intValue(), extensionsList);
        } else {
            int resultCode = ErrorCodes.UNKNOWN; // used when the response carries no result code
            String errorMessage = PCloudAPI.resultOptString(response, "error");
            if (result != null)
                resultCode = result.intValue();
            fileExtensionsResponse = new FileExtensionsResponse(resultCode, errorMessage, "");
        }

        return fileExtensionsResponse;
    }

    public static class FileExtensionsResponse extends BaseResponse {
        private List<String> extensions;

        public FileExtensionsResponse(int result, List<String> extensions) {
            super(result);
            this.extensions = extensions;
        }

        /**
         * The reason argument is not stored and extensions stays null, so getExtensions returns
         * null for every error response.
         */
        public FileExtensionsResponse(int result, String error, String reason) {
            super(result, error);
        }

        public List<String> getExtensions() {
            return extensions;
        }
    }
}
