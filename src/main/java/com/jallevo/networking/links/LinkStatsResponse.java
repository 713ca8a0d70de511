/*
 * API response carrying a list of link statistics entries on top of ApiResponse's result code and
 * message.
 */
package com.jallevo.networking.links;

import com.jallevo.links.linkstats.model.LinkStats;
import com.jallevo.links.linkstats.model.LinkStatsEntry;
import com.jallevo.networking.api.ApiResponse;
import com.jallevo.networking.serialization.ParameterValue;

import java.util.List;

public class LinkStatsResponse extends ApiResponse {

    @ParameterValue("stats")
    private List<LinkStatsEntry> linkStats;

    private LinkStatsResponse() {
        super();
    }

    public LinkStatsResponse(long resultCode, String message, List<LinkStatsEntry> linkStats) {
        super(resultCode, message);
        this.linkStats = linkStats;
    }

    /**
     * Returns the stored list itself, typed as a wildcard list of the LinkStats interface.
     */
    public List<? extends LinkStats> linkStats(){
        return linkStats;
    }
}
