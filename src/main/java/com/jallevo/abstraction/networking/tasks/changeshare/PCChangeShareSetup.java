/*
 * Builds and sends the two share-change API commands and checks their replies. Each query method
 * opens a connection from PCloudApiFactory, fills a field table and returns the raw reply. It
 * returns null instead when it catches and logs a host, I/O or argument error. parseResponse wraps
 * a reply in PCChangeShareParser and reduces it to a boolean.
 */
package com.jallevo.abstraction.networking.tasks.changeshare;

import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.library.networking.api.PCloudApiFactory;
import com.jallevo.library.utils.SLog;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PCChangeShareSetup{

    /**
     * Defaults unixTimestamp to true, so this overload always sends timeformat.
     */
    public Object doChangeShareQuery(String auth, long share_id, int permissions){
        return doChangeShareQuery(auth, share_id, permissions, true);
    }


    public Object doChangeShareQuery(String auth, long share_id, int permissions, boolean unixTimestamp) throws IllegalArgumentException
    {
        Object result = null;
        try
        {
            PCloudAPI conn = PCloudApiFactory.makeApiConnection();
            Hashtable<String,Object> fields = new Hashtable<String, Object>();
            fields.put("auth", auth);
            fields.put("shareid", share_id);
            fields.put("permissions", permissions);
            // timeformat is sent only when unixTimestamp is true.
            if (unixTimestamp)
                fields.put("timeformat", "timestamp");
            result = conn.sendCommand("changeshare", fields);
        } catch (UnknownHostException ex) {
            Logger.getLogger(PCChangeShareSetup.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(PCChangeShareSetup.class.getName()).log(Level.SEVERE, null, ex);
        }
        catch (IllegalArgumentException ex) {
            SLog.e(getClass().getSimpleName(), ex.getMessage());
        }

        return result;
    }

    public Object doChangeBAShareQuery(String auth, long share_id, int permissions, boolean isUser) throws IllegalArgumentException
    {
        Object result = null;
        try
        {
            PCloudAPI conn = PCloudApiFactory.makeApiConnection();
            Hashtable<String,Object> fields = new Hashtable<String, Object>();
            fields.put("auth", auth);
            // A share is sent either as a user share or as a team share, never as both. isUser
            // picks which pair of keys carries the same id and permissions.
            if (isUser) {
                fields.put("usershareids", share_id);
                fields.put("userpermissions", permissions);
            } else {
                fields.put("teamshareids", share_id);
                fields.put("teampermissions", permissions);
            }
            result = conn.sendCommand("account_modifyshare", fields);
        } catch (UnknownHostException ex) {
            Logger.getLogger(PCChangeShareSetup.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(PCChangeShareSetup.class.getName()).log(Level.SEVERE, null, ex);
        }
        catch (IllegalArgumentException ex) {
            SLog.e(getClass().getSimpleName(), ex.getMessage());
        }

        return result;
    }


    /**
     * Returns false after passing a failed reply to the parser's handleError. A true result only
     * means the server reported success, since nothing else in the reply is read here.
     */
    public boolean parseResponse(Object response)
    {
        PCChangeShareParser parser = new PCChangeShareParser(response);
        if (!parser.isQuerySuccesfull())
        {
            parser.handleError();
            return false;
        }

        return true;
    }
}
