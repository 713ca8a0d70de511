/*
 * Keeps the last client data id as a long in a private SharedPreferences file and writes it at
 * once with commit.
 */
package com.jallevo.library.clientdata;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsClientDataIdStore implements ClientDataIdStore {

    private static final String PREFS_NAME = "SharedPrefsClientDataIdStore";
    private static final String KEY_ID     = "LastClientDataId";

    private SharedPreferences prefs;

    public SharedPrefsClientDataIdStore(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public void setLastClientDataId(long lastClientDataId) {
        prefs.edit().putLong(KEY_ID, lastClientDataId).commit();
    }

    @Override
    public long getLastClientDataId() {
        // Returns 0 if nothing has been stored yet or after clearData.
        return prefs.getLong(KEY_ID, 0);
    }

    @Override
    public void clearData() {
        // Clears every key in this preferences file, not only the id.
        prefs.edit().clear().commit();
    }
}
