/*
 * Resets local state when a user logs in: it deletes four cached folders, drops the tasks table
 * only if the cached user id differs, empties the database, stores the new token and user, resets
 * the diff id to 0 and applies the user's language as the locale.
 */
package com.jallevo.library.login;

import com.jallevo.library.BaseApplication;
import com.jallevo.library.constants.Constants;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.model.PCUser;
import com.jallevo.library.utils.FileUtils;
import com.jallevo.library.utils.SLog;

public class LoginController {

    public static void onLogin(PCUser loggedUser, String token){
        SLog.v("LoginController", "logged user: " +  loggedUser.toString());
        FileUtils.deleteFolder(Constants.FavPath);
        FileUtils.deleteFolder(Constants.ImagesPath);
        FileUtils.deleteFolder(Constants.TempPath);
        FileUtils.deleteFolder(Constants.InternalPath);

        DBHelper DB_link = DBHelper.getInstance();
        // Read before IOReplaceCachedUser so the check compares against the previous user; when it
        // is null, the tasks table is kept.
        PCUser cachedUser = DB_link.getCachedUser();
        // a different user logged in, so the previous user's tasks are dropped
        if (null != cachedUser && cachedUser.userid != loggedUser.userid) {
            DB_link.dropTasksTable();
        }

        DB_link.emptyDB();
        DB_link.IOReplaceToken(token);
        DB_link.IOReplaceCachedUser(loggedUser);
        DB_link.IOReplaceDiffId(0);
        BaseApplication.getInstance().setLocale(loggedUser.lang);
    }
}
