/*
 * Builds and sends the changepassword command and turns its response into a token. doQuery fills
 * the command arguments and returns the raw response, or null when the connection or send throws;
 * parseResponse wraps it in PCChangepassBinaryParser and returns the token, or null after handing
 * errors to the parser.
 */
package com.jallevo.library.networking.task.changepassword;

import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.library.networking.api.PCloudApiFactory;
import com.jallevo.library.utils.SLog;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PCChangepassSetup {

    /**
     * Always asks for the timestamp time format by passing true.
     */
    public Object doQuery(String auth, String oldpass, String newpass, String deviceInfo) {
        return this.doQuery(auth, oldpass, newpass, deviceInfo, true);
    }

    public Object doQuery(String auth, String oldpass, String newpass,
                             String deviceInfo, boolean unixTimeStamp) throws IllegalArgumentException {
        PCloudAPI conn;
        Hashtable<String, Object> cmdArgs;
        Object response = null;
        try {
            conn = PCloudApiFactory.makeApiConnection();

            cmdArgs = new Hashtable<String, Object>();
            cmdArgs.put("auth", auth);
            cmdArgs.put("oldpassword", oldpass);
            cmdArgs.put("newpassword", newpass);
            cmdArgs.put("device", deviceInfo);
            // getauth is set to 1; parseResponse later reads a token from this command's response.
            cmdArgs.put("getauth", 1);
            if (unixTimeStamp)
                cmdArgs.put("timeformat", "timestamp");

            response = conn.sendCommand("changepassword", cmdArgs);

        } catch (UnknownHostException ex) {
            Logger.getLogger(PCChangepassSetup.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(PCChangepassSetup.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalArgumentException e) {
            SLog.e("PCChangepassSetup Setup", e.getMessage());
        }

        return response;
    }

    public String parseResponse(Object response) {
        PCChangepassBinaryParser parser = new PCChangepassBinaryParser(response);

        String token = null;
        if (!parser.isQuerySuccesfull()) {
            parser.handleError();
        } else token = parser.fetchToken();

        return token;
    }
}
