/*
 * Sends one subscribe command over PCloudAPI, asking for diffs, client data and notifications from
 * the given ids onward, and parses the reply into a SubscribeResponse. The thumbnail size string
 * is worked out once in the constructor and reused on each query.
 */
package com.jallevo.library.networking.subscribe;

import com.jallevo.library.networking.api.ApiException;
import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.library.networking.parser.ErrorHandler;
import com.jallevo.library.utils.SLog;

import java.io.IOException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class SubscribeSetup {

    public static final String TAG = SubscribeSetup.class.getSimpleName();

    /**
     * Sent as difflimit on every query.
     */
    private static final int DIFF_LIMIT = 20000;

    private final PCloudAPI api;
    private final String thumbDimensions;
    private final ErrorHandler errorHandler;


    public SubscribeSetup(PCloudAPI api, int maxThumbSize, ErrorHandler errorHandler){
        this.api = api;
        this.errorHandler = errorHandler;
        thumbDimensions = getThumbSizeString(maxThumbSize, maxThumbSize);
    }


    /**
     * Throws IOException without sending anything when the API is not connected. Parse failures
     * from missing fields come out as ApiException with code 9001, and an ApiException for a
     * failed reply passes through unchanged.
     */
    public SubscribeResponse doSubscribeQuery(String token, long diffId, long notificationId, long clientDataId) throws IllegalArgumentException, IOException, ApiException{

        Map<String, Object> pars = new HashMap<String, Object>();
        pars.put("auth", token);
        pars.put("subscribefor", "diff,clientdata,notifications");
        pars.put("diffid", diffId);
        pars.put("difflimit", DIFF_LIMIT);
        pars.put("notificationid", notificationId);
        pars.put("clientdataid", clientDataId);
        pars.put("notificationthumbsize", thumbDimensions);
        pars.put("timeformat", "timestamp");
        pars.put("iconformat", "id");
        long s1 = System.currentTimeMillis();
        if(api.isConnected()) {
            // The reply is cast to Hashtable because that is the form fromRawResponse takes.
            Hashtable<String, Object> response = (Hashtable<String, Object>) api.sendCommand("subscribe", pars);
            SLog.i(TAG, "API response took " + (System.currentTimeMillis() - s1));
            s1 = System.currentTimeMillis();
            SubscribeResponse subscribeResponse;
            try {
                subscribeResponse = SubscribeResponse.fromRawResponse(response, errorHandler);
                SLog.i(TAG, "parse from raw took " + (System.currentTimeMillis() - s1));
                return subscribeResponse;
            } catch (NoSuchFieldException ex) {
                ex.printStackTrace();
                throw new ApiException(9001, "Error while parsing subscribe response");
            }
        } else {
            throw new IOException("PCloudAPI not connected to backend");
        }
    }


    public static String getThumbSizeString(int width, int height) {
        return roundToNearestMultipleOf(width, 4) + "x" + roundToNearestMultipleOf(height, 4);
    }


    /**
     * Math.round rounds halves up, so 130 gives 32.5, which rounds to 33 and becomes 132, and a
     * maximum thumb size of 130 yields "132x132"; 129 gives 32.25, which becomes 128.
     */
    private static int roundToNearestMultipleOf(int number, int multipleOf) {
        return Math.round(number / (float) multipleOf) * multipleOf;
    }

}
