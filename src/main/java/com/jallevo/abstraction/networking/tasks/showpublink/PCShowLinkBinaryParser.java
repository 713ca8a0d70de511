/*
 * Turns a showpublink response into a PCFile tree. parseFolder takes the item under "metadata" and
 * hands it to parseFile. parseFile demands a set of required fields, copies optional ones when
 * they are present, and recurses into "contents" so that each nested item becomes a child PCFile.
 * A missing required field at any depth aborts the whole parse with NoSuchFieldException.
 */
package com.jallevo.abstraction.networking.tasks.showpublink;

import com.jallevo.library.model.PCFile;
import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.library.networking.parser.PCAllDiffBinaryParser;

import java.util.Hashtable;
import java.util.Map;

/**
 * BinaryParser helper class for the showpublink api command.
 */
public class PCShowLinkBinaryParser extends PCAllDiffBinaryParser {
    public PCShowLinkBinaryParser(Object response) {
        super(response);
    }

    /**
     * Reads the item under "metadata". Only an explicit isfolder false is rejected here; an item
     * with no isfolder flag goes on to parseFile, which rejects it.
     */
    @Override
    public PCFile parseFolder() throws NoSuchFieldException {
        Hashtable item = PCloudAPI.resultOptHashtable(response, "metadata");
        Boolean isFolder = PCloudAPI.resultOptBoolean(item, "isfolder");
        if (isFolder != null && !isFolder) {
            throw new NoSuchFieldException("Incorrect data exception : listed item has isfolder false");
        }

        return parseFile(item);
    }


    /**
     * Required fields are checked in a fixed order, and the first one missing throws, so only that
     * field is named in the exception. isfolder decides which id is read: a folder must carry
     * folderid and a file must carry fileid, and the other id is not read. For example, an item
     * with isfolder true, name "a" and folderid 5 gets folderId 5 and then moves on to the icon
     * check.
     */
    @Override
    protected PCFile parseFile(Map item) throws NoSuchFieldException {
        // The required set is isfolder, name, the matching folder or file id, icon, created,
        // modified, id, thumb and isshared.
        Boolean isFolder = PCloudAPI.resultOptBoolean(item, "isfolder");
        if (isFolder == null) {
            throw new NoSuchFieldException("No isfolder field provided!");
        }
        String name = PCloudAPI.resultOptString(item, "name");
        if (name == null) {
            throw new NoSuchFieldException("No name field provided!");
        }

        // Name and the folder flag go to the constructor, and every other field is assigned on the
        // object below.
        PCFile currentFile = new PCFile(name, isFolder);
        if (isFolder) {
            Long folderid = PCloudAPI.resultOptLong(item, "folderid");
            if (folderid == null) {
                throw new NoSuchFieldException("No folderid field provided!");
            }
            currentFile.folderId = folderid;

        } else {
            Long fileid = PCloudAPI.resultOptLong(item, "fileid");
            if (fileid == null) {
                throw new NoSuchFieldException("No folderid field provided!");
            }
            currentFile.fileId = fileid;
        }

        Long icon = PCloudAPI.resultOptLong(item, "icon");
        if (icon == null) {
            throw new NoSuchFieldException("No icon field provided!");
        }
        currentFile.icon = icon;


        Long created = PCloudAPI.resultOptLong(item, "created");
        if (created == null) {
            throw new NoSuchFieldException("No created field provided!");
        }
        currentFile.created = created;

        Long modified = PCloudAPI.resultOptLong(item, "modified");
        if (modified == null) {
            throw new NoSuchFieldException("No modified field provided!");
        }
        currentFile.modified = modified;


        // The id is read as a string, unlike the numeric folderid and fileid above.
        currentFile.id = PCloudAPI.resultOptString(item, "id");
        if (currentFile.id == null) {
            throw new NoSuchFieldException("No id field provided!");
        }

        Boolean thumb = PCloudAPI.resultOptBoolean(item, "thumb");
        if (thumb == null) {
            throw new NoSuchFieldException("No thumb field provided!");
        }
        currentFile.thumb = thumb;

        Boolean isShared = PCloudAPI.resultOptBoolean(item, "isshared");
        if (isShared == null) {
            throw new NoSuchFieldException("No isShared field provided!");
        }
        currentFile.isShared = isShared;


        // ---- optional fields ----------------
        currentFile.contentType = PCloudAPI.resultOptString(item, "contenttype");

        // When an optional field is absent, the matching PCFile field is left untouched, and only
        // a present value is assigned.
        Long size = PCloudAPI.resultOptLong(item, "size");
        if (size != null) {
            currentFile.size = size;
        }


        Long hash = PCloudAPI.resultOptLong(item, "hash");
        if (hash != null) {
            currentFile.hash = hash;
        }


        Long parentFolderId = PCloudAPI.resultOptLong(item, "parentfolderid");
        if (parentFolderId != null) {
            currentFile.parentfolder_id = parentFolderId;
        }

        Boolean isMine = PCloudAPI.resultOptBoolean(item, "ismine");
        if (isMine != null) {
            currentFile.isMine = isMine;
        }

        Boolean canRead = PCloudAPI.resultOptBoolean(item, "canread");
        if (canRead != null) {
            currentFile.canRead = canRead;
        }

        Boolean canModify = PCloudAPI.resultOptBoolean(item, "canmodify");
        if (canModify != null) {
            currentFile.canModify = canModify;
        }

        Boolean canCreate = PCloudAPI.resultOptBoolean(item, "cancreate");
        if (canCreate != null) {
            currentFile.canCreate = canCreate;
        }

        Boolean canDelete = PCloudAPI.resultOptBoolean(item, "candelete");
        if (canDelete != null) {
            currentFile.canDelete = canDelete;
        }

        Long category = PCloudAPI.resultOptLong(item, "category");
        if (category != null) {
            // Category arrives as a long and is narrowed with intValue, so a value beyond the int
            // range would wrap.
            currentFile.category = category.intValue();
        }

        // nested items are parsed recursively
        Object fileArray[] = PCloudAPI.resultOptArray(item, "contents");
        // Each entry is cast to Map and parsed with the same rules, so a child missing a required
        // field fails the parent too. An item without contents gets no children added.
        if (fileArray != null) {
            for (int i = 0; i < fileArray.length; i++) {
                currentFile.files.add(parseFile((Map) fileArray[i]));
            }
        }
        return currentFile;
    }
}
