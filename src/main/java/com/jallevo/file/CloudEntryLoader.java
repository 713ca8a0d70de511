/*
 * Looks up one cloud entry by id in the local database and turns its row into a file or folder
 * through CloudEntryEntityConverter. loadCloudEntry queries the readable database, converts the
 * first row if there is one and then closes the cursor.
 */
package com.jallevo.file;

import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import com.jallevo.content.EntityConverter;
import com.jallevo.library.database.DatabaseContract;
import com.jallevo.library.utils.IOUtils;

import javax.inject.Inject;

class CloudEntryLoader {

    private SQLiteOpenHelper openHelper;
    private EntityConverter<CloudEntry> entryEntityConverter;

    @Inject
    CloudEntryLoader(SQLiteOpenHelper openHelper) {
        this.entryEntityConverter = new CloudEntryEntityConverter();
        this.openHelper = openHelper;
    }

    /**
     * Returns null when the query yields no cursor or no row. Conversion runs inside the try, so
     * the cursor is still open while the converter reads it, and the finally block closes it even
     * after the successful return. Database and conversion errors propagate to the caller.
     */
    CloudEntry loadCloudEntry(String id) throws Exception {
        // The limit "1" means at most one row is read for the given id.
        Cursor cursor = openHelper.getReadableDatabase().query(
                "HFStruct",
                DatabaseContract.File.REMOTE_FILE_PROJECTION,
                "id=?",                                 //Query
                new String[]{id},                       //Query args
                null,                                   //No groups
                null,                                   //No filters
                null,                                   //No sorting
                "1");                                   //Limit one entry

        if (cursor != null) {
            try {
                if (cursor.moveToNext()) {
                    return entryEntityConverter.convert(cursor);
                }
            } finally {
                IOUtils.closeQuietly(cursor);
            }
        }
        return null;
    }
}
