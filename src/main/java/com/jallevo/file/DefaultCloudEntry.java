package com.jallevo.file;

import java.io.Serializable;
import java.util.Date;

/**
 * Holds the attributes shared by files and folders and implements the CloudEntry accessors for
 * them, while subclasses add their own fields and answer isFile and isFolder. By default both
 * asFolder and asFile throw IllegalStateException, so a subclass overrides only the conversion
 * that matches its kind.
 */
public abstract class DefaultCloudEntry implements CloudEntry, Serializable, Cloneable {

    private static final long serialVersionUID = -1911591975324748172L;

    private String id;
    private String name;
    private Date lastModified;
    private Date created;
    private long parentFolderId;
    private boolean encrypted;

    protected DefaultCloudEntry(String id, String name, Date lastModified, Date created, long parentFolderId, boolean encrypted) {
        this.id = id;
        this.name = name;
        this.lastModified = lastModified;
        this.created = created;
        this.parentFolderId = parentFolderId;
        this.encrypted = encrypted;
    }

    /**
     * Takes each attribute from the given entry's accessors; the Date values are assigned as
     * returned, not copied here.
     */
    protected DefaultCloudEntry(CloudEntry cloudEntry) {
        this.id = cloudEntry.id();
        this.name = cloudEntry.name();
        this.lastModified = cloudEntry.lastModified();
        this.created = cloudEntry.created();
        this.parentFolderId = cloudEntry.parentFolderId();
        this.encrypted = cloudEntry.isEncrypted();
    }

    @Override
    public String id() {
        return id;
    }

    @Override
    public String name() {
        return name;
    }

    @Override
    public Date lastModified() {
        return lastModified;
    }

    @Override
    public Date created() {
        return created;
    }

    @Override
    public long parentFolderId() {
        return parentFolderId;
    }

    @Override
    public boolean isEncrypted() {
        return encrypted;
    }

    @Override
    public RemoteFolder asFolder() {
        throw new IllegalStateException("Not a folder.");
    }

    @Override
    public RemoteFile asFile() {
        throw new IllegalStateException("Not a file.");
    }

    /**
     * Hashes on id alone, so id must be non-null; entries with equal ids hash alike whatever their
     * other fields hold.
     */
    @Override
    public int hashCode() {
        return id.hashCode();
    }

}
