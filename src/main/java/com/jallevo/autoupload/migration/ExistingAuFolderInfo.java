/*
 * Holds the auto upload folder details sent to the backend: a root folder id, a device folder id
 * and the device id. Each factory method sets only the fields it takes and leaves the rest at 0 or
 * null. The has... checks treat 0 as absent, so callers can tell which parts are filled.
 */
package com.jallevo.autoupload.migration;

import android.support.annotation.NonNull;

/**
 * Data class describing existing Auto Upload folders: a root folder and/or
 * a device folder together with its deviceId.
 *
 * There are only static constructor methods and getters because this is more readable.
 */
public class ExistingAuFolderInfo {

    private long rootFolderId;
    private long deviceFolderId;
    private String deviceId;

    private ExistingAuFolderInfo() {
    }

    public static ExistingAuFolderInfo forRootFolder(long rootFolderId) {
        ExistingAuFolderInfo info = new ExistingAuFolderInfo();
        info.rootFolderId = rootFolderId;
        return info;
    }

    public static ExistingAuFolderInfo forDeviceFolder(long deviceFolderId, @NonNull String deviceId) {
        ExistingAuFolderInfo info = new ExistingAuFolderInfo();
        info.deviceFolderId = deviceFolderId;
        info.deviceId = deviceId;
        return info;
    }

    public static ExistingAuFolderInfo forRootAndDeviceFolders(long rootFolderId, long deviceFolderId, @NonNull String deviceId) {
        ExistingAuFolderInfo info = new ExistingAuFolderInfo();
        info.rootFolderId = rootFolderId;
        info.deviceFolderId = deviceFolderId;
        info.deviceId = deviceId;
        return info;
    }

    public boolean hasRootFolderParams() {
        return rootFolderId > 0;
    }

    public boolean hasDeviceFolderParameters() {
        // Needs a positive folder id and a non-empty device id, so forDeviceFolder with id 0 or an
        // empty deviceId reports false.
        return deviceFolderId > 0 && (deviceId != null && !deviceId.isEmpty());
    }

    public long getRootFolderId() {
        return rootFolderId;
    }

    public long getDeviceFolderId() {
        return deviceFolderId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ExistingAuFolderInfo that = (ExistingAuFolderInfo) o;

        // deviceId is compared null-safely, so two root-only infos with the same root id are
        // equal.
        return rootFolderId == that.rootFolderId && deviceFolderId == that.deviceFolderId
                && (deviceId != null ? deviceId.equals(that.deviceId) : that.deviceId == null);

    }

    @Override
    public int hashCode() {
        // Folds each 64-bit id into an int by XOR of its high and low halves. For example, an id
        // of 5 gives 5, and the result is then 31 * 5 plus the next id's folded value.
        int result = (int) (rootFolderId ^ (rootFolderId >>> 32));
        result = 31 * result + (int) (deviceFolderId ^ (deviceFolderId >>> 32));
        result = 31 * result + (deviceId != null ? deviceId.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ExistingAuFolderInfo{" +
                "rootFolderId=" + rootFolderId +
                ", deviceFolderId=" + deviceFolderId +
                ", deviceId='" + deviceId + '\'' +
                '}';
    }
}
