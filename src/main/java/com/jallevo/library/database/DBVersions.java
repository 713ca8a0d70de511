/*
 * Holds two variants of the SQL that creates the HFStruct table, one per schema range. Each
 * constant creates the table and an index on folder_id and modified, only if they are missing.
 * VersionUpTo13 makes the pair (name, parentfolder_id) unique with ON CONFLICT REPLACE; Version14
 * leaves that clause out and otherwise uses the same columns. The private constructor keeps the
 * outer class from being instantiated, so it only groups the enum.
 */
package com.jallevo.library.database;

import android.database.sqlite.SQLiteDatabase;

class DBVersions {

    private DBVersions() {

    }

    public enum DBVersion {
        VersionUpTo13{
            @Override
            public void createTBLStruct(SQLiteDatabase db) {
                // With ON CONFLICT REPLACE, inserting a second row with the same name under the
                // same parentfolder_id deletes the earlier row instead of failing. For example,
                // two entries named a.jpg in folder 5 leave only the later one.
                String SQL_TBLStruct = "CREATE TABLE IF NOT EXISTS HFStruct ( id VARCHAR(22) PRIMARY KEY NOT NULL, is_folder INTEGER NOT NULL, folder_id INTEGER NOT NULL, file_id INTEGER NOT NULL, name VARCHAR(1024) NOT NULL, "
                        + "icon INTEGER NOT NULL, is_mine INTEGER NOT NULL, created INTEGER NOT NULL, modified INTEGER NOT NULL, content_type VARCHAR(128), hash INTEGER, "
                        + "thumb INTEGER NOT NULL DEFAULT 0, is_shared INTEGER NOT NULL DEFAULT 0, is_deleted INTEGER NOT NULL DEFAULT 0, can_read INTEGER NOT NULL DEFAULT 0, can_modify INTEGER NOT NULL DEFAULT 0, "
                        + "can_create INTEGER NOT NULL DEFAULT 0, can_delete INTEGER NOT NULL DEFAULT 0, "
                        + "can_manage INTEGER NOT NULL DEFAULT 0, "
                        + "parentfolder_id INTEGER NOT NULL, encrypted INTEGER NOT NULL DEFAULT 0, size INTEGER NOT NULL, category INTEGER NOT NULL, user_id INTEGER NOT NULL, song TEXT, artist TEXT, album TEXT, arrangement INTEGER NOT NULL DEFAULT 4, UNIQUE (name, parentfolder_id) ON CONFLICT REPLACE); ";
                // Lets queries that filter on folder_id, or on folder_id and modified together,
                // use the index. IF NOT EXISTS makes repeat calls harmless.
                String SQL_TBLStructIndex = "CREATE INDEX IF NOT EXISTS file_idx ON HFStruct(folder_id, modified);";
                db.execSQL(SQL_TBLStruct);
                db.execSQL(SQL_TBLStructIndex);
            }

        },
        Version14 {
            @Override
            public void createTBLStruct(SQLiteDatabase db) {
                // Uses the same columns as VersionUpTo13 without the UNIQUE clause, so entries
                // with the same name in one folder are kept as separate rows keyed by id.
                String SQL_TBLStruct = "CREATE TABLE IF NOT EXISTS HFStruct ( id VARCHAR(22) PRIMARY KEY NOT NULL, is_folder INTEGER NOT NULL, folder_id INTEGER NOT NULL, file_id INTEGER NOT NULL, name VARCHAR(1024) NOT NULL, "
                        + "icon INTEGER NOT NULL, is_mine INTEGER NOT NULL, created INTEGER NOT NULL, modified INTEGER NOT NULL, content_type VARCHAR(128), hash INTEGER, "
                        + "thumb INTEGER NOT NULL DEFAULT 0, is_shared INTEGER NOT NULL DEFAULT 0, is_deleted INTEGER NOT NULL DEFAULT 0, can_read INTEGER NOT NULL DEFAULT 0, can_modify INTEGER NOT NULL DEFAULT 0, "
                        + "can_create INTEGER NOT NULL DEFAULT 0, can_delete INTEGER NOT NULL DEFAULT 0, "
                        + "can_manage INTEGER NOT NULL DEFAULT 0, "
                        + "parentfolder_id INTEGER NOT NULL, encrypted INTEGER NOT NULL DEFAULT 0, size INTEGER NOT NULL, category INTEGER NOT NULL, user_id INTEGER NOT NULL, song TEXT, artist TEXT, album TEXT, arrangement INTEGER NOT NULL DEFAULT 4); ";
                String SQL_TBLStructIndex = "CREATE INDEX IF NOT EXISTS file_idx ON HFStruct(folder_id, modified);";
                db.execSQL(SQL_TBLStruct);
                db.execSQL(SQL_TBLStructIndex);
            }
        };

        public abstract void createTBLStruct(SQLiteDatabase db);
    }
}
