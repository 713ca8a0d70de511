package com.jallevo.file;

import android.support.annotation.NonNull;

import java.io.Serializable;
import java.util.Date;

/**
 * A file entry that adds file id, content type, size and hash to the common attributes. isFile and
 * isFolder are fixed to true and false, asFile returns the object itself and asFolder throws.
 * clone goes through the copy constructor, and equals accepts any RemoteFile, not only this class.
 */
public class DefaultRemoteFile extends DefaultCloudEntry implements RemoteFile, Serializable, Cloneable {

    private static final long serialVersionUID = -9106417606664165503L;

    private long fileId;
    private String contentType;
    private long size;
    private long hash;

    public DefaultRemoteFile(String id, String name, Date lastModified, Date created, long parentFolderId, boolean encrypted,
                             long fileId, String contentType, long size, long hash) {
        super(id, name, lastModified, created, parentFolderId, encrypted);
        this.fileId = fileId;
        this.contentType = contentType;
        this.size = size;
        this.hash = hash;
    }

    /**
     * Copies every attribute from another RemoteFile through its accessors; clone relies on this
     * to produce a new instance with the same values.
     */
    public DefaultRemoteFile(RemoteFile file) {
        super(file);
        this.fileId = file.fileId();
        this.contentType = file.contentType();
        this.size = file.size();
        this.hash = file.hash();
    }

    @Override
    public long fileId() {
        return fileId;
    }

    @NonNull
    @Override
    public String contentType() {
        return contentType;
    }

    @Override
    public long size() {
        return size;
    }

    @Override
    public long hash() {
        return hash;
    }

    @Override
    public final boolean isFile() {
        return true;
    }

    @Override
    public final boolean isFolder() {
        return false;
    }

    /**
     * Behaves like the inherited method: a file cannot be viewed as a folder.
     */
    @Override
    public RemoteFolder asFolder() {
        throw new IllegalStateException("Not a folder.");
    }

    @Override
    public final RemoteFile asFile() {
        return this;
    }

    @Override
    public String toString() {
        return "DefaultRemoteFile{" +
                "id='" + id() + '\'' +
                ", name='" + name() + '\'' +
                ", contentType='" + contentType + '\'' +
                ", size=" + size +
                ", hash=" + hash +
                ", lastModified=" + lastModified() +
                ", created=" + created() +
                ", parentFolderId=" + parentFolderId() +
                ", encrypted=" + isEncrypted() +
                '}';
    }

    /**
     * Builds a fresh object through the copy constructor instead of Object.clone, so the method
     * declares no checked exception.
     */
    @Override
    public DefaultRemoteFile clone() {
        return new DefaultRemoteFile(this);
    }

    /**
     * Every field takes part, and the other object's values are read through its accessors. id,
     * name, content type and both dates must be non-null here, because equals is called on them.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RemoteFile)) return false;

        RemoteFile that = (RemoteFile) o;

        return fileId == that.fileId()
                && size == that.size()
                && hash == that.hash()
                && parentFolderId() == that.parentFolderId()
                && isEncrypted() == that.isEncrypted()
                && id().equals(that.id())
                && name().equals(that.name())
                && contentType.equals(that.contentType())
                && lastModified().equals(that.lastModified())
                && created().equals(that.created());

    }
}
