package com.jallevo.autoupload.folderidentification;

import java.util.Map;

/**
 * Contract for storing the auto-upload root folder id and per-device folder ids. Lookups throw
 * FolderNotFoundException when an id is absent.
 */
public interface AutoUploadFolderStore {

    boolean isAutoUploadFolder(long folderId);

    long getRootFolder() throws FolderNotFoundException;

    long getDeviceFolder(String deviceId) throws FolderNotFoundException;

    void setData(long rootFolder, Map<String, Long> deviceFolders);

    void setRoot(long rootFolder);

    void setDeviceFolder(String deviceId, long deviceFolder);

    void clearData();
}
