/*
 * Turns a raw subscribe reply into a typed result holding one of three payloads: diff entries,
 * notifications or client data key-value pairs. fromRawResponse first checks for success through
 * SubscribeParser, then picks a parser by the reply type and passes its output to the matching
 * factory. Each factory fills only its own id and payload and sets the type, so the other groups
 * keep their defaults of 0 and null; callers read getType before choosing which getters to use.
 */
package com.jallevo.library.networking.subscribe;

import com.jallevo.library.model.PCDiffEntry;
import com.jallevo.library.model.PCNotification;
import com.jallevo.library.networking.api.ApiException;
import com.jallevo.library.networking.parser.ClientDataParser;
import com.jallevo.library.networking.parser.ClientDataSubscriptionParser;
import com.jallevo.library.networking.parser.ErrorHandler;
import com.jallevo.library.networking.parser.NotificationParser;
import com.jallevo.library.networking.parser.PCAllDiffBinaryParser;
import com.jallevo.library.networking.parser.SubscribeParser;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class SubscribeResponse {

    private static final String TAG = SubscribeResponse.class.getSimpleName();

    /**
     * Selects which id and payload pair of a response is filled; fromRawResponse treats any type
     * other than Diff or Notifications as ClientData.
     */
    public enum Type {
        Diff,
        Notifications, ClientData
    }


    private Type type;


    /**
     * Last diff id of the parsed chunk, paired with diffs; it stays 0 for responses of other
     * types.
     */
    private long diffId;
    private List<PCDiffEntry> diffs;

    private long notificationId;
    private List<PCNotification> notifications;

    private long clientDataId;
    private Map<String, String> clientData;


    /**
     * On a failed query, handleError runs first and then an ApiException built from the raw reply
     * is thrown. NoSuchFieldException from the parsers goes to the caller, and SubscribeSetup
     * turns it into an ApiException.
     */
    public static SubscribeResponse fromRawResponse(Hashtable<String, Object> rawResponse, ErrorHandler errorHandler) throws ApiException, NoSuchFieldException {
        SubscribeParser subscribeParser = new SubscribeParser(rawResponse, errorHandler);
        if(!subscribeParser.isQuerySuccesfull()){
            subscribeParser.handleError();
            throw ApiException.fromBinapiResponse(rawResponse);
        }
        SubscribeResponse response;
        // Any parsed type other than Diff or Notifications, null included, falls through to the
        // client data branch.
        Type type = subscribeParser.parseType(rawResponse);
        if(type == Type.Diff){
            PCAllDiffBinaryParser binaryParser = new PCAllDiffBinaryParser(rawResponse, errorHandler);
            // The diff parser reads both the entries and the last diff id from the same raw reply
            // given to its constructor.
            response = forDiffs(binaryParser.parseDiff(), binaryParser.getLastDiff());

        } else if (type == Type.Notifications){
            NotificationParser notificationParser = new NotificationParser();
            response = forNotifications(notificationParser.parseNotifications(rawResponse), notificationParser.parseLastNotificationId(rawResponse));
        } else {
            ClientDataSubscriptionParser parser = new ClientDataSubscriptionParser(new ClientDataParser());
            response = forClientData(parser.getClientData(rawResponse), parser.getLastClientDataId(rawResponse));

        }
        return response;
    }

    /**
     * The factories store the given list or map as the field value and never copy it.
     */
    public static SubscribeResponse forNotifications(List<PCNotification> notifications, long lastNotificationId){
        SubscribeResponse response = new SubscribeResponse();
        response.notifications = notifications;
        response.notificationId = lastNotificationId;
        response.type = Type.Notifications;
        return response;
    }

    public static SubscribeResponse forDiffs(List<PCDiffEntry> diffs, long lastDiffId){
        SubscribeResponse response = new SubscribeResponse();
        response.diffs = diffs;
        response.diffId = lastDiffId;
        response.type = Type.Diff;
        return response;
    }

    public static SubscribeResponse forClientData(Map<String, String> clientData, long lastClientDataId){
        SubscribeResponse response = new SubscribeResponse();
        response.clientData = clientData;
        response.clientDataId = lastClientDataId;
        response.type = Type.ClientData;
        return response;
    }

    public Type getType(){
        return type;
    }

    public long getLastDiffId(){
        return diffId;
    }

    public long getNotificationId(){
        return notificationId;
    }

    /**
     * Getters return the stored collections themselves, and null when the response is of another
     * type.
     */
    public List<PCDiffEntry> getDiffs(){
        return diffs;
    }

    public List<PCNotification> getNotifications(){
        return notifications;
    }

    public long getClientDataId() {
        return clientDataId;
    }

    public Map<String, String> getClientData() {
        return clientData;
    }

    @Override
    public String toString() {
        return "SubscribeResponse{" +
                "type=" + type +
                ", diffId=" + diffId +
                ", diffs=" + diffs +
                ", notificationId=" + notificationId +
                ", notifications=" + notifications +
                ", clientDataId=" + clientDataId +
                ", clientData=" + clientData +
                '}';
    }
}
