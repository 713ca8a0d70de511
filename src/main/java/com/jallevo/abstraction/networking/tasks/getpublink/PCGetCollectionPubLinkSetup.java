package com.jallevo.abstraction.networking.tasks.getpublink;

import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.library.networking.api.PCloudApiFactory;
import com.jallevo.library.utils.SLog;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Builds and sends the getcollectionpublink command and reads the link out of the reply.
 */
public class PCGetCollectionPubLinkSetup {

    public PCGetCollectionPubLinkSetup() {
    }

    /**
     * Sends the collection public link query against the pCloud API and returns the raw response map. It does not
     * parse the result; use parseResponse for that.
     *
     * @return Response map, or null if the query failed.
     */
    public Object doGetCollectionPubLinkSetup(String auth, long collectionId) {
        // Defaults to timestamp time format.
        return doGetCollectionPubLinkSetup(auth, collectionId, true);
    }

    /**
     * Sends the collection public link query against the pCloud API and returns the raw response map. It does not
     * parse the result; use parseResponse for that.
     *
     * @param unixTimestamp boolean flag if the user wants the file times as unix time or formated (ISO 8601)
     * @return Response map, or null if the query failed.
     */
    public Object doGetCollectionPubLinkSetup(String auth, long collectionId, boolean unixTimestamp) throws IllegalArgumentException {
        Map<String, Object> res = null;
        PCloudAPI conn;
        try {
            conn = PCloudApiFactory.makeApiConnection();
            Hashtable<String, Object> params = new Hashtable<String, Object>();
            // auth must be non-null: Hashtable.put throws NullPointerException on null, and that
            // is not caught here.
            params.put("auth", auth);
            params.put("collectionid", collectionId);
            if (unixTimestamp) {
                params.put("timeformat", "timestamp");
            }
            res = conn.sendCommand("getcollectionpublink", params);

        } catch (IOException ex) {
            Logger.getLogger(PCGetCollectionPubLinkSetup.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalArgumentException e) {
            SLog.e("Get collection pub link setup", e.getMessage());
        }
        return res;
    }

    public String parseResponse(Object response) {
        String result = null;
        PCGetCollectionPubLinkBinaryParser parser = new PCGetCollectionPubLinkBinaryParser(response);
        // On failure, handleError runs before null is returned, so callers need not report the
        // error again.
        if (!parser.isQuerySuccesfull()) {
            parser.handleError();
            result = null;
        } else {
            // A reply without a link can give null here, which the task then treats as failure.
            result = parser.getLink();
        }
        return result;
    }
}
