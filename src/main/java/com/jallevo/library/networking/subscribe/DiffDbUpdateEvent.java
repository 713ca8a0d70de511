package com.jallevo.library.networking.subscribe;

import android.support.annotation.IntDef;

import com.jallevo.library.model.PCDiffEntry;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The item considered as an application bus message from the workers when a diff object should be updated
 * in the db.
 */
class DiffDbUpdateEvent {

    /**
     * These values must stay distinct because UpdateType accepts only the constants listed in its
     * IntDef.
     */
    public static final int UPDATE_FOLDER_CREATED = 0;
    public static final int UPDATE_FILE_CREATED = 1;
    public static final int UPDATE_FOLDER_MODIFIED = 2;
    public static final int UPDATE_FILE_MODIFIED = 3;
    public static final int UPDATE_USER_INFO_MODIFIED = 4;

    @UpdateType
    int updateType;

    PCDiffEntry diffEntry;

    /**
     * SOURCE retention means the IntDef is checked only by lint at build time. At runtime
     * updateType can hold any int.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({UPDATE_FOLDER_CREATED, UPDATE_FILE_CREATED, UPDATE_FOLDER_MODIFIED, UPDATE_FILE_MODIFIED, UPDATE_USER_INFO_MODIFIED})
    @interface UpdateType {
    }

    public DiffDbUpdateEvent(@UpdateType int updateType, PCDiffEntry diffEntry) {
        this.updateType = updateType;
        this.diffEntry = diffEntry;
    }
}
