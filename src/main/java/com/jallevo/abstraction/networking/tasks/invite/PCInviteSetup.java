/*
 * Sends the invite command to the pCloud API with an auth token and extracts the url from the
 * reply. The one-argument query always requests timestamp time format, while the two-argument form
 * makes it optional. UnknownHostException, other IOException and IllegalArgumentException are all
 * logged and turn into a null response, which callers must check before parsing. Parsing returns
 * null for an error reply after calling handleError, and otherwise returns the url from
 * InviteBinaryParser.
 */
package com.jallevo.abstraction.networking.tasks.invite;

import android.app.Activity;

import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.library.networking.api.PCloudApiFactory;
import com.jallevo.library.utils.SLog;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PCInviteSetup {
    public Activity act;
    
    public PCInviteSetup(Activity act) {
        this.act = act;
    }
    
    /**
     * Does the invite request to pCloud API
     *
     * @param token String
     * @return response
     */
    public Object doInviteQuery(String token) {
        return doInviteQuery(token, true);
    }

    /**
     * Does the invite request to pCloud API
     *
     * @param token pCloud auth token
     * @param sendTimestamp send timeformat param to return timestamp
     * @return response
     */
    public Object doInviteQuery(String token, boolean sendTimestamp) throws IllegalArgumentException {
        Object res = null;
        try {
            PCloudAPI conn = PCloudApiFactory.makeApiConnection();

            Hashtable<String, Object> params = new Hashtable<String, Object>();
            params.put("auth", token);
            if(sendTimestamp)
                params.put("timeformat", "timestamp");
            
            res = conn.sendCommand("invite", params);
            
        } catch (UnknownHostException ex) {
            Logger.getLogger(PCInviteSetup.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(PCInviteSetup.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalArgumentException err){
            SLog.e("Invite Setup", err.getMessage());
        }

        return res;
    }
    
    public String parseResponse(Object res) {
        
        String fileUri;
        InviteBinaryParser resParser = new InviteBinaryParser(res);
        
        if (!resParser.isQuerySuccesfull()) {
            resParser.handleError();
            fileUri = null;
        } else {
            // fetchLink throws rather than returning null when the url is missing, so this branch
            // never yields null.
            fileUri = resParser.fetchLink();
        }
        return fileUri;
    }
}
