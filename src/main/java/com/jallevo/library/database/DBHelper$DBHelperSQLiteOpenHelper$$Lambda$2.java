/*
 * Holds a SQLiteDatabase and, when run, hands it to
 * DBHelper.DBHelperSQLiteOpenHelper._lambda$onUpgrade$1, so that step can be passed around as a
 * Runnable.
 */
package com.jallevo.library.database;

import android.database.sqlite.SQLiteDatabase;

// Runs the second onUpgrade step of DBHelper.DBHelperSQLiteOpenHelper on the given database
final class DBHelper$DBHelperSQLiteOpenHelper$$Lambda$2 implements Runnable {
    private final SQLiteDatabase database;

    private DBHelper$DBHelperSQLiteOpenHelper$$Lambda$2(SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * The constructor is private, so this is the only way to make one; each call returns a new
     * instance bound to the given database.
     */
    public static Runnable lambdaFactory$(SQLiteDatabase database) {
        return new DBHelper$DBHelperSQLiteOpenHelper$$Lambda$2(database);
    }

    @Override
    public void run() {
        DBHelper.DBHelperSQLiteOpenHelper._lambda$onUpgrade$1(database);
    }
}
