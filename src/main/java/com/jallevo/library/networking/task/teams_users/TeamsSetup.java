/*
 * Sends the account_teams command with the given auth token, asking for users and everyone to be
 * included, and returns the response map. Connection, I/O and argument errors are only logged, so
 * callers get null on failure and must check for it.
 */
package com.jallevo.library.networking.task.teams_users;

import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.library.networking.api.PCloudApiFactory;
import com.jallevo.library.utils.SLog;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Hashtable;
import java.util.Map;

public class TeamsSetup{

    public static Object doTeamsQuery(String authToken) throws IllegalArgumentException {

        PCloudAPI connection;
        Map<String, Object> responseData = null;

        try {
            connection = PCloudApiFactory.makeApiConnection();
            Hashtable<String, Object> options = new Hashtable<>();

            options.put("auth", authToken);
            options.put("showusers", true);
            options.put("showeveryone", true);

            SLog.e("DEBUG", "doTeamsQuery");

            responseData = connection.sendCommand("account_teams", options);

        } catch(UnknownHostException e){
            SLog.e("Teams", e.getMessage());
        }catch(IOException e){
            SLog.e("Teams", e.getMessage());
        }catch(IllegalArgumentException e){
            SLog.e("Teams", e.getMessage());
        }
        // Still null when makeApiConnection or sendCommand threw; an IllegalArgumentException
        // raised inside the try is caught above, so the throws clause does not signal failure.
        return responseData;
    }
}
