/*
 * Builds and sends the acceptshare command and checks its reply. The two overload pairs differ
 * only in how the share is named: by a numeric sharerequestid or by a code string. The
 * five-argument forms reuse their always flag as the timestamp flag. Unknown-host, I/O and
 * argument errors are logged and swallowed, so callers get a null return instead of an exception.
 * parseResponse then turns a non-null reply into true or false.
 */
package com.jallevo.abstraction.networking.tasks.acceptrequest;

import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.library.networking.api.PCloudApiFactory;
import com.jallevo.library.utils.SLog;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Hashtable;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PCAcceptShareSetup {

    public Object doAcceptShareQuery(String token, long sharerequest_id, String name, long targetFolderID, boolean always) {
        // Passing always twice means one flag sets both always=1 and timeformat=timestamp; with
        // always false, neither parameter is sent.
        return this.doAcceptShareQuery(token, sharerequest_id, name, targetFolderID, always, always);
    }

    public Object doAcceptShareQuery(String token, long sharerequest_id, String name, long targetFolderID, boolean always, boolean unixTimestamp) throws IllegalArgumentException {
        // Stays null unless sendCommand returns, so every caught failure yields null.
        Map<String, Object> response = null;
        try {
            PCloudAPI conn = PCloudApiFactory.makeApiConnection();

            Hashtable<String, Object> params = new Hashtable<>();
            params.put("auth", token);
            params.put("sharerequestid", sharerequest_id);
            params.put("folderid", targetFolderID);
            params.put("name", name);

            // The always parameter is added only when true; it is never sent as 0.
            if(always){
                params.put("always", 1);
            }

            if(unixTimestamp) {
                params.put("timeformat", "timestamp");
            }

            response = conn.sendCommand("acceptshare", params);

        } catch (UnknownHostException ex) {
            Logger.getLogger(PCAcceptShareSetup.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(PCAcceptShareSetup.class.getName()).log(Level.SEVERE, null, ex);
        } catch(IllegalArgumentException e) {
            SLog.e(getClass().getSimpleName(), e.getMessage());
        }
        return response;
    }

    public Object doAcceptShareQuery(String token, String code, String name, long targetFolderID, boolean always) {
        // Same flag reuse as the id-based overload: one boolean controls both optional parameters.
        return this.doAcceptShareQuery(token, code, name, targetFolderID, always, always);
    }

    public Object doAcceptShareQuery(String token, String code, String name, long targetFolderID, boolean always, boolean unixTimestamp) throws IllegalArgumentException {
        Map<String, Object> response = null;
        try {
            PCloudAPI conn = PCloudApiFactory.makeApiConnection();

            Hashtable<String, Object> params = new Hashtable<>();
            params.put("auth", token);
            // Sends code in place of sharerequestid; the other parameters match the id-based form.
            params.put("code", code);
            params.put("folderid", targetFolderID);
            params.put("name", name);

            if(always){
                params.put("always", 1);
            }

            if(unixTimestamp) {
                params.put("timeformat", "timestamp");
            }

            response = conn.sendCommand("acceptshare", params);

        } catch (UnknownHostException ex) {
            Logger.getLogger(PCAcceptShareSetup.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(PCAcceptShareSetup.class.getName()).log(Level.SEVERE, null, ex);
        } catch(IllegalArgumentException e) {
            SLog.e(getClass().getSimpleName(), e.getMessage());
        }
        return response;
    }

    public boolean parseResponse(Object response){
        PCAcceptShareBinaryParser parser = new PCAcceptShareBinaryParser(response);
        boolean result;

        // On an unsuccessful reply the parser's handleError runs before false is returned; on a
        // successful reply no further content is checked.
        if(parser.isQuerySuccesfull() == false){
            parser.handleError();
            return false;
        }
        result = true;
        return result;
    }

}
