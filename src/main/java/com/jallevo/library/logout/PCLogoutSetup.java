/*
 * Builds and sends the logout command and judges its reply. Callers send with doLogoutQuery and
 * pass a non-null result to parseResponse.
 */
package com.jallevo.library.logout;

import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.library.networking.api.PCloudApiFactory;
import com.jallevo.library.utils.SLog;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PCLogoutSetup {

    /**
     * Defaults to asking for timestamps in the reply.
     */
    public Object doLogoutQuery(String token) {
        return doLogoutQuery(token, true);
    }

    public Object doLogoutQuery(String token,
                                boolean returnTime) throws IllegalArgumentException {
        PCloudAPI conn;
        Object response = null;
        // Host lookup and I/O failures, plus IllegalArgumentException, are logged here and leave
        // response null, so callers treat null as failure.
        try {
            conn = PCloudApiFactory.makeApiConnection();
            Hashtable<String, Object> params = new Hashtable<String, Object>();
            params.put("auth", token);
            if (returnTime) {
                params.put("timeformat", "timestamp");
            }
            response = conn.sendCommand("logout", params);
        } catch (UnknownHostException ex) {
            Logger.getLogger(PCLogoutSetup.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(PCLogoutSetup.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalArgumentException e) {
            SLog.e("Logout Setup", e.getMessage());
        }
        return response;
    }

    public boolean parseResponse(Object response) {
        PCLogoutBinaryParser parser = new PCLogoutBinaryParser(response);
        // When the query was unsuccessful, the parser's handleError runs before false is returned.
        // True means the parser reported success.
        if (!parser.isQuerySuccesfull()) {
            parser.handleError();
            return false;
        }
        return true;
    }
}
