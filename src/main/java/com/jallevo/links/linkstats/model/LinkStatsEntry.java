/*
 * Immutable per-date statistics row holding a date label and view, traffic and download counts
 * read from response fields.
 */
package com.jallevo.links.linkstats.model;

import com.jallevo.networking.serialization.ParameterValue;

public class LinkStatsEntry implements LinkStats {

    /**
     * The short response key "dt" holds the date label string.
     */
    @ParameterValue("dt")
    private String dateLabel;
    @ParameterValue("views")
    private long views;
    @ParameterValue("traffic")
    private long traffic;
    @ParameterValue("downloads")
    private long downloads;

    /**
     * The arguments go views, traffic, downloads, unlike the interface's views, downloads, traffic
     * order.
     */
    public LinkStatsEntry(String dateLabel, long views, long traffic, long downloads) {
        this.dateLabel = dateLabel;
        this.views = views;
        this.traffic = traffic;
        this.downloads = downloads;
    }

    @Override
    public String dateLabel() {
        return dateLabel;
    }

    @Override
    public long views() {
        return views;
    }

    @Override
    public long traffic() {
        return traffic;
    }

    @Override
    public long downloads() {
        return downloads;
    }
}
