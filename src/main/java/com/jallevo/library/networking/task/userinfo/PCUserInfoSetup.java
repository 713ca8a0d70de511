package com.jallevo.library.networking.task.userinfo;

import com.jallevo.library.model.PCUser;
import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.library.networking.api.PCloudApiFactory;
import com.jallevo.library.networking.parser.PCUserInfoBinaryParser;
import com.jallevo.library.utils.SLog;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Hashtable;
import java.util.Map;

/**
 * Class that has logic for user info query to the pCloud API.
 *
 * @see PCUser
 */

public class PCUserInfoSetup {

    /**
     * Performs a requests to pCloud API.
     *
     * @param auth - an token obtained after a successful authentication of the user
     * @return the parsed response map, or null if the request failed.
     */
    public Object doUserInfoQuery(String auth) throws IllegalArgumentException {
        // Asks for dates as timestamps by default.
        return doUserInfoQuery(auth, true);
    }

    /**
     * Performs a requests to pCloud API.
     *
     * @param auth - an token obtained after a successful authentication of the user
     * @param withTimestamps - flag indicating if the dates will be returned as timestamps
     * @return the parsed response map, or null if the request failed.
     */
    public Object doUserInfoQuery(String auth, boolean withTimestamps) throws IllegalArgumentException {
        // Stays null on any caught failure. Network errors and IllegalArgumentException are logged
        // and swallowed, so callers must treat null as a failed request.
        Map<String, Object> response = null;
        try {
            PCloudAPI conn = PCloudApiFactory.makeApiConnection();

            Hashtable<String, Object> params = new Hashtable<>();
            params.put("auth", auth);
            // The timeformat parameter is sent only when timestamps are wanted; otherwise the
            // server's default date format applies.
            if(withTimestamps) params.put("timeformat", "timestamp");
            response = conn.sendCommand("userinfo", params);
        } catch (UnknownHostException e) {
            SLog.e("UserInfoResponse setup", e.getMessage());
        } catch (IOException e) {
            SLog.e("UserInfoResponse setup", e.getMessage());
        } catch (IllegalArgumentException e) {
            SLog.e("UserInfoResponse setup", e.getMessage());
        }
        return response;
    }

    /**
     * Parses a binary data.
     *
     * @param response - a binary data request
     * @return a newly constructed user object, or null if the query was not successful.
     */
    public PCUser parseResponse(Object response) {
        PCUserInfoBinaryParser parser = new PCUserInfoBinaryParser(response);
        PCUser loggedUser;
        // On an unsuccessful query the parser handles the error itself and this method returns
        // null, so callers get no error details.
        if (!parser.isQuerySuccesfull()) {
            parser.handleError();
            loggedUser = null;
        } else {
            loggedUser = PCUser.parseUser(response);
            SLog.d("UserInfoResponse setup", loggedUser.email);
        }
        return loggedUser;
    }

}
