/*
 * Sends the "sendverificationemail" command and checks its reply. The two public
 * doUserVerificationQuery overloads build parameters from either an auth token or a username and
 * password, then share a private method that adds the language and sends the command.
 * parseResponse reports whether the reply was successful.
 */
package com.jallevo.library.networking.task.sendverification;

import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.library.networking.api.PCloudApiFactory;
import com.jallevo.library.utils.SLog;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Hashtable;

public class PCUSendVerificationSetup {

    public Object doUserVerificationQuery(String auth, String lang) {
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("auth", auth);

        return doUserVerificationQuery( params, lang);
    }

    public Object doUserVerificationQuery(String username, String password, String lang) {
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("username", username);
        params.put("password", password);

        return doUserVerificationQuery( params, lang);
    }

    /**
     * UnknownHostException, IOException and IllegalArgumentException are logged and turned into a
     * null return, so for these three types callers see null rather than an exception.
     */
    private Object doUserVerificationQuery( Hashtable<String, Object> params, String lang ) throws IllegalArgumentException {
        try {
            PCloudAPI conn = PCloudApiFactory.makeApiConnection();
            // Added here so that both overloads send the language. Hashtable rejects null values,
            // so a null lang throws NullPointerException, which none of the catch blocks handles.
            params.put("language", lang);
            return conn.sendCommand("sendverificationemail", params);
        } catch (UnknownHostException e) {
            SLog.e("PCUSendVerificationSetup", e.getMessage() );
        } catch (IOException e) {
            SLog.e("PCUSendVerificationSetup", e.getMessage() );
        } catch (IllegalArgumentException e) {
            SLog.e("PCUSendVerificationSetup", e.getMessage() );
        }
        return null;
    }

    public boolean parseResponse( Object jsonResult ) {
        boolean result = true;

        PCSendVerificationBinaryParser parser = new PCSendVerificationBinaryParser(jsonResult);
        // An unsuccessful reply runs the parser's error handler and returns false; a successful
        // one returns true.
        if (!parser.isQuerySuccesfull()) {
            result = false;
            parser.handleError();
        }

        return result;
    }

}
