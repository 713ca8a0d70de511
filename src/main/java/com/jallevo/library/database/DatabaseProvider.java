/*
 * Supplies the SQLiteDatabase that loaders such as FileDataSetLoader run their raw queries on.
 */
package com.jallevo.library.database;

import android.database.sqlite.SQLiteDatabase;

public interface DatabaseProvider {
    SQLiteDatabase getDatabase();
}
