/*
 * Mutable holder for a link request made of a hash, a file id and a name, with equals and hashCode
 * over all three fields so that equal triples match in hash-based collections. Changing a field
 * through a setter while the object sits in such a collection changes its hash.
 */
package com.jallevo.library.model;

public class LinkRequestData {
    private  long hash;
    private  long fileId;
    private String name;


    public LinkRequestData(long hash, long fileId, String name) {
        this.hash = hash;
        this.fileId = fileId;
        this.name = name;
    }

    public long getHash() {
        return hash;
    }

    public long getFileId() {
        return fileId;
    }

    public String getName() {
        return name;
    }

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setHash(long hash) {
        this.hash = hash;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LinkRequestData that = (LinkRequestData) o;

        if (hash != that.hash) return false;
        if (fileId != that.fileId) return false;
        // Null-safe name comparison: two null names are equal, and a null name never equals a
        // non-null one.
        return !(name != null ? !name.equals(that.name) : that.name != null);

    }

    @Override
    public int hashCode() {
        // Each long is folded by XORing its high and low 32 bits, as Long.hashCode does, then
        // combined with the usual 31 multiplier; a null name adds 0.
        int result = (int) (hash ^ (hash >>> 32));
        result = 31 * result + (int) (fileId ^ (fileId >>> 32));
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }
}
