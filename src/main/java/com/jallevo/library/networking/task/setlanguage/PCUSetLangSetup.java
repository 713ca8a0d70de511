/*
 * Sends the "setlanguage" command with an auth token and a language, and checks the reply.
 * doSetLangQuery returns the raw response, or null after logging a connection or argument error.
 * parseResponse returns whether the reply succeeded and runs the parser's error handler when it
 * did not.
 */
package com.jallevo.library.networking.task.setlanguage;

import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.library.networking.api.PCloudApiFactory;
import com.jallevo.library.utils.SLog;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Hashtable;

public class PCUSetLangSetup {

    public Object doSetLangQuery( String auth, String lang ) throws IllegalArgumentException {
        try {
            PCloudAPI conn = PCloudApiFactory.makeApiConnection();
            Hashtable<String, Object> params = new Hashtable<String, Object>();
            // Hashtable rejects null values, so a null auth or lang throws NullPointerException
            // here, and none of the catch blocks handles it.
            params.put("auth", auth);
            params.put("language", lang);
            return conn.sendCommand("setlanguage", params);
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

        PCSetLangBinaryParser parser = new PCSetLangBinaryParser(jsonResult);
        if (!parser.isQuerySuccesfull()) {
            result = false;
            parser.handleError();
        }

        return result;
    }

}
