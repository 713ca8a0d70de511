/*
 * Plain value holder for FileTarget. The constructor sets a file's id, path, size, modification
 * date and Uri, and the accessors return them unchanged.
 */
package com.jallevo.autoupload.cache;

import android.net.Uri;

public class DefaultUploadTarget implements FileTarget {

    private long id;
    private String filePath;
    private long size;
    private long dateModified;
    private Uri uri;

    public DefaultUploadTarget(long id, String filepath, long filesize, long dateModified, Uri uri) {
        this.id = id;
        this.filePath = filepath;
        this.size = filesize;
        this.dateModified = dateModified;
        this.uri = uri;
    }

    @Override
    public long id() {
        return id;
    }

    @Override
    public long fileSize() {
        return size;
    }

    @Override
    public long dateModified() {
        return dateModified;
    }

    @Override
    public String filePath() {
        return filePath;
    }

    @Override
    public Uri uri() {
        return uri;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DefaultUploadTarget that = (DefaultUploadTarget) o;

        // Equality needs all five fields to match. A null path or Uri equals only null.
        return id == that.id &&
                size == that.size &&
                dateModified == that.dateModified &&
                !(filePath != null ? !filePath.equals(that.filePath) : that.filePath != null) &&
                !(uri != null ? !uri.equals(that.uri) : that.uri != null);

    }

    @Override
    public int hashCode() {
        // Hashes on id alone by folding its high 32 bits into the low ones. Targets that are equal
        // share an id, so they share a hash.
        return (int) (id ^ (id >>> 32));
    }
}
