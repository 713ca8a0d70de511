/*
 * A folder entry that adds a folder id and an optional list of children to the common attributes.
 * isFolder is fixed to true, asFolder returns the object itself, and asFile falls back to the
 * inherited exception. Copies and clones go through the constructors that take a RemoteFolder.
 */
package com.jallevo.file;

import android.support.annotation.Nullable;

import java.io.Serializable;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class DefaultRemoteFolder extends DefaultCloudEntry implements RemoteFolder, Serializable, Cloneable {

    private static final long serialVersionUID = -963170217787118329L;

    private long folderId;
    private List<CloudEntry> children;

    /**
     * Stores the children list as given, without wrapping it.
     */
    public DefaultRemoteFolder(String id, String name, Date lastModified, Date created, long parentFolderId, boolean encrypted,
                               long folderId, @Nullable List<CloudEntry> children) {
        super(id, name, lastModified, created, parentFolderId, encrypted);
        this.folderId = folderId;
        this.children = children;
    }

    public DefaultRemoteFolder(RemoteFolder folder) {
        this(folder, folder.children());
    }

    /**
     * Wraps non-null children in an unmodifiable view, so callers of children() cannot change the
     * list through it; null stays null.
     */
    public DefaultRemoteFolder(RemoteFolder folder, @Nullable List<? extends CloudEntry> children) {
        super(folder);
        this.folderId = folder.folderId();
        this.children = children != null ? Collections.unmodifiableList(children) : null;
    }

    @Override
    public final boolean isFile() {
        return false;
    }

    @Override
    public final boolean isFolder() {
        return true;
    }

    @Override
    public long folderId() {
        return folderId;
    }

    @Nullable
    @Override
    public final List<CloudEntry> children() {
        return children;
    }

    @Override
    public final RemoteFolder asFolder() {
        return this;
    }

    @Override
    public DefaultRemoteFolder clone() {
        return new DefaultRemoteFolder(this);
    }

    /**
     * Two folders are equal when their folder ids match and their child lists are both null or
     * equal element by element; the common attributes such as id and name are not compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RemoteFolder)) return false;

        RemoteFolder that = (RemoteFolder) o;

        if (folderId != that.folderId()) return false;

        final List<? extends CloudEntry> thatChildren = that.children();
        return children != null ? children.equals(thatChildren) : thatChildren == null;

    }
}
