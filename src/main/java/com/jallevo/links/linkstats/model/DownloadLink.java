package com.jallevo.links.linkstats.model;

/**
 * Represents a download link for a file or folder.
 */
public interface DownloadLink extends Link {

    /**
     * Usage counters, mapped from the response's views, traffic and downloads.
     */
    long views();

    long traffic();

    long downloads();
}
