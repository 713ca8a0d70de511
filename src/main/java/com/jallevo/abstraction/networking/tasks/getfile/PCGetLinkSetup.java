/*
 * Builds and sends the getfilelink command to the pCloud API and turns the reply into a link
 * string. The two-argument query always asks for timestamp time format, while the three-argument
 * form makes that optional. Connection failures and IllegalArgumentException are logged and give a
 * null response, so callers must check for null before parsing. Parsing wraps the reply in
 * PCGetLinkBinaryParser and returns null when the reply reports an error.
 */
package com.jallevo.abstraction.networking.tasks.getfile;

import com.jallevo.abstraction.networking.tasks.GetLinkSetup;
import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.library.networking.api.PCloudApiFactory;
import com.jallevo.library.networking.folders.PCListFolderSetup;
import com.jallevo.library.networking.task.getthumb.PCGetLinkBinaryParser;
import com.jallevo.library.utils.SLog;

import java.io.IOException;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PCGetLinkSetup extends GetLinkSetup {

    /**
     * Does the getfilelink request to pCloud API
     * Sends a default timeformat param!
     *
     * @return response
     */
    @Override
    public Object doGetLinkQuery(String token, long file_id) {
        return doGetLinkQuery(token, file_id, true);
    }

    /**
     * Does the getfilelink request to pCloud API
     *
     * @param sendTimestamp send timeformat param to return timestamp
     * @return response
     */
    public Object doGetLinkQuery(String token, long file_id, boolean sendTimestamp) throws IllegalArgumentException {
        // This stays null unless sendCommand returns, so any caught exception below leads to a
        // null result.
        Object res = null;
        try {
            PCloudAPI conn = PCloudApiFactory.makeApiConnection();

            Hashtable<String, Object> params = new Hashtable<String, Object>();
            params.put("auth", token);
            params.put("fileid", file_id);
            if (sendTimestamp) {
                params.put("timeformat", "timestamp");
            }

            res = conn.sendCommand("getfilelink", params);

        } catch (IOException ex) {
            // Records are logged under the PCListFolderSetup logger name.
            Logger.getLogger(PCListFolderSetup.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalArgumentException err){
            SLog.e("ListFolder setup", err.getMessage());
        }

        return res;
    }

    @Override
    public String parseResponse(Object res) {

        String fileUri;
        PCGetLinkBinaryParser resParser = new PCGetLinkBinaryParser(res);

        if (!resParser.isQuerySuccesfull()) {
            // handleError is called only for its side effect. The null result is what tells the
            // task the query failed.
            resParser.handleError();
            fileUri = null;
        } else {
            fileUri = resParser.fetchLink();
        }
        return fileUri;
    }

}
