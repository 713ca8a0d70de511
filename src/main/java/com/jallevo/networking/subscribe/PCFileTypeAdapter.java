/*
 * Turns a decoded response map into a PCFile, recursing into its contents array so that a folder
 * map yields a tree of PCFile children. Required keys are read with getValue and optional ones
 * with getValueOrDefault. Any NoSuchFieldException from the lookups is rethrown as a
 * BinarySerializationException. Only reading is supported: serialize always throws
 * UnsupportedOperationException.
 */
package com.jallevo.networking.subscribe;

import com.jallevo.library.model.PCFile;
import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.networking.serialization.BinarySerializationException;
import com.jallevo.networking.serialization.BinaryTypeAdapter;

import java.util.Map;

public class PCFileTypeAdapter implements BinaryTypeAdapter<PCFile> {

    @Override
    public PCFile deserialize(Map<String, Object> value) throws BinarySerializationException {
        PCFile file = null;

        // A null map yields a null file rather than an error.
        if (value != null) {
            try {
                Boolean isFolder = PCloudAPI.resultOptBoolean(value, "isfolder");
                String name = PCloudAPI.getValue(value, "name", String.class);

                file = new PCFile(name, isFolder);

                // Folders and files carry different id keys, so this method sets only one of
                // folderId and fileId.
                if (isFolder) {
                    file.folderId = PCloudAPI.getValue(value, "folderid", Long.class);
                } else {
                    file.fileId = PCloudAPI.getValue(value, "fileid", Long.class);
                }

                file.icon = PCloudAPI.getValue(value, "icon", Long.class);
                file.isMine = PCloudAPI.getValue(value, "ismine", Boolean.class);
                file.created = PCloudAPI.getValue(value, "created", Long.class);
                file.modified = PCloudAPI.getValue(value, "modified", Long.class);
                file.id = PCloudAPI.getValue(value, "id", String.class);
                file.thumb = PCloudAPI.getValue(value, "thumb", Boolean.class);
                file.isShared = PCloudAPI.getValue(value, "isshared", Boolean.class);

                // Optional keys fall back to defaults. -1 marks an unknown parent, hash, category
                // or user, size defaults to 0, the read, modify, create and delete permissions
                // default to true, and manage, deleted and encrypted default to false.
                file.contentType = PCloudAPI.getValueOrDefault(value, "contenttype", String.class, null);
                file.size = PCloudAPI.getValueOrDefault(value, "size", Long.class, 0L);
                file.parentfolder_id = PCloudAPI.getValueOrDefault(value, "parentfolderid", Long.class, -1L);
                file.hash = PCloudAPI.getValueOrDefault(value, "hash", Long.class, -1L);
                file.canRead = PCloudAPI.getValueOrDefault(value, "canread", Boolean.class, true);
                file.canModify = PCloudAPI.getValueOrDefault(value, "canmodify", Boolean.class, true);
                file.canCreate = PCloudAPI.getValueOrDefault(value, "cancreate", Boolean.class, true);
                file.canDelete = PCloudAPI.getValueOrDefault(value, "candelete", Boolean.class, true);
                file.canManage = PCloudAPI.getValueOrDefault(value, "canmanage", Boolean.class, false);
                file.isDeleted = PCloudAPI.getValueOrDefault(value, "isdeleted", Boolean.class, false);
                // The category arrives as a Long, and the casts unbox it and narrow it to int, so
                // values beyond the int range wrap.
                file.category = (int) (long) PCloudAPI.getValueOrDefault(value, "category", Long.class, -1L);
                file.user_id = PCloudAPI.getValueOrDefault(value, "userid", Long.class, -1L);

                Object[] list = PCloudAPI.resultOptArray(value, "contents");
                if (list != null) {
                    for (int i = 0; i < list.length; i++) {
                        // Each element is cast unchecked to a map, so a non-map element throws
                        // ClassCastException, and a null element is deserialized to null before it
                        // is added.
                        file.files.add(deserialize((Map<String, Object>) list[i]));
                    }
                }

                // Audio tags stay null when they are absent.
                file.audioArtist = PCloudAPI.getValueOrDefault(value, "artist", String.class, null);
                file.audioTitle = PCloudAPI.getValueOrDefault(value, "title", String.class, null);
                file.audioAlbum = PCloudAPI.getValueOrDefault(value, "album", String.class, null);

                file.isEcrypted = PCloudAPI.getValueOrDefault(value, "encrypted", Boolean.class, false);
            } catch (NoSuchFieldException e) {
                throw new BinarySerializationException(e);
            }
        }
        return file;
    }

    @Override
    public Map<String, Object> serialize(PCFile file) {
        throw new UnsupportedOperationException();
    }
}
