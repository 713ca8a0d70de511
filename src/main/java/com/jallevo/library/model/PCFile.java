/*
 * Holds one file or folder entry of a listing, with a folder's children kept in files as further
 * entries of the same type. Most fields are tagged with a ParameterValue key, while those from
 * arrangement on carry none. Folders are identified by folderId and files by fileId, and both
 * child removal and isSameFile rely on that split. The copy constructor shares the child list with
 * its source, so edits through either entry show in both. equals and hashCode cover nearly every
 * field, including the whole child tree.
 */
package com.jallevo.library.model;

import com.jallevo.networking.serialization.ParameterValue;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class PCFile implements Serializable {
    /**
     * Changing this value makes instances written by Java serialization under the old value fail
     * to read back with InvalidClassException.
     */
    private static final long serialVersionUID = -4327398113185059022L;
    /**
     * Only the starting size of a new child list; the ArrayList still grows past it.
     */
    private static final int INITIAL_CAPACITY = 10;

    @ParameterValue("name")
    public String name;
    @ParameterValue("isfolder")
    public boolean isFolder;
    @ParameterValue("encrypted")
    public boolean isEcrypted = false;
    @ParameterValue("contents")
    public List<PCFile> files;
    /**
     * Identifier used for folders, -1 when not set; removeChildFolder and isSameFile read it only
     * when the entry is a folder.
     */
    @ParameterValue("folderid")
    public long folderId = -1;
    /**
     * Identifier used for files, read only when the entry is not a folder; also -1 when not set.
     */
    @ParameterValue("fileid")
    public long fileId = -1;
    @ParameterValue("icon")
    public long icon = -1;
    @ParameterValue("hash")
    public long hash = -1;
    @ParameterValue("ismine")
    public boolean isMine = false;
    @ParameterValue("created")
    public long created;
    @ParameterValue("modified")
    public long modified;
    @ParameterValue("id")
    public String id;
    @ParameterValue("contenttype")
    public String contentType;
    @ParameterValue("thumb")
    public boolean thumb = false;
    @ParameterValue("isshared")
    public boolean isShared = false;
    @ParameterValue("isdeleted")
    public boolean isDeleted = false;
    @ParameterValue("parentfolderid")
    public long parentfolder_id = -1;
    @ParameterValue("deletedfileid")
    public long deletedfileid = -1;
    @ParameterValue("size")
    public long size;
    @ParameterValue("canread")
    public boolean canRead = true;
    @ParameterValue("cancreate")
    public boolean canCreate = true;
    @ParameterValue("canmodify")
    public boolean canModify = true;
    @ParameterValue("candelete")
    public boolean canDelete = true;
    @ParameterValue("canmanage")
    public boolean canManage = true;
    @ParameterValue("category")
    public int category = -1;
    @ParameterValue("userid")
    public long user_id = -1;
    @ParameterValue("title")
    public String audioTitle = null;
    @ParameterValue("artist")
    public String audioArtist = null;
    @ParameterValue("album")
    public String audioAlbum = null;
    /**
     * From here on no ParameterValue key is given; these fields are still copied by the copy
     * constructor and compared by equals.
     */
    public int arrangement = 4;
    public String owner = null;
    public boolean isFavourite = false;
    public String favPath = null;
    public boolean isSectionHeader = false;
    public String sectionHeaderText;
    /**
     * Screen state, kept with the folder in the back stack and not compared by equals: thumbnail
     * links by file hash, the list position to restore, whether the children are being or have
     * been loaded, and the name with the search keyword marked up.
     */
    public HashMap<Long, String> linksCache;
    /**
     * The copy constructor does not carry these or linksCache over, so a copy starts at position 0
     * with both loading flags false and linksCache and modifiedName null.
     */
    public int currentPosition;
    public boolean isLoading = false;
    public boolean hasLoaded = false;
    public String modifiedName;

    /**
     * A file of unknown type, for the generic icon.
     */
    public static final PCFile UNKNOWN_FILE = buildUnknownFile();

    /**
     * Leaves files and name null, unlike the public constructors, so removeChildFolder,
     * removeChildFile and isHidden throw NullPointerException on such an entry until those fields
     * are set.
     */
    private PCFile() {}

    /**
     * Starts with an empty, modifiable child list and isFolder false, so the entry counts as a
     * file and every id stays at -1.
     */
    public PCFile(String name) {
        this.name = name;
        this.files = new ArrayList<>(INITIAL_CAPACITY);
    }

    public PCFile(String name, boolean isFolder) {
        this(name);
        this.isFolder = isFolder;
    }

    /**
     * files is assigned, not copied, so both entries hold the same list object: removeChildFile on
     * the copy also removes the child from input. A null input throws NullPointerException.
     */
    public PCFile(PCFile input) {
        this.name = input.name;
        this.isFolder = input.isFolder;
        this.isEcrypted = input.isEcrypted;
        this.files = input.files;
        this.folderId = input.folderId;
        this.fileId = input.fileId;
        this.icon = input.icon;
        this.hash = input.hash;
        this.isMine = input.isMine;
        this.created = input.created;
        this.modified = input.modified;
        this.id = input.id;
        this.contentType = input.contentType;
        this.thumb = input.thumb;
        this.isShared = input.isShared;
        this.isDeleted = input.isDeleted;
        this.parentfolder_id = input.parentfolder_id;
        this.deletedfileid = input.deletedfileid;
        this.size = input.size;
        this.canRead = input.canRead;
        this.canCreate = input.canCreate;
        this.canModify = input.canModify;
        this.canDelete = input.canDelete;
        this.canManage = input.canManage;
        this.arrangement = input.arrangement;
        this.category = input.category;
        this.user_id = input.user_id;
        this.owner = input.owner;
        this.audioTitle = input.audioTitle;
        this.audioArtist = input.audioArtist;
        this.audioAlbum = input.audioAlbum;
        this.isFavourite = input.isFavourite;
        this.favPath = input.favPath;
        this.isSectionHeader = input.isSectionHeader;
        this.sectionHeaderText = input.sectionHeaderText;
    }

    /**
     * True when any one of create, modify or delete is granted; canRead and canManage play no
     * part, so an entry with only read and manage rights returns false.
     */
    public boolean hasEditPermissions() {
        return canCreate || canModify || canDelete;
    }

    /**
     * Needs ownership or the manage right, and also an entry that is not encrypted. Example:
     * isMine false, canManage true, isEcrypted true gives (false || true) && false = false.
     */
    public boolean canInviteOrShareUploadLink() {
        return (isMine || canManage) && canShare();
    }

    /**
     * Depends only on encryption; ownership and permission flags are not checked here.
     */
    public boolean canShare() {
        return !isEcrypted;
    }

    /**
     * Removes the child folder with this folder id from files, if there is one.
     */
    public void removeChildFolder(long childFolderId) {
        // Walks the whole list instead of stopping at the first hit, so duplicates are all
        // removed, and removing through the iterator avoids ConcurrentModificationException.
        // Passing -1 removes every child folder whose folderId was never set.
        for (Iterator<PCFile> iterator = files.iterator(); iterator.hasNext(); ) {
            PCFile child = iterator.next();
            if (child.isFolder && child.folderId == childFolderId) {
                iterator.remove();
            }
        }
    }

    /**
     * Removes the child file with this file id from files, if there is one.
     */
    public void removeChildFile(long childFileId) {
        // The isFolder check leaves alone a folder whose folderId happens to equal childFileId;
        // the same full scan and -1 behaviour as removeChildFolder apply.
        for (Iterator<PCFile> iterator = files.iterator(); iterator.hasNext(); ) {
            PCFile child = iterator.next();
            if (!child.isFolder && child.fileId == childFileId) {
                iterator.remove();
            }
        }
    }

    /**
     * Runs once during class initialization to fill UNKNOWN_FILE, a single shared entry with
     * public mutable fields, so a change to it is seen everywhere it is used.
     */
    private static final PCFile buildUnknownFile() {
        return new PCFile("unknownFile");
    }

    private static final PCFile buildUnknownFolder() {
        return new PCFile("unknownFolder", true);
    }

    public boolean isHidden() {
        // Case-sensitive checks on the name alone: ".git", "~draft", "movie.mp4.part" and
        // "cache.db" are hidden, while "Cache.DB" and "notes.txt" are not. Throws
        // NullPointerException when name is null.
        return name.startsWith(".") || name.startsWith("~") || name.endsWith(".part") || name.endsWith(".db") || name.equals("__MACOSX");
    }

    /**
     * Matches by id only, never by name or other fields: two folders match on equal folderId, two
     * files on equal fileId, and a file against a folder or a null argument gives false. Two
     * entries whose ids are both still -1 also match.
     */
    public boolean isSameFile(PCFile file) {
        boolean result = false;
        if (file != null) {
            if (file.isFolder && isFolder) {
                result = file.folderId == folderId;
            } else if (!file.isFolder && !isFolder) {
                result = file.fileId == fileId;
            }
        }
        return result;
    }

    /**
     * files is compared with List.equals, which calls equals on each child in turn, so two folders
     * are equal only when their whole loaded subtrees match and the cost grows with the tree size.
     * getClass instead of instanceof means a subclass instance never equals a PCFile.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PCFile pcFile = (PCFile) o;

        if (isFolder != pcFile.isFolder) return false;
        if (isEcrypted != pcFile.isEcrypted) return false;
        if (folderId != pcFile.folderId) return false;
        if (fileId != pcFile.fileId) return false;
        if (hash != pcFile.hash) return false;
        if (isMine != pcFile.isMine) return false;
        if (created != pcFile.created) return false;
        if (modified != pcFile.modified) return false;
        if (thumb != pcFile.thumb) return false;
        if (isShared != pcFile.isShared) return false;
        if (isDeleted != pcFile.isDeleted) return false;
        if (parentfolder_id != pcFile.parentfolder_id) return false;
        if (deletedfileid != pcFile.deletedfileid) return false;
        if (size != pcFile.size) return false;
        if (canRead != pcFile.canRead) return false;
        if (canCreate != pcFile.canCreate) return false;
        if (canModify != pcFile.canModify) return false;
        if (canDelete != pcFile.canDelete) return false;
        if (canManage != pcFile.canManage) return false;
        if (arrangement != pcFile.arrangement) return false;
        if (category != pcFile.category) return false;
        if (user_id != pcFile.user_id) return false;
        if (isFavourite != pcFile.isFavourite) return false;
        if (isSectionHeader != pcFile.isSectionHeader) return false;
        if (name != null ? !name.equals(pcFile.name) : pcFile.name != null) return false;
        if (files != null ? !files.equals(pcFile.files) : pcFile.files != null) return false;
        if (icon != pcFile.icon) return false;
        if (id != null ? !id.equals(pcFile.id) : pcFile.id != null) return false;
        if (contentType != null ? !contentType.equals(pcFile.contentType) : pcFile.contentType != null)
            return false;
        if (owner != null ? !owner.equals(pcFile.owner) : pcFile.owner != null) return false;
        if (audioTitle != null ? !audioTitle.equals(pcFile.audioTitle) : pcFile.audioTitle != null)
            return false;
        if (audioArtist != null ? !audioArtist.equals(pcFile.audioArtist) : pcFile.audioArtist != null)
            return false;
        if (audioAlbum != null ? !audioAlbum.equals(pcFile.audioAlbum) : pcFile.audioAlbum != null)
            return false;
        if (favPath != null ? !favPath.equals(pcFile.favPath) : pcFile.favPath != null) return false;
        return sectionHeaderText != null ? sectionHeaderText.equals(pcFile.sectionHeaderText) : pcFile.sectionHeaderText == null;

    }

    /**
     * Hashes the fields equals compares, folding most longs as Long.hashCode does, e.g. -1 gives
     * (int) 0xFFFFFFFF00000000 = 0. All these fields are public and mutable, so an entry changed
     * after being put into a HashSet or used as a HashMap key is no longer found there.
     */
    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (isFolder ? 1 : 0);
        result = 31 * result + (isEcrypted ? 1 : 0);
        result = 31 * result + (files != null ? files.hashCode() : 0);
        result = 31 * result + (int) (folderId ^ (folderId >>> 32));
        result = 31 * result + (int) (fileId ^ (fileId >>> 32));
        result = 31 * result + (int) icon;
        result = 31 * result + (int) (hash ^ (hash >>> 32));
        result = 31 * result + (isMine ? 1 : 0);
        result = 31 * result + (int) (created ^ (created >>> 32));
        result = 31 * result + (int) (modified ^ (modified >>> 32));
        result = 31 * result + (id != null ? id.hashCode() : 0);
        result = 31 * result + (contentType != null ? contentType.hashCode() : 0);
        result = 31 * result + (thumb ? 1 : 0);
        result = 31 * result + (isShared ? 1 : 0);
        result = 31 * result + (isDeleted ? 1 : 0);
        result = 31 * result + (int) (parentfolder_id ^ (parentfolder_id >>> 32));
        result = 31 * result + (int) (deletedfileid ^ (deletedfileid >>> 32));
        result = 31 * result + (int) (size ^ (size >>> 32));
        result = 31 * result + (canRead ? 1 : 0);
        result = 31 * result + (canCreate ? 1 : 0);
        result = 31 * result + (canModify ? 1 : 0);
        result = 31 * result + (canDelete ? 1 : 0);
        result = 31 * result + (canManage ? 1 : 0);
        result = 31 * result + arrangement;
        result = 31 * result + category;
        result = 31 * result + (int) (user_id ^ (user_id >>> 32));
        result = 31 * result + (owner != null ? owner.hashCode() : 0);
        result = 31 * result + (audioTitle != null ? audioTitle.hashCode() : 0);
        result = 31 * result + (audioArtist != null ? audioArtist.hashCode() : 0);
        result = 31 * result + (audioAlbum != null ? audioAlbum.hashCode() : 0);
        result = 31 * result + (isFavourite ? 1 : 0);
        result = 31 * result + (favPath != null ? favPath.hashCode() : 0);
        result = 31 * result + INITIAL_CAPACITY;
        result = 31 * result + (isSectionHeader ? 1 : 0);
        result = 31 * result + (sectionHeaderText != null ? sectionHeaderText.hashCode() : 0);
        return result;
    }


    @Override
    public String toString() {
        // The name followed by the class name and identity hash, e.g. "photo.jpg
        // :com.jallevo.library.model.PCFile@1b6d3586".
        return name + " :" + super.toString();
    }
}
