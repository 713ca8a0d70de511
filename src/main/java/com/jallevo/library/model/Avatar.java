package com.jallevo.library.model;

import java.io.Serializable;

/**
 * A user's picture as the server describes it: a path on one of its hosts. generateUrl joins the
 * two into the address the picture is loaded from.
 */
public class Avatar implements Serializable {
    private static final long serialVersionUID = 1L;

    private String path;
    private long hash;
    private boolean isDefault;
    private String host;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getHash() {
        return hash;
    }

    /**
     * A missing value (null) counts as 0.
     */
    public void setHash(Long hash) {
        this.hash = hash != null ? hash : 0L;
    }

    public boolean isDefault() {
        return isDefault;
    }

    /**
     * A missing value (null) counts as false.
     */
    public void setIsDefault(Boolean isDefault) {
        this.isDefault = isDefault != null && isDefault;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    /**
     * "https://" + host + path, with one slash between them.
     */
    public String generateUrl() {
        String safePath = path == null ? "" : path;
        if (!safePath.startsWith("/")) {
            safePath = "/" + safePath;
        }
        return "https://" + host + safePath;
    }
}
