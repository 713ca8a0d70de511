/*
 * DatabaseProvider backed by an injected SQLiteOpenHelper. Each getDatabase call asks the helper
 * for its writable database, which the helper opens on first use and may create or upgrade.
 */
package com.jallevo.library.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import javax.inject.Inject;

public class DefaultDatabaseProvider implements DatabaseProvider {

    private SQLiteOpenHelper databaseOpenHelper;

    @Inject
    public DefaultDatabaseProvider(SQLiteOpenHelper helper) {
        databaseOpenHelper = helper;
    }

    @Override
    public SQLiteDatabase getDatabase() {
        return databaseOpenHelper.getWritableDatabase();
    }
}
