package com.jallevo.networking.subscribe.store;

import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;

import com.jallevo.library.database.DatabaseProvider;

/**
 * Adds the exif id to the stored columns and clears it on reset.
 */
public class PCloudDatabaseSubscriptionIdStore extends DatabaseSubscriptionIdStore implements PCloudSubscriptionIdStore {

    /**
     * Default constructor of the DatabaseId store implementation
     *
     * @param databaseProvider The database provider that will be used to manage the persistence of the sync ids
     */
    PCloudDatabaseSubscriptionIdStore(DatabaseProvider databaseProvider) {
        super(databaseProvider);
    }

    @Override
    public long getLastExifEventId() {
        return getValue("last_exif_id");
    }

    @Override
    public void setLastExifId(long id) {
        setValue("last_exif_id", id);
    }

    @Override
    protected void onReset(@NonNull SQLiteDatabase database) {
        // Super clears the base ids first. All of these writes run in the same reset transaction.
        super.onReset(database);
        setLastExifId(0);
    }
}
