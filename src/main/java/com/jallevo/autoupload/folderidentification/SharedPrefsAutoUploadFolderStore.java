/*
 * Keeps auto-upload folder ids as long values in a private SharedPreferences file. The root is
 * stored under a fixed key, and each device folder uses its device id as the key. Lookups treat -1
 * as absent, and every write commits synchronously.
 */
package com.jallevo.autoupload.folderidentification;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class SharedPrefsAutoUploadFolderStore implements AutoUploadFolderStore {

    private SharedPreferences prefs;

    private static final String PREFS_NAME = "AutoUploadFolderStore";
    private static final String KEY_ROOT = "AutoUploadRoot";

    public SharedPrefsAutoUploadFolderStore(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public boolean isAutoUploadFolder(long folderId) {
        // Scans every stored value, root and device folders alike, so any folder id saved through
        // this store counts.
        return prefs.getAll().containsValue(folderId);
    }

    @Override
    public long getRootFolder() throws FolderNotFoundException {
        return getByKeyOrThrow(KEY_ROOT);
    }

    @Override
    public long getDeviceFolder(String deviceId) throws FolderNotFoundException {
        return getByKeyOrThrow(deviceId);
    }

    private long getByKeyOrThrow(String key) throws FolderNotFoundException {
        // -1 is the absence marker, so a folder id actually stored as -1 is also reported as
        // missing.
        long folderId = prefs.getLong(key, -1);

        if (folderId == -1) {
            throw new FolderNotFoundException();
        }

        return folderId;
    }


    @Override
    public void setData(long rootFolder, Map<String, Long> deviceFolders) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(KEY_ROOT, rootFolder);

        // Entries are written over existing keys rather than replacing the whole set, so device
        // folders absent from the map stay stored.
        for (Map.Entry<String, Long> entry : deviceFolders.entrySet()) {
            editor.putLong(entry.getKey(), entry.getValue());
        }

        editor.commit();
    }

    @Override
    public void setRoot(long rootFolder) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(KEY_ROOT, rootFolder);

        editor.commit();
    }

    @Override
    public void setDeviceFolder(String deviceId, long deviceFolder) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(deviceId, deviceFolder);

        editor.commit();
    }

    @Override
    public void clearData() {
        prefs.edit().clear().commit();
    }


}
