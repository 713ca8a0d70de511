/*
 * Turns the current row of a Cursor into a PCFile by reading fixed column positions 0 to 29, so
 * the query's projection must list the columns in exactly this order. Integer flags become
 * booleans, and the last two columns decide favourite status and path.
 */
package com.jallevo.library.database.converter;

import android.database.Cursor;

import com.jallevo.content.EntityConverter;
import com.jallevo.library.model.PCFile;

public class PCFileEntityConverter implements EntityConverter<PCFile>{

    @Override
    public PCFile convert(Cursor valueCursor){
        // Starts from a PCFile with an empty name and overwrites each field from the row.
        PCFile file = new PCFile("");
        file.id = valueCursor.getString(0);
        // These flags are true only for the value 1; any other stored value reads as false.
        file.isFolder = valueCursor.getInt(1) == 1;
        file.folderId = valueCursor.getLong(2);
        file.fileId = valueCursor.getLong(3);
        file.name = valueCursor.getString(4);
        file.icon = valueCursor.getLong(5);
        file.isMine = valueCursor.getInt(6) == 1;
        file.created = valueCursor.getLong(7);
        file.modified = valueCursor.getLong(8);
        // Checks for SQL NULL first, so a missing content type is stored as null.
        file.contentType = valueCursor.isNull(9) ? null : valueCursor.getString(9);
        file.thumb = valueCursor.getInt(10) == 1;
        file.isShared = valueCursor.getInt(11) == 1;
        file.isDeleted = valueCursor.getInt(12) == 1;
        file.canRead = valueCursor.getInt(13) == 1;
        file.canModify = valueCursor.getInt(14) == 1;
        file.canCreate = valueCursor.getInt(15) == 1;
        file.canDelete = valueCursor.getInt(16) == 1;
        file.canManage = valueCursor.getInt(17) == 1;
        file.parentfolder_id = valueCursor.getLong(18);
        file.category = valueCursor.getInt(19);
        file.size = valueCursor.getLong(20);
        file.arrangement = valueCursor.getInt(21);
        file.hash = valueCursor.getLong(22);
        file.user_id = valueCursor.getLong(23);
        file.audioTitle = valueCursor.getString(24);
        file.audioAlbum = valueCursor.getString(25);
        file.audioArtist = valueCursor.getString(26);
        // Unlike the other flags, any positive value counts as encrypted.
        file.isEcrypted = valueCursor.getInt(27) > 0;
        // A non-null favourite column marks the file as a favourite
        if(!valueCursor.isNull(28)){
            file.isFavourite = true;
            // Column 29 is read only when the favourite value is 0; any other favourite value
            // leaves favPath unset.
            if(valueCursor.getInt(28) == 0){
                file.favPath = valueCursor.getString(29);
            }
        }

        return file;
    }
}
