package com.jallevo.abstraction.networking.tasks.stopsharerequests;

import com.jallevo.holders.ShareUsersHolder;
import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.library.networking.api.PCloudApiFactory;
import com.jallevo.library.networking.parser.PCAllDiffBinaryParser;
import com.jallevo.library.utils.SLog;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Sends the commands that end a share or a share request. Each query returns null instead of
 * throwing when the connection or send fails.
 */
public class PCStopShareSetup {

    /**
     * Sends command with the single id under idName, e.g. "removeshare" with "shareid".
     */
    public Object doStopShareQuery(String token, String command, String idName, long id, boolean always) {
        Map<String, Object> response = null;
        try {
            PCloudAPI conn = PCloudApiFactory.makeApiConnection();
            Hashtable<String, Object> params = new Hashtable<>();
            params.put("auth", token);
            params.put(idName, id);
            // The key is sent only when true, as for acceptshare.
            if (always) {
                params.put("always", 1);
            }
            response = conn.sendCommand(command, params);
        } catch (UnknownHostException ex) {
            Logger.getLogger(PCStopShareSetup.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(PCStopShareSetup.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalArgumentException ex) {
            SLog.e(getClass().getSimpleName(), ex.getMessage());
        }
        return response;
    }

    /**
     * Stops all given business shares in one account_stopshare call: user shares go comma
     * separated under "usershareids", team shares under "teamshareids"; an empty side is left out.
     */
    public Object doStopBAShareQuery(String token, List<ShareUsersHolder> shares) {
        Map<String, Object> response = null;
        try {
            PCloudAPI conn = PCloudApiFactory.makeApiConnection();
            StringBuilder userShareIds = new StringBuilder();
            StringBuilder teamShareIds = new StringBuilder();
            for (ShareUsersHolder share : shares) {
                StringBuilder ids = share.isUser() ? userShareIds : teamShareIds;
                if (ids.length() > 0) {
                    ids.append(',');
                }
                ids.append(share.getId());
            }
            Hashtable<String, Object> params = new Hashtable<>();
            params.put("auth", token);
            if (userShareIds.length() > 0) {
                params.put("usershareids", userShareIds.toString());
            }
            if (teamShareIds.length() > 0) {
                params.put("teamshareids", teamShareIds.toString());
            }
            response = conn.sendCommand("account_stopshare", params);
        } catch (UnknownHostException ex) {
            Logger.getLogger(PCStopShareSetup.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(PCStopShareSetup.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalArgumentException ex) {
            SLog.e(getClass().getSimpleName(), ex.getMessage());
        }
        return response;
    }

    /**
     * True only when the parser reports success; on failure its error handling runs first.
     */
    public boolean parseResponse(Object response) {
        PCAllDiffBinaryParser parser = new PCAllDiffBinaryParser(response);
        if (!parser.isQuerySuccesfull()) {
            parser.handleError();
            return false;
        }
        return true;
    }
}
