package com.jallevo.autoupload.migration;

import android.support.annotation.Nullable;

/**
 * This is a "glorified" tuple class holding combination of root and Device folder IDs.
 *
 * There are only static constructor methods and getters because this is more readable.
 */
class AutoUploadData {

    /**
     * Boxed so that null can mark an absent folder; any mix of null and non-null ids is allowed.
     */
    private final Long rootFolderId;
    private final Long deviceFolderId;

    public static AutoUploadData withRoot(long rootFolderId) {
        return new AutoUploadData(rootFolderId, null);
    }

    public static AutoUploadData withDevice(long deviceFolderId) {
        return new AutoUploadData(null, deviceFolderId);
    }

    /**
     * Unlike the other factories, either id may be null here, so lookup results can be passed
     * straight through.
     */
    public static AutoUploadData withRootAndDevice(@Nullable Long rootFolderId, @Nullable Long deviceFolderId) {
        return new AutoUploadData(rootFolderId, deviceFolderId);
    }

    public static AutoUploadData empty() {
        return new AutoUploadData(null, null);
    }

    private AutoUploadData(Long rootFolderId, Long deviceFolderId) {
        this.rootFolderId = rootFolderId;
        this.deviceFolderId = deviceFolderId;
    }

    @Nullable
    public Long getRootFolderId() {
        return rootFolderId;
    }

    @Nullable
    public Long getDeviceFolderId() {
        return deviceFolderId;
    }
}
