/*
 * Diff entry holding the business share read from the "share" key. Its classification is left to
 * the base class's event checks.
 */
package com.jallevo.library.model;

import com.jallevo.networking.serialization.ParameterValue;

public class BusinessShareDiffEntry extends PCDiffEntry {

    private static final long serialVersionUID = -7469855647743126485L;

    @ParameterValue("share")
    private PCBAShare businessShare;

    @SuppressWarnings("unused")
    private BusinessShareDiffEntry() {
    }

    public BusinessShareDiffEntry(long diffId, long time, String event, PCBAShare share) {
        super(diffId, time, event);
        this.businessShare = share;
    }

    public PCBAShare share() {
        return businessShare;
    }

    /**
     * Direction comes from the suffix, so "removebsharein" gives true and "removebshareout" false.
     * A null eventType throws.
     */
    public static boolean isIncomingShare(String eventType) {
        return eventType.endsWith("in");
    }
}
