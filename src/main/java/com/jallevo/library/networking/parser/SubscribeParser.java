/*
 * Parses responses to the subscribe request. The inherited parser state is set up by the
 * constructor, while parseType works on whatever map it is given and reports which stream the
 * response came from.
 */
package com.jallevo.library.networking.parser;

import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.library.networking.subscribe.SubscribeResponse;

import java.util.Map;

/**
 * Parser for the subscribe request.
 */
public class SubscribeParser extends BaseBinaryParser {

    private static final String FROM = "from";
    public static final String FROM_DIFF = "diff";
    public static final String FROM_NOTIFICATIONS = "notifications";
    public static final String FROM_CLIENTDATA = "clientdata";


    public SubscribeParser(Map<String, Object> resp, ErrorHandler errorHandler) {
        super(resp, errorHandler);
    }

    /**
     * Maps the "from" field to a SubscribeResponse.Type using exact, case-sensitive matches:
     * "diff" gives Diff, "notifications" gives Notifications, and "clientdata" gives ClientData.
     */
    public SubscribeResponse.Type parseType (Map<String, Object> resp) throws NoSuchFieldException{
        String from = PCloudAPI.getValue(resp, FROM, String.class);
        SubscribeResponse.Type type;
        if (from.equals(FROM_DIFF)) {
            type = SubscribeResponse.Type.Diff;
        } else if (from.equals(FROM_NOTIFICATIONS)) {
            type = SubscribeResponse.Type.Notifications;
        }else if (from.equals(FROM_CLIENTDATA)) {
            type = SubscribeResponse.Type.ClientData;
        } else {
            // Any other value is reported as a NoSuchFieldException, with the unexpected value in
            // the message.
            throw new NoSuchFieldException("Unexpected value for \"from\": " + from);
        }
        return type;
    }
}
