/*
 * Describes a link to a file preview: an expiry time, a host and a path, plus a file id and hash
 * that stay -1 unless set. parseLink builds one from an API result, isValid checks it, and
 * generateURL turns host and path into an address. The no-argument constructor's defaults (empty
 * host and path, expiry 0) make isValid return false until real values are set.
 */
package com.jallevo.library.model;

import com.jallevo.library.networking.api.PCloudAPI;

public class PreviewLink {

    private long fileId;
    private long expiresDate;
    private String path;
    private String host;
    private long hash;

    public PreviewLink() {
        setFileId(-1);
        setHash(-1);
        setHost("");
        setPath("");
        setExpiresDate(0);
    }

    public PreviewLink(long expiresDate, String path, String host, long fileId, long extHash) {
        super();
        this.expiresDate = expiresDate;
        this.path = path;
        this.host = host;
        this.fileId = fileId;
        this.hash = extHash;
    }

    /**
     * Reads each key only when present, so a missing key keeps its default. fileId and hash are
     * never filled here and stay -1.
     */
    public static PreviewLink parseLink(Object thumbResult) {
        PreviewLink pLink = new PreviewLink();

        Long expires = PCloudAPI.resultOptLong(thumbResult, "expires");
        if (expires != null){
            pLink.setExpiresDate(expires);
        }

        String path = PCloudAPI.resultOptString(thumbResult, "path");
        if (path != null){
            pLink.setPath(path);
        }

        Object[] hosts = PCloudAPI.resultOptArray(thumbResult, "hosts");
        // Only the first entry of the hosts array is used, cast to String.
        if (hosts != null){
            pLink.setHost((String) hosts[0]);
        }
        return pLink;
    }

    private boolean isExpired() {
        // expiresDate is in seconds, so the clock is converted from milliseconds first. For
        // example, expiry 1000 with the clock at 1001 s counts as expired.
        return expiresDate < (System.currentTimeMillis() / 1000);
    }

    private boolean isEmpty() {
        return host.equals("") || path.equals("");
    }

    public boolean isValid() {
        return !isEmpty() && !isExpired();
    }

    public String generateURL() {
        StringBuilder httpLinkBuilder = new StringBuilder();
        httpLinkBuilder.append("https://");
        // The path is appended straight after the host, so the path is expected to begin with its
        // own separator.
        httpLinkBuilder.append(host).append(path);
        return httpLinkBuilder.toString();
    }

    public long getFileId() {
        return fileId;
    }

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }

    public long getExpiresDate() {
        return expiresDate;
    }

    public void setExpiresDate(long expiresDate) {
        this.expiresDate = expiresDate;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public long getHash() {
        return hash;
    }

    public void setHash(long hash) {
        this.hash = hash;
    }

}
