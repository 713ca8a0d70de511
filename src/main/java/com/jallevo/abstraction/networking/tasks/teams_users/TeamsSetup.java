package com.jallevo.abstraction.networking.tasks.teams_users;

import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.library.networking.api.PCloudApiFactory;
import com.jallevo.library.utils.SLog;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Hashtable;

/**
 * A simple static class to query the teams in this user's account.
 */
public class TeamsSetup {
    
    /**
     * Sends the account_teams command synchronously.
     * 
     * @param authToken - The token to authenticate with
     */
    public static Object doTeamsQuery(String authToken) throws IllegalArgumentException {
        // Stays null when connecting or sending throws, so callers must treat null as failure.
        Object teamsResponse = null;

        try {
            PCloudAPI conn = PCloudApiFactory.makeApiConnection();

            // fill in params
            Hashtable<String, Object> params = new Hashtable<String, Object>();
            params.put("auth", authToken);
            params.put("showusers", true);
            params.put("showeveryone", true);

            SLog.e("DEBUG", "doTeamsQuery");

            teamsResponse = conn.sendCommand("account_teams", params);
        } catch (UnknownHostException e) {
            // All three caught types are logged under "Teams" and swallowed. Failure shows up only
            // as a null return.
            SLog.e("Teams", e.getMessage());
        } catch (IOException e) {
            SLog.e("Teams", e.getMessage());
        } catch (IllegalArgumentException e) {
            SLog.e("Teams", e.getMessage());
        }

        return teamsResponse;
    }

}
