/*
 * Fetches the account's users, with their teams and avatars, through the account_users command and
 * returns the raw response map. It returns null when the connection, I/O or argument handling
 * fails, and each such failure is only logged. The avatar size sent with the request comes from
 * the app's avatar_size dimension resource.
 */
package com.jallevo.library.networking.task.teams_users;

import com.jallevo.library.BaseApplication;
import com.jallevo.library.R;
import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.library.networking.api.PCloudApiFactory;
import com.jallevo.library.utils.FileIconUtils;
import com.jallevo.library.utils.SLog;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Hashtable;
import java.util.Map;

public class UsersSetup{

    public static Object doUsersQuery(String authToken)
            throws IllegalArgumentException {
        PCloudAPI connection;
        Map<String, Object> responseData = null;

        try {

            connection = PCloudApiFactory.makeApiConnection();
            // getDimension returns pixels as a float and the cast truncates, so 47.9 becomes 47;
            // the same value is used for width and height, so a square avatar is requested.
            int avatarSize = (int)BaseApplication.getInstance().getResources().getDimension(R.dimen.avatar_size);
            String avatarSizeParameter = FileIconUtils.getThumbSizeString(avatarSize, avatarSize);

            Hashtable<String, Object> options = new Hashtable<>();
            options.put("auth", authToken);
            options.put("showteams", true);
            options.put("withavatars", true);
            options.put("avatarsize", avatarSizeParameter);

            SLog.e("DEBUG", "doUsersQuery");

            responseData = connection.sendCommand("account_users", options);

        } catch(UnknownHostException e){
            SLog.e("Users", e.getMessage());
        }catch(IOException e){
            SLog.e("Users", e.getMessage());
        }catch(IllegalArgumentException e){
            SLog.e("Users", e.getMessage());
        }

        // Null whenever one of the catches above ran, so callers must test it before reading
        // fields.
        return responseData;
    }


}
