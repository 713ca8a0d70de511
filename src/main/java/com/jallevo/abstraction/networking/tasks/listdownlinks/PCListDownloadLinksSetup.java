/*
 * Fetches the account's public links with the "listpublinks" command and converts the reply into a
 * list of PCDownloadLink. doListDownLinks returns the raw response, and the caller then passes it
 * to parseResponse. parseResponse checks for success and delegates to
 * PCListDownloadLinksBinaryParser.
 */
package com.jallevo.abstraction.networking.tasks.listdownlinks;

import com.jallevo.holders.PCDownloadLink;
import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.library.networking.api.PCloudApiFactory;
import com.jallevo.library.utils.SLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.InputMismatchException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PCListDownloadLinksSetup {

    public Object doListDownLinks(String token) {
        return doListDownLinks(token, true);
    }

    public Object doListDownLinks(String token, boolean unixTimestamp) throws IllegalArgumentException{
        Object response = null;
        try {
            PCloudAPI conn;
            conn = PCloudApiFactory.makeApiConnection();
            Hashtable<String, Object> params = new Hashtable<String, Object>();
            params.put("auth", token);
            // Icons are requested in id form, and timestamps as unix time when unixTimestamp is
            // set.
            params.put("iconformat", "id");
            if (unixTimestamp) {
                params.put("timeformat", "timestamp");
            }
            // response stays null if sendCommand throws, since both catches only log.
            response = conn.sendCommand("listpublinks", params);

        } catch (IOException ex) {
            Logger.getLogger(PCListDownloadLinksSetup.class.getName()).log(Level.SEVERE, null, ex);
        } catch(IllegalArgumentException ex){
            SLog.e(getClass().getSimpleName(), ex.getMessage());
        }
        return response;
    }

    public ArrayList<PCDownloadLink> parseResponse(Object response) {
        PCListDownloadLinksBinaryParser parser;
        ArrayList<PCDownloadLink> list = null;

        try {

            parser = new PCListDownloadLinksBinaryParser(response);

            // A failed query is reported through handleError and leaves list null.
            if (!parser.isQuerySuccesfull())
                parser.handleError();

            else
                list = parser.parseDownloadLinks();

        } catch (InputMismatchException ex) {
            // An InputMismatchException that escapes the parser is logged and also yields null.
            Logger.getLogger(PCListDownloadLinksSetup.class.getName()).log(Level.SEVERE, null, ex);
        }
        return list;
    }

}
