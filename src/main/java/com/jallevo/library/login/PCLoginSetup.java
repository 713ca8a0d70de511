package com.jallevo.library.login;

import com.jallevo.library.model.PCUser;
import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.library.networking.api.PCloudApiFactory;
import com.jallevo.library.utils.SLog;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Setup class that executes the <tt>userinfo</tt> query to authenticate user.
 *
 */
public class PCLoginSetup {

    /**
     * Runs login query with username and password
     *
     * @param username Your PCloud registered username
     * @param password your password
     * @param deviceInfo device information
     * @return {@link com.jallevo.library.login.LoginResponse}
     */
    public LoginResponse doLoginQuery(String username, String password, String deviceInfo) {
        return doLoginQuery(username, password, deviceInfo, true);
    }

    /**
     * Runs the login query with username and password
     *
     * @param username Your PCloud registered username
     * @param password your password
     * @param deviceInfo device information
     * @param unixTime {@code true} for <tt>timestamp</tt> date format
     * @return {@link com.jallevo.library.login.LoginResponse}, or {@code null} on error
     */
    public LoginResponse doLoginQuery(String username, String password, String deviceInfo, boolean unixTime)
            throws IllegalArgumentException {
        // A null return means an I/O failure or an IllegalArgumentException. A server-side error
        // yields a failure response with its result code instead.
        PCloudAPI conn;
        Object binaryResponse;
        LoginResponse response = null;
        Hashtable<String, Object> param;
        try {
            conn = PCloudApiFactory.makeApiConnection();
            param = new Hashtable<>();
            param.put("username", username);
            param.put("password", password);
            if (unixTime) {
                param.put("timeformat", "timestamp");
            }
            param.put("device", deviceInfo);
            // Asks for the auth token that fetchToken reads on success.
            param.put("getauth", 1);
            binaryResponse = conn.sendCommand("userinfo", param);
            response = parseResponse(binaryResponse);
        } catch (UnknownHostException ex) {
            Logger.getLogger(PCLoginSetup.class.getName()).log(Level.SEVERE, null,
                    ex);
        } catch (IOException ex) {

            Logger.getLogger(PCLoginSetup.class.getName()).log(Level.SEVERE, null,
                    ex);

        } catch (IllegalArgumentException e) {
            SLog.e("Login Setup", e.getMessage());
        }
        return response;
    }

    private LoginResponse parseResponse(Object binaryResponse) {
        LoginResponse response;
        PCLoginBinaryParser binaryParser = new PCLoginBinaryParser(binaryResponse);
        // handleError runs before the failure response is built. The user and token are read only
        // when the query succeeded.
        if (!binaryParser.isQuerySuccesfull()) {
            binaryParser.handleError();
            response = LoginResponse.forFailure(binaryParser.getResultCode());
        } else {
            // The user is parsed from the raw response, not through the parser.
            PCUser user = PCUser.parseUser(binaryResponse);
            String token = binaryParser.fetchToken();
            response = LoginResponse.forSuccess(user, token);
        }
        return response;
    }

}
