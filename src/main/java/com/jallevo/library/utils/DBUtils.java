/*
 * SQLite schema helpers: listing a table's columns, checking for one column, and rebuilding a
 * table while keeping the data of the columns that survive. recreateTable runs the steps in a
 * fixed order: read the old columns, rename the table to temp_<name>, let the caller's Runnable
 * create the new table under the old name, copy the shared columns, then drop the temporary table.
 */
package com.jallevo.library.utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DBUtils {

    public static List<String> GetColumns(SQLiteDatabase db, String tableName) {
        List<String> columns = null;
        Cursor c = null;
        try {
            // Column names come from the cursor even when the table has no rows; on any error the
            // method returns null. The table name is concatenated into the SQL, so it must be a
            // plain identifier.
            c = db.rawQuery("select * from " + tableName + " limit 1", null);
            if (c != null) {
                columns = new ArrayList<>(Arrays.asList(c.getColumnNames()));
            }
        } catch (Exception e) {
            Log.v(tableName, e.getMessage(), e);
            e.printStackTrace();
        } finally {
            if (c != null)
                c.close();
        }
        return columns;
    }


    public static String join(List<String> list, String delim) {
        StringBuilder buf = new StringBuilder();
        int num = list.size();
        // The delimiter goes only between items, so an empty list gives an empty string.
        for (int i = 0; i < num; i++) {
            if (i != 0)
                buf.append(delim);
            buf.append(list.get(i));
        }
        return buf.toString();
    }


    public static boolean existsColumnInTable(SQLiteDatabase inDatabase, String inTable, String columnToCheck) {
        Cursor cursor = null;
        try {
            // LIMIT 0 reads the column layout without fetching rows; any failure, such as a
            // missing table, makes the method return false.
            cursor = inDatabase.rawQuery("SELECT * FROM " + inTable + " LIMIT 0", null);
            int index = cursor.getColumnIndex(columnToCheck);

            if(index == -1)
            {
                return false;
            }
            else
            {
                return true;
            }
        }catch (Exception e){
            SLog.e("DBUtils","Go to existsColumnInTable()");
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    public static void recreateTable(SQLiteDatabase database, String tableName, Runnable tableCreateMethod){
        List<String> pastColumns = GetColumns(database, tableName);
        createTempTable(database, tableName);
        // The Runnable must create a table named tableName again, because the copy step reads that
        // table's columns and inserts into it.
        tableCreateMethod.run();
        copyDataFromTempTable(database, tableName, pastColumns);
        dropTempTable(database, tableName);
    }

    /* renames the old table to a temporary one:*/
    private static void createTempTable(SQLiteDatabase database, String tableName){
        final String LALTER_TABLE = "ALTER TABLE " + tableName + " RENAME TO temp_" + tableName;
        database.execSQL(LALTER_TABLE);
    }

    /* copies the shared columns' data from the temporary table into the recreated one:*/
    private static void copyDataFromTempTable(SQLiteDatabase database, String tableName, List<String> oldColumns){
        List<String> newColumnsAll= GetColumns(database,tableName);
        // Keeps only the old columns that still exist, in their old order: old (id, name, size)
        // and new (id, name, mtime) give INSERT INTO t (id,name) SELECT id,name from temp_t, and
        // mtime gets its default.
        oldColumns.retainAll(newColumnsAll);
        String cols = join(oldColumns,",");

        database.execSQL(String.format("INSERT INTO %s (%s) SELECT %s from temp_%s",tableName,cols,cols,tableName));
    }
    /* drop temporary table:*/
    private static void dropTempTable(SQLiteDatabase database, String tableName){
        final String LDROP_TABLE = "DROP TABLE IF EXISTS temp_"+tableName;
        database.execSQL(LDROP_TABLE);
    }
}
