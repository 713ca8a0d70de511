/*
 * Schema upgrade steps for the app's SQLite database; each constant carries its own SQL and runs
 * it in upgrade. VERSION_18 rebuilds business_shares through a temporary table, adds an
 * image_metadata table and two triggers fired by HFStruct deletes, drops two old tables, and adds
 * three columns to diff_info. The statements run in a fixed order on the given database. Upgrade
 * opens no transaction itself, so the caller decides whether a failure part way through leaves a
 * partly upgraded schema.
 */
package com.jallevo.library.database;

import android.database.sqlite.SQLiteDatabase;

public enum DBVersion {
    VERSION_18 {
        // Temporary name for the rebuilt business_shares table, which is renamed back once the old
        // table is dropped.
        private final String TEMP_TABLE_NAME = "temporary_business_shares";
        // Keyed on share_id and incoming together, so the same share_id may appear once for each
        // incoming value.
        private final String SQL_MODIFY_BUSINESS_SHARES_CREATE_TEMP_TABLE =
                "CREATE TABLE " + TEMP_TABLE_NAME + " ( " +
                        "share_id INTEGER NOT NULL, " +
                        "share_name VARCHAR(128) NOT NULL, " +
                        "created INTEGER NOT NULL, " +
                        "folder_id INTEGER NOT NULL, " +
                        "from_user_id INTEGER NOT NULL, " +
                        "toteamid INTEGER NOT NULL, " +
                        "touserid INTEGER NOT NULL, " +
                        "folderownerid INTEGER NOT NULL, " +
                        "incoming INTEGER NOT NULL, " +
                        "user INTEGER NOT NULL, " +
                        "team INTEGER NOT NULL, " +
                        "canModify INTEGER NOT NULL, " +
                        "can_create INTEGER NOT NULL, " +
                        "can_read INTEGER NOT NULL, " +
                        "can_manage INTEGER NOT NULL, " +
                        "can_delete INTEGER NOT NULL, " +

                        " PRIMARY KEY(" +
                        "share_id" + "," +
                        "incoming" +
                        ")" +
                        ");";
        // Columns are named in the temporary table's own order, so the positional copy lines up
        // even if business_shares stores them in another order. Any columns of the old table not
        // listed here are lost when it is dropped.
        private final String SQL_MODIFY_BUSINESS_SHARES_COPY_TO_TEMP_TABLE =
                "INSERT INTO " + TEMP_TABLE_NAME + " " +
                        "SELECT " +
                        "share_id," +
                        "share_name," +
                        "created," +
                        "folder_id," +
                        "from_user_id," +
                        "toteamid," +
                        "touserid," +
                        "folderownerid," +
                        "incoming," +
                        "user," +
                        "team," +
                        "canModify," +
                        "can_create," +
                        "can_read," +
                        "can_manage," +
                        "can_delete" + " " +
                        "FROM " +
                        "`business_shares`; ";

        private final String SQL_MODIFY_BUSINESS_SHARES_DELTE_OLD_TABLE =
                "DROP TABLE `business_shares`; ";

        private final String SQL_MODIFY_BUSINESS_SHARES_RENAME_TEMP_TABLE =
                "ALTER TABLE " + TEMP_TABLE_NAME + " " +
                        "RENAME TO " +
                        "`business_shares` ";
        private static final String SQL_ADD_LATEST_DIFF_ID_FIELD =
                "ALTER TABLE diff_info " +
                        "ADD COLUMN latest_diff_id" +
                        " INTEGER NOT NULL DEFAULT 0";
        // Seeds the new column from last_diff_id for rows still at the default 0; for example, a
        // row with last_diff_id 57 gets latest_diff_id 57. It must run after
        // SQL_ADD_LATEST_DIFF_ID_FIELD.
        private static final String SQL_UPDATE_LATEST_DIFF_ID_FIELD =
                "UPDATE diff_info" +
                        " SET latest_diff_id = (" +
                        "last_diff_id" +
                        ") WHERE latest_diff_id=0";

        private static final String SQL_ADD_LAST_EXIF_ID_FIELD =
                "ALTER TABLE diff_info " +
                        "ADD COLUMN last_exif_id INTEGER NOT NULL DEFAULT 0";
        private static final String SQL_ADD_LAST_CLIENT_DATA_ID_FIELD =
                "ALTER TABLE diff_info " +
                        "ADD COLUMN last_clientdata_id INTEGER NOT NULL DEFAULT 0 ";

        @Override
        public void upgrade(SQLiteDatabase db) {
            // The four business_shares steps must run as create, copy, drop, rename. Dropping
            // before the copy would lose the rows, and renaming before the drop would clash with
            // the existing table name.
            db.execSQL(SQL_MODIFY_BUSINESS_SHARES_CREATE_TEMP_TABLE);
            db.execSQL(SQL_MODIFY_BUSINESS_SHARES_COPY_TO_TEMP_TABLE);
            db.execSQL(SQL_MODIFY_BUSINESS_SHARES_DELTE_OLD_TABLE);
            db.execSQL(SQL_MODIFY_BUSINESS_SHARES_RENAME_TEMP_TABLE);
            db.execSQL("CREATE TABLE IF NOT EXISTS \"image_metadata\" (\n" +
                    "`image_file_id`TEXT NOT NULL,\n" +
                    "`image_width`INTEGER,\n" +
                    "`image_height`INTEGER,\n" +
                    "`camera_manufacturer`TEXT,\n" +
                    "`camera_model`TEXT,\n" +
                    "`exposure`TEXT,\n" +
                    "`flash`INTEGER,\n" +
                    "`description`TEXT,\n" +
                    "`date_taken`INTEGER,\n" +
                    "`location_longitude`REAL,\n" +
                    "`location_latitude`REAL,\n" +
                    "`location_name`TEXT,\n" +
                    "`location_region`TEXT,\n" +
                    "PRIMARY KEY(image_file_id)\n" +
                    ")");
            // When an HFStruct row is deleted, the image_metadata row whose image_file_id equals
            // its id is removed. This trigger has no IF NOT EXISTS, so this step fails if a
            // trigger with this name is already present.
            db.execSQL(" CREATE TRIGGER remove_image_metadata_on_file_removal AFTER DELETE ON " +
                    "HFStruct FOR EACH ROW BEGIN\n" +
                    " DELETE FROM image_metadata WHERE image_metadata.image_file_id=OLD.id; END");
            db.execSQL(" CREATE TRIGGER IF NOT EXISTS remove_favourite_on_file_removal AFTER DELETE ON " +
                    "HFStruct FOR EACH ROW BEGIN\n" +
                    " DELETE FROM favourites WHERE favourites.fav_id=OLD.id; END");
            // IF EXISTS lets both drops succeed whether or not the tables are present.
            db.execSQL("DROP TABLE IF EXISTS diff_history");
            db.execSQL("DROP TABLE IF EXISTS thumb_links");
            // In SQLite, ADD COLUMN with NOT NULL requires a non-null default. DEFAULT 0 meets
            // that requirement and fills every existing row.
            db.execSQL(SQL_ADD_LATEST_DIFF_ID_FIELD);
            db.execSQL(SQL_UPDATE_LATEST_DIFF_ID_FIELD);
            db.execSQL(SQL_ADD_LAST_EXIF_ID_FIELD);
            db.execSQL(SQL_ADD_LAST_CLIENT_DATA_ID_FIELD);
        }
    };

    public abstract void upgrade(SQLiteDatabase db);
}
