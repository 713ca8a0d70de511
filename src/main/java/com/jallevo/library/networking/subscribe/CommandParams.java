/*
 * Mutable builder for subscribe command parameters: each setter stores one key in a HashMap, and
 * getAsMap returns that same map, so setter calls made later also change a map already handed out.
 */
package com.jallevo.library.networking.subscribe;

import java.util.HashMap;

public class CommandParams {
    private HashMap<String, Object> params;

    public CommandParams() {
        params = new HashMap<String, Object>();
    }

    public void setToken(String token) {
        params.put("auth", token);
    }

    public void setSubscribeFor() {
        params.put("subscribefor", "diff,notifications");
    }

    public void setDiffID(long diffID) {
        params.put("diffid", diffID);
    }

    public void setNotificationID(long notificationID) {
        params.put("notificationid", notificationID);
    }

    public void setTimeStamp(Boolean timeStamp) {
        // Passing false adds nothing and leaves any earlier timeformat entry in place; a null
        // Boolean throws NullPointerException when unboxed.
        if(timeStamp) {
            params.put("timeformat", "timestamp");
        }
    }

    public void setIconFormat(String format) {
        params.put("iconformat", format);
    }

    public void setDiffLimit(int limit) {
        params.put("difflimit", limit);
    }

    public void setThumbSize(String thumbsize) {
        params.put("notificationthumbsize", thumbsize);
    }

    public HashMap<String, Object> getAsMap() {
        return params;
    }
}
