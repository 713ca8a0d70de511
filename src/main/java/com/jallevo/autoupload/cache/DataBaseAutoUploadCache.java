/*
 * Records auto-upload file targets as rows of the UploadCache table through the injected
 * DatabaseProvider, so that a file already stored with the same id, size, modification date and
 * path can be recognised. add inserts or replaces a row, contains counts rows matching all four
 * values, remove deletes by id alone, and clear empties the table. Each call fetches the database
 * from the provider afresh.
 */
package com.jallevo.autoupload.cache;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.jallevo.library.database.DatabaseProvider;
import com.jallevo.library.database.QueryWrapper;

import javax.inject.Inject;

public class DataBaseAutoUploadCache implements AutoUploadCache {

    private static final String ADD_SQL_STATEMENT = new QueryWrapper()
            .insertOrReplace(Constants.TABLE_NAME, new String[]{Constants.COL_ID, Constants.COL_SIZE, Constants.COL_DATE_MODIFIED, Constants.COL_FILE_PATH})
            .asString();

    private static final String REMOVE_SQL_STATEMENT = new QueryWrapper().delete().from(Constants.TABLE_NAME).where().isEqualTo(Constants.COL_ID, "").asString();

    private static final String CONTAINS_SQL_STATEMENT = new QueryWrapper().rawString("SELECT ").count().from(Constants.TABLE_NAME).where()
            .isEqualTo(Constants.COL_ID, String.valueOf(""))
            .and()
            .isEqualTo(Constants.COL_SIZE, String.valueOf(""))
            .and()
            .isEqualTo(Constants.COL_DATE_MODIFIED, String.valueOf(""))
            .and()
            .isEqualTo(Constants.COL_FILE_PATH, "")
            .asString();

    private DatabaseProvider databaseProvider;

    @Inject
    public DataBaseAutoUploadCache(DatabaseProvider databaseProvider) {
        this.databaseProvider = databaseProvider;
    }

    @Override
    public boolean contains(FileTarget target) {
        // Argument order must follow the column order in CONTAINS_SQL_STATEMENT: id, size, date
        // modified, then path.
        String[] args = new String[]{String.valueOf(target.id()), String.valueOf(target.fileSize()), String.valueOf(target.dateModified()), target.filePath()};
        Cursor cursor = databaseProvider.getDatabase().rawQuery(CONTAINS_SQL_STATEMENT, args);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                // A count of exactly 1 means cached; 0, or any other count, falls through to
                // false.
                return cursor.getLong(0) == 1;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    @Override
    public void add(FileTarget target) {
        SQLiteDatabase db = databaseProvider.getDatabase();
        // A new statement is compiled on each call and closed in finally, so none is kept between
        // calls.
        SQLiteStatement statement = db.compileStatement(ADD_SQL_STATEMENT);
        try {
            statement.clearBindings();
            // Bind indexes 1 to 4 must follow the column order passed to insertOrReplace: id,
            // size, date modified, path.
            statement.bindLong(1, target.id());
            statement.bindLong(2, target.fileSize());
            statement.bindLong(3, target.dateModified());
            statement.bindString(4, target.filePath());
            statement.execute();
        } finally {
            statement.close();
        }
    }

    @Override
    public boolean remove(FileTarget target) {
        SQLiteDatabase db = databaseProvider.getDatabase();
        SQLiteStatement statement = db.compileStatement(REMOVE_SQL_STATEMENT);
        try {
            statement.bindLong(1, target.id());
            // Deletes by id alone, ignoring size, date and path, and returns true only when
            // exactly one row was deleted.
            return statement.executeUpdateDelete() == 1;
        } finally {
            statement.close();
        }
    }

    @Override
    public void clear() {
        databaseProvider.getDatabase().execSQL("DELETE FROM " + Constants.TABLE_NAME);
    }

    private interface Constants {
        String TABLE_NAME = "UploadCache";
        String COL_ID = "id";
        String COL_SIZE = "size";
        String COL_DATE_MODIFIED = "date_modified";
        String COL_FILE_PATH = "file_path";
    }
}
