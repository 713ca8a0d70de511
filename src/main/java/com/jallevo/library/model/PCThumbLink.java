/*
 * Plain mutable bean describing a thumbnail link for a file: its hash, file id, link path, expiry
 * value and the ThumbType it was made for. Fields stay 0 or null until set, and nothing here
 * checks or derives them.
 */
package com.jallevo.library.model;

public class PCThumbLink{

    private long hash;
    private long fileId;
    private String linkPath;
    private long expires;
    private ThumbType thumbType;

    public ThumbType getThumbType() {
        return thumbType;
    }

    public void setThumbType(ThumbType thumbType) {
        this.thumbType = thumbType;
    }

    public long getFileId() {
        return fileId;
    }

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }

    public String getLinkPath() {
        return linkPath;
    }

    public void setLinkPath(String linkPath) {
        this.linkPath = linkPath;
    }

    public long getExpires() {
        return expires;
    }

    public void setExpires(long expires) {
        this.expires = expires;
    }

    public long getHash() {
        return hash;
    }

    public void setHash(long hash) {
        this.hash = hash;
    }
}
