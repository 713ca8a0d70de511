/*
 * Single model for a cloud file or folder, filled by key from server parameters and exposed
 * through the CloudEntry, RemoteFile and RemoteFolder views. The isfolder flag decides which view
 * is valid, and asFolder and asFile either return this same object or throw. When their keys are
 * not set, permission flags default to true and most numeric ids to -1. The audio fields are
 * public and can also be read through accessors.
 */
package com.jallevo.library.model;

import android.support.annotation.NonNull;

import com.jallevo.file.CloudEntry;
import com.jallevo.file.RemoteFile;
import com.jallevo.file.RemoteFolder;
import com.jallevo.networking.serialization.ParameterValue;

import java.util.Date;
import java.util.List;

public class Metadata implements CloudEntry, RemoteFile, RemoteFolder {

    /**
     * Defaults to true, so the permission is granted unless a parsed value clears it. The
     * candelete, canmodify, canmanage and canread fields below work the same way.
     */
    @ParameterValue("cancreate")
    public boolean canCreate = true;

    @ParameterValue("album")
    public String audioAlbum;

    @ParameterValue("artist")
    public String audioArtist;

    @ParameterValue("title")
    public String audioTitle;

    @ParameterValue("category")
    private long category;
    @ParameterValue("contents")
    private List<Metadata> children;
    @ParameterValue("comments")
    private long comments;
    @ParameterValue("contenttype")
    private String contentType;
    @ParameterValue("created")
    private Date created;
    @ParameterValue("hash")
    private long fileHash;
    @ParameterValue("icon")
    private int iconId;
    @ParameterValue
    private boolean thumb;
    @ParameterValue("candelete")
    private boolean canDelete = true;
    @ParameterValue("modified")
    private Date modified;
    @ParameterValue("name")
    private String name;
    /**
     * A value of -1 marks that no file id has been set. The folderId, deletedFileId and
     * ownerUserId fields use the same default.
     */
    @ParameterValue("fileid")
    private long fileId = -1;
    @ParameterValue("id")
    private String id;
    @ParameterValue("size")
    private long size;
    @ParameterValue("isfolder")
    private boolean isFolder;
    @ParameterValue("folderid")
    private long folderId = -1;
    /**
     * Unlike the other ids, parentFolderId has no -1 default and reads 0 when unset.
     */
    @ParameterValue("parentfolderid")
    private long parentFolderId;
    @ParameterValue("encrypted")
    private boolean isEncrypted;
    @ParameterValue("deletedfileid")
    private long deletedFileId = -1;
    @ParameterValue("isshared")
    private boolean isShared;
    @ParameterValue("ismine")
    private boolean isOwnedByUser;
    @ParameterValue("canmodify")
    private boolean canModify = true;
    @ParameterValue("canmanage")
    private boolean canManage = true;
    @ParameterValue("canread")
    private boolean canRead = true;
    @ParameterValue("userid")
    private long ownerUserId = -1;
    /**
     * Read from "isbusiness_shared", which is kept apart from the plain "isshared" flag behind
     * shared().
     */
    @ParameterValue("isbusiness_shared")
    private boolean isBusinessShared;
    
    public boolean canManage() {
        return canManage;
    }

    public boolean ownedByUser() {
        return isOwnedByUser;
    }

    public boolean canRead() {
        return canRead;
    }

    @Override
    public String name() {
        return name;
    }

    @Override
    public Date lastModified() {
        return modified;
    }

    @Override
    public Date created() {
        return created;
    }

    public boolean thumb() {
        return thumb;
    }

    public boolean canDelete() {
        return canDelete;
    }

    public boolean canCreate() {
        return canCreate;
    }

    public boolean canModify() {
        return canModify;
    }

    public boolean shared() {
        return isShared;
    }

    @Override
    public long size() {
        return size;
    }

    @Override
    public long hash() {
        return fileHash;
    }

    @Override
    public long parentFolderId() {
        return parentFolderId;
    }

    /**
     * Files and folders are told apart only by isfolder, so isFile and isFolder always return
     * opposite values.
     */
    @Override
    public boolean isFile() {
        return !isFolder;
    }

    @Override
    public boolean isFolder() {
        return isFolder;
    }

    @Override
    public boolean isEncrypted() {
        return isEncrypted;
    }

    /**
     * Returns this same object typed as a folder. Calling it on a file throws
     * IllegalStateException.
     */
    @Override
    public RemoteFolder asFolder() {
        if (!isFolder) {
            throw new IllegalStateException("Not a folder.");
        }
        return this;
    }

    /**
     * Mirrors asFolder: it throws IllegalStateException when isfolder is true.
     */
    @Override
    public RemoteFile asFile() {
        if (isFolder) {
            throw new IllegalStateException("Not a file.");
        }
        return this;
    }

    @Override
    public long fileId() {
        return fileId;
    }

    @Override
    @NonNull
    public String contentType() {
        return contentType;
    }

    @Override
    public String id() {
        return id;
    }

    public int iconId() {
        return iconId;
    }

    @Override
    public long folderId() {
        return folderId;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it reach this entry.
     */
    @NonNull
    @Override
    public List<? extends CloudEntry> children() {
        return children;
    }

    public long ownerUserId() {
        return ownerUserId;
    }

    public boolean businessShared() {
        return isBusinessShared;
    }

    public long deletedFileId() {
        return deletedFileId;
    }

    public long comments() {
        return comments;
    }

    public long category() {
        return category;
    }

    public String audioAlbum() {
        return audioAlbum;
    }

    public String audioArtist() {
        return audioArtist;
    }

    public String audioTitle() {
        return audioTitle;
    }
}
