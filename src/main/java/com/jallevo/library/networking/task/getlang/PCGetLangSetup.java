package com.jallevo.library.networking.task.getlang;

import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.library.networking.api.PCloudApiFactory;
import com.jallevo.library.utils.SLog;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class is responsible for setting up a request for getting the supported languages and then parsing the result.
 */
public class PCGetLangSetup {


    /**
     * Performs the GetLang query
     * @return  An Map Object containing the languages or null if the request failed
     */
    public Object doGetLangQuery() throws IllegalArgumentException {
        // Connection, IO and argument errors are logged and swallowed here, so callers see null
        // instead of an exception despite the throws clause.
        PCloudAPI pcApi = null;
        Map<String, Object> response = null;
        try {
            pcApi = PCloudApiFactory.makeApiConnection();
            // supportedlanguages is sent with no parameters.
            Hashtable<String, Object> params = new Hashtable<>();
            response = pcApi.sendCommand("supportedlanguages", params);
        } catch (UnknownHostException ex) {
            Logger.getLogger(PCGetLangSetup.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(PCGetLangSetup.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalArgumentException ex) {
            SLog.e(getClass().getSimpleName(), ex.getMessage());
        }
        return response;
    }

    /**
     * Parses the response
     * @param jsonObject response to parse
     * @return The languages fetched from the response or null if the result is not successful
     */
    public HashMap<String, String> parseResponse(final Object jsonObject) {
        // An unsuccessful result is handed to handleError first, then signalled to the caller as
        // null.
        GetLangBinaryParser parser = new GetLangBinaryParser(jsonObject);
        if (!parser.isQuerySuccesfull()) {
            parser.handleError();
            return null;
        }
        return parser.fetchLangs();

    }
}
