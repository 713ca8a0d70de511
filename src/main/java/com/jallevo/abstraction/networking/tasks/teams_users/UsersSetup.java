/*
 * Sends a synchronous account_users request authenticated by the given token, asking for each
 * user's teams and for avatars sized to the app's avatar dimension. The raw response object goes
 * back to the caller unparsed; an IOException, UnknownHostException or IllegalArgumentException is
 * logged and yields null rather than propagating.
 */
package com.jallevo.abstraction.networking.tasks.teams_users;

import com.jallevo.R;
import com.jallevo.library.BaseApplication;
import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.library.networking.api.PCloudApiFactory;
import com.jallevo.library.utils.FileIconUtils;
import com.jallevo.library.utils.SLog;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Hashtable;

/**
 * Use this class to get a list of users.
 */
public class UsersSetup {

    /**
     * Sends the account_users command synchronously.
     *
     * @param authToken - The token to authenticate with
     */
    public static Object doUsersQuery(String authToken)
            throws IllegalArgumentException {
        // Stays null unless sendCommand returns normally, so callers must treat null as failure.
        Object usersResponse = null;

        try {
            PCloudAPI conn = PCloudApiFactory.makeApiConnection();

            // the avatar's desired size
            int side = (int) BaseApplication.getInstance().getResources()
                    .getDimension(R.dimen.avatar_size);
            // The same side is passed as width and height, so the requested avatar is square.
            String avatarSize = FileIconUtils.getThumbSizeString(side, side);

            // fill in params
            Hashtable<String, Object> params = new Hashtable<String, Object>();
            params.put("auth", authToken);
            params.put("showteams", true);
            params.put("withavatars", true);
            params.put("avatarsize", avatarSize);

            SLog.e("DEBUG", "doUsersQuery");

            usersResponse = conn.sendCommand("account_users", params);

        } catch (UnknownHostException e) {
            SLog.e("Users", e.getMessage());
        } catch (IOException e) {
            SLog.e("Users", e.getMessage());
        } catch (IllegalArgumentException e) {
            SLog.e("Users", e.getMessage());
        }

        // Null here means one of the caught exceptions occurred before the command completed.
        return usersResponse;
    }
}
