package com.jallevo.links.linkstats.model;

/**
 * Defines the data model of an upload link.
 */
public interface UploadLink extends Link {

    /**
     * @return the comment added for this Link.
     */
    String comment();
}
