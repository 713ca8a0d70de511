/*
 * Sends a showpublink request for a link code and parses the reply into a PCFile. doShowLinkQuery
 * sends only the code and the optional time format, with no auth token. It returns the raw
 * response, or null after a logged failure. parseResponse feeds that response to
 * PCShowLinkBinaryParser and returns the metadata item together with its nested contents.
 */
package com.jallevo.abstraction.networking.tasks.showpublink;

import android.app.Activity;

import com.jallevo.library.model.PCFile;
import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.library.networking.api.PCloudApiFactory;
import com.jallevo.library.utils.SLog;

import java.io.IOException;
import java.util.Hashtable;
import java.util.InputMismatchException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The Class PCShowLinkSetup.
 */
public class PCShowLinkSetup {

    public Activity act;

    /**
     * Instantiates a new PC show link setup.
     *
     * @param act   the act
     */
    public PCShowLinkSetup(Activity act) {
        super();
        this.act = act;
    }


    /**
     * Do show link query.
     *
     * @param code          Link code
     * @param unixTimestamp Show timestamps
     * @return the object
     */
    public Object doShowLinkQuery(String code, boolean unixTimestamp) throws IllegalArgumentException {
        PCloudAPI conn;
        Hashtable<String, Object> params;
        Object response = null;

        try {
            conn = PCloudApiFactory.makeApiConnection();
            params = new Hashtable<String, Object>();
            params.put("code", code);
            if (unixTimestamp) params.put("timeformat", "timestamp");

            // The response stays null if the connection or send throws, and callers treat that as
            // failure.
            response = conn.sendCommand("showpublink", params);

        } catch (IOException ex) {
            Logger.getLogger(PCShowLinkSetup.class.getName()).log(
                    Level.SEVERE, null, ex);
        } catch (IllegalArgumentException ex) {
            SLog.e(this.getClass().getSimpleName(), ex.getMessage());
        }
        return response;
    }

    public Object doShowLinkQuery(String code) {
        // Defaults to timestamp time format.
        return doShowLinkQuery(code, true);
    }

    /**
     * Parses the server response.
     *
     * @param response the response
     * @return the file
     */
    public PCFile parseResponse(Object response) {
        // Stays null in three cases: the server reported failure, a required field was missing, or
        // the parser raised InputMismatchException.
        PCFile file = null;

        try {
            PCShowLinkBinaryParser parser = new PCShowLinkBinaryParser(response);

            if (!parser.isQuerySuccesfull()) {
                // handleError runs before null is returned, so callers see only a null for any
                // failure.
                parser.handleError();
            } else {
                file = parser.parseFolder();
            }
        } catch (NoSuchFieldException ex) {
            Logger.getLogger(PCShowLinkSetup.class.getName()).log(Level.SEVERE, null, ex);

        } catch (InputMismatchException ex) {
            Logger.getLogger(PCShowLinkSetup.class.getName()).log(Level.SEVERE, null, ex);

        }
        return file;
    }


}
