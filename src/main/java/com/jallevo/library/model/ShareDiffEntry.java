/*
 * A diff entry for a regular share event, carrying its share request. It also has static helpers
 * that classify share event names by their text.
 */
package com.jallevo.library.model;

import com.jallevo.networking.serialization.ParameterValue;

public class ShareDiffEntry extends PCDiffEntry {

    private static final long serialVersionUID = -8516629773883314271L;

    @ParameterValue("share")
    private PCShareRequest pcShareRequest;

    /**
     * Leaves the share request null; only the public constructor sets it.
     */
    private ShareDiffEntry(){

    }

    public ShareDiffEntry(long diffId, long time, String event, PCShareRequest pcShareRequest) {
        super(diffId, time, event);
        this.pcShareRequest = pcShareRequest;
    }

    public PCShareRequest share(){
        return pcShareRequest;
    }

    @Override
    public boolean isAccountStateChange() {
        return false;
    }

    @Override
    public boolean isBusinessShareOperation() {
        return false;
    }

    @Override
    public boolean isRegularShareOperation() {
        return true;
    }

    @Override
    public boolean isFileOperation() {
        return false;
    }

    public static boolean isIncomingShare(String event){
        // Matches on the suffix alone: "requestsharein" is incoming, "requestshareout" is not.
        return event.endsWith("in");
    }

    public static boolean isPendingShare(String event){
        // Only these five exact names count as pending. Any other event, such as one ending in
        // "in" but not listed, returns false.
        return event.equals("requestsharein")
                || event.equals("declinedsharein")
                || event.equals("requestshareout")
                || event.equals("declinedshareout")
                || event.equals("cancelledshareout");
    }
}
