/*
 * Builds CloudEntry objects from a database cursor row and picks a file or a folder from the row's
 * id. convert reads column 0, and CloudEntryUtils.isFileId sends ids starting with 'f' to the file
 * converter and all others to the folder converter. Both converters read columns 0 to 6 in the
 * same order, so the cursor's projection must keep that layout.
 */
package com.jallevo.file;

import android.database.Cursor;

import com.jallevo.content.EntityConverter;

import java.util.Date;

class CloudEntryEntityConverter implements EntityConverter<CloudEntry> {

    /**
     * Time columns hold seconds, and multiplying by this gives the milliseconds Date expects; for
     * example 1700 seconds becomes 1700000 ms.
     */
    private static final int MILLIS_IN_SECOND = 1000;

    private EntityConverter<? extends RemoteFile> fileEntityConverter;
    private EntityConverter<? extends RemoteFolder> folderEntityConverter;

    public CloudEntryEntityConverter() {
        this.fileEntityConverter = new DefaultRemoteFileEntityConverter();
        this.folderEntityConverter = new DefaultRemoteFolderEntityConverter();
    }

    /**
     * An id shorter than two characters makes isFileId throw IllegalArgumentException, which
     * propagates out of convert.
     */
    @Override
    public CloudEntry convert(Cursor valueCursor) {
        // Column 0 holds the entry id, whose prefix tells files from folders.
        return CloudEntryUtils.isFileId(valueCursor.getString(0))
                ? fileEntityConverter.convert(valueCursor)
                : folderEntityConverter.convert(valueCursor);
    }

    private static class DefaultRemoteFileEntityConverter implements EntityConverter<DefaultRemoteFile> {
        @Override
        public DefaultRemoteFile convert(Cursor valueCursor) {
            // Columns map in order to id, name, last modified, created, parent folder id,
            // encrypted flag (true only when stored as 1), file id, content type, size and hash.
            // The seconds are multiplied as long values before the Date is built.
            return new DefaultRemoteFile(
                    valueCursor.getString(0),
                    valueCursor.getString(1),
                    new Date(valueCursor.getLong(2) * MILLIS_IN_SECOND),
                    new Date(valueCursor.getLong(3) * MILLIS_IN_SECOND),
                    valueCursor.getLong(4),
                    valueCursor.getInt(5) == 1,
                    valueCursor.getLong(6),
                    valueCursor.getString(7),
                    valueCursor.getLong(8),
                    valueCursor.getLong(9)
            );
        }
    }

    private static class DefaultRemoteFolderEntityConverter implements EntityConverter<DefaultRemoteFolder> {
        @Override
        public DefaultRemoteFolder convert(Cursor valueCursor) {
            // Reads only columns 0 to 6 and passes null children, so folders built here carry no
            // child list.
            return new DefaultRemoteFolder(
                    valueCursor.getString(0),
                    valueCursor.getString(1),
                    new Date(valueCursor.getLong(2) * MILLIS_IN_SECOND),
                    new Date(valueCursor.getLong(3) * MILLIS_IN_SECOND),
                    valueCursor.getLong(4),
                    valueCursor.getInt(5) == 1,
                    valueCursor.getLong(6),
                    null
            );
        }
    }
}
