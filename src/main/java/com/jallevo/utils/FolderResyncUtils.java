/*
 * Persists per-user folder resync progress in a private SharedPreferences file named FolderResync,
 * reached through the application instance. It stores the last resynced folder id and a resynced
 * flag, each written synchronously with commit.
 */
package com.jallevo.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.jallevo.library.BaseApplication;

public class FolderResyncUtils {

    private static String FOLDER_RESYNC = "FolderResync";
    private static String IS_RESYNCED = "isResynced";

    public static SharedPreferences getFolderResyncSettings(){
        return BaseApplication.getInstance().getSharedPreferences(FOLDER_RESYNC, Context.MODE_PRIVATE);
    }

    public static void setLastResyncedFolderId(String userId, long folderId){
        getFolderResyncSettings().edit().putLong(userId, folderId).commit();
    }

    /**
     * The folder id is keyed by the raw userId string; -1 means nothing is stored.
     */
    public static Long getLastResyncedFolderId(String userId){
        return getFolderResyncSettings().getLong(userId, -1);
    }

    /**
     * The flag key is the prefix plus the id, so user 42 uses isResynced42; an unset flag reads
     * false.
     */
    public static void setIsUserResynced(int userId, boolean isResynced){
        getFolderResyncSettings().edit().putBoolean(IS_RESYNCED + userId, isResynced).commit();
    }

    public static Boolean getIsUserResynced(int userId){
        return getFolderResyncSettings().getBoolean(IS_RESYNCED + userId, false);
    }
}
