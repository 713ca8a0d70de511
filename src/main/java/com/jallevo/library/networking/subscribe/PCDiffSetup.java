/*
 * Sends the server's diff command for a given diffid and parses the reply into PCDiffEntry
 * objects. doDiffQuery returns the raw response, or null if connecting or sending fails.
 * parseResponse turns a successful response into a list and sends failed queries to the parser's
 * handleError.
 */
package com.jallevo.library.networking.subscribe;

import com.jallevo.library.BaseApplication;
import com.jallevo.library.model.PCDiffEntry;
import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.library.networking.api.PCloudApiFactory;
import com.jallevo.library.networking.parser.PCAllDiffBinaryParser;
import com.jallevo.library.utils.SLog;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PCDiffSetup {
    public static final String TAG = "PCDiffSetup";



    public Object doDiffQuery(String token, long diffid) {
        // The two-argument form always asks for timestamp time format.
        return doDiffQuery(token, diffid, true);
    }

    public Object doDiffQuery(String token, long diffid, boolean timestamp) throws IllegalArgumentException {
        Object response = null;
        SLog.d(TAG, String.format("doDiffQuery(diffId: %s, unixTimestamp: %s)", diffid, timestamp));
        try {
            PCloudAPI conn = PCloudApiFactory.makeApiConnection();
            Hashtable<String, Object> params = new Hashtable<String, Object>();
            params.put("auth", token);
            params.put("diffid", diffid);
            params.put("last", 0);
            if(timestamp) {
                params.put("timeformat", "timestamp");
            }
            response = conn.sendCommand("diff", params);

        } catch (UnknownHostException ex) {
            // Each caught error is logged and swallowed, leaving response null for the caller to
            // check before parsing.
            Logger.getLogger(PCDiffSetup.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(PCDiffSetup.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalArgumentException ex) {
            SLog.e(TAG, "ListFolder setup: " + ex.getMessage());
        }
        return response;
    }

    public ArrayList<PCDiffEntry> parseResponse(Object response) {
        ArrayList<PCDiffEntry> results = null;
        try {
            // The parser is built with the application-wide error handler taken from
            // BaseApplication.
            PCAllDiffBinaryParser parser = new PCAllDiffBinaryParser(response, BaseApplication.getInstance().getErrorHandler());

            // results stays null both when the query failed, after handleError runs, and when the
            // parser throws NoSuchFieldException, so a null return means no usable diff list.
            if (!parser.isQuerySuccesfull()) {
                parser.handleError();
            } else {
                results = parser.parseDiff();
            }
        } catch (NoSuchFieldException ex) {
            Logger.getLogger(PCDiffSetup.class.getName()).log(Level.SEVERE, null, ex);
        }
        return results;
    }
}
