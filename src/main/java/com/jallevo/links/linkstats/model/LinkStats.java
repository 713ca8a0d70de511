package com.jallevo.links.linkstats.model;

/**
 * A data class representing statistics for a {@link Link}. The stats depend on the
 * specific date interval for which the statistics should be collected.
 */
public interface LinkStats {

    /**
     * @return a {@link String} representation of the date for which this {@link LinkStats} object
     * represents.
     */
    String dateLabel();

    /**
     * Counts for the single interval named by dateLabel().
     */
    long views();

    long downloads();

    long traffic();
}
