/*
 * API response carrying a list of link viewer entries on top of ApiResponse's result code and
 * message.
 */
package com.jallevo.networking.links;

import com.jallevo.links.linkstats.model.LinkViewer;
import com.jallevo.links.linkstats.model.LinkViewerEntry;
import com.jallevo.networking.api.ApiResponse;
import com.jallevo.networking.serialization.ParameterValue;

import java.util.List;

public class LinkViewsResponse extends ApiResponse {

    @ParameterValue("opens")
    private List<LinkViewerEntry> linkViewers;

    private LinkViewsResponse() {
        super();
    }

    public LinkViewsResponse(long resultCode, String message, List<LinkViewerEntry> linkViewers) {
        super(resultCode, message);
        this.linkViewers = linkViewers;
    }

    /**
     * Returns the stored list itself, typed as a wildcard list of the LinkViewer interface.
     */
    public List<? extends LinkViewer> linkViewers(){
        return linkViewers;
    }
}
