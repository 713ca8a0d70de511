/*
 * Persists sync event ids in the single row with id 1 of the diff_info table, reading and writing
 * one column at a time through getValue and setValue. The last diff id is saved together with a
 * time_last timestamp in seconds, and reading it clears every id once that timestamp is more than
 * 182 days old. reset runs onReset inside one transaction so all ids are zeroed together, and
 * subclasses add their own columns by overriding onReset and calling super. The notification id is
 * kept only in memory and starts at 0 for each new instance.
 */
package com.jallevo.networking.subscribe.store;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;

import com.jallevo.library.database.DatabaseProvider;
import com.jallevo.library.database.QueryWrapper;

import java.util.Date;
import java.util.concurrent.TimeUnit;

class DatabaseSubscriptionIdStore implements SubscriptionIdStore {

    private static final long DIFF_COMPACT_PERIOD_THRESHOLD = TimeUnit.DAYS.toMillis(182);

    private static final String[] LAST_DIFF_ID_PROJECTION = new String[]{"last_diff_id", "time_last"};

    private DatabaseProvider databaseProvider;

    /**
     * volatile so a value set on one thread is seen by reads on another; it is never written to
     * the database.
     */
    private volatile long lastNotificationId;

    /**
     * Default constructor of the DatabaseId store implementation
     *
     * @param databaseProvider     The database provider that will be used to manage the persistence of the sync ids
     */
    DatabaseSubscriptionIdStore(DatabaseProvider databaseProvider) {
        this.databaseProvider = databaseProvider;
    }

    @Override
    public long getLatestKnownDiffEventId() {
        long diffLatest = getValue("latest_diff_id");
        // A stored -1 is reported as 0; a missing row already reads as 0 through getValue.
        return diffLatest == -1 ? 0 : diffLatest;
    }

    @Override
    public long getLastDiffEventId() {
        Cursor cursor = databaseProvider.getDatabase()
                .query("diff_info", LAST_DIFF_ID_PROJECTION, "id = 1", null, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                // time_last is stored in seconds, so it is converted to milliseconds before being
                // compared with the clock.
                long lastEventTime = TimeUnit.SECONDS.toMillis(cursor.getLong(1));
                long currentTime = System.currentTimeMillis();
                // Stored ids that are too old are discarded and the store starts over
                if ((currentTime - lastEventTime) > DIFF_COMPACT_PERIOD_THRESHOLD) {
                    // For example, a timestamp from 200 days ago exceeds the 182 day threshold, so
                    // all ids are zeroed and 0 is returned; the reset also rewrites time_last to
                    // now, so the next read returns the stored 0 normally.
                    reset();
                    return 0;
                }
                return cursor.getLong(0);
            } else {
                // Unlike getValue, a missing row gives -1 here rather than 0.
                return -1;
            }
        } finally {
            cursor.close();
        }
    }

    @Override
    public long getLastNotificationEventId() {
        return lastNotificationId;
    }

    @Override
    public long getLastClientDataEventId() {
        return getValue("last_clientdata_id");
    }

    @Override
    public void setLatestKnownDiffEventId(long id) {
        setValue("latest_diff_id", id);
    }

    @Override
    public void setLastDiffEventId(long id) {
        SQLiteDatabase database = this.databaseProvider.getDatabase();
        // The id and its timestamp are written in one transaction so the age check never sees a
        // new id paired with an old time, or the reverse.
        database.beginTransaction();
        try {
            setValue("last_diff_id", id);
            setValue("time_last", TimeUnit.MILLISECONDS.toSeconds(new Date().getTime()));
            database.setTransactionSuccessful();
        }finally {
            database.endTransaction();
        }
    }

    @Override
    public void setLastNotificationId(long id) {
        lastNotificationId = id;
    }

    @Override
    public void setLastClientDataId(long id) {
        setValue("last_clientdata_id", id);
    }

    @Override
    public final void reset() {
        SQLiteDatabase database = this.databaseProvider.getDatabase();
        database.beginTransaction();
        try {
            onReset(database);
            database.setTransactionSuccessful();
        }finally {
            database.endTransaction();
        }
    }

    /**
     * Runs inside the transaction opened by reset; overrides must call super so the base ids are
     * still cleared. The database argument is not used here, because each setter fetches the
     * database from the provider itself.
     */
    @CallSuper
    void onReset(@NonNull SQLiteDatabase database) {
        setLastDiffEventId(0);
        setLatestKnownDiffEventId(0);
        setLastClientDataId(0);
        setLastNotificationId(0);
    }

    /**
     * Updates only row 1; if that row does not exist the UPDATE changes nothing and raises no
     * error. The value is bound as the statement's first parameter rather than joined into the
     * SQL, and the statement is closed even if execute throws.
     */
    protected void setValue(String column, long value) {
        QueryWrapper queryWrapper = new QueryWrapper().update("diff_info", new String[]{column}, null)
                .where()
                .rawString("id = " + 1);
        SQLiteStatement statement = databaseProvider.getDatabase().compileStatement(queryWrapper.asString());
        try {
            statement.bindLong(1, value);
            statement.execute();
        } finally {
            statement.close();
        }
    }

    /**
     * Index 1 is the requested column because the projection is id followed by that column; a
     * missing row reads as 0.
     */
    protected long getValue(String column) {
        Cursor cursor = databaseProvider.getDatabase().query("diff_info", new String[]{"id", column}, "id = " + 1, null, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                return cursor.getLong(1);
            } else {
                return 0;
            }
        } finally {
            cursor.close();
        }
    }
}
