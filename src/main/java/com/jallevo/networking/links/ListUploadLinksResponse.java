/*
 * API response carrying a list of upload link entries on top of ApiResponse's result code and
 * message.
 */
package com.jallevo.networking.links;

import com.jallevo.links.linkstats.model.UploadLink;
import com.jallevo.links.linkstats.model.UploadLinkEntry;
import com.jallevo.networking.api.ApiResponse;
import com.jallevo.networking.serialization.ParameterValue;

import java.util.List;

public class ListUploadLinksResponse extends ApiResponse {

    /**
     * Bound to the "publinks" parameter, the same key that ListDownloadLinksResponse reads.
     */
    @ParameterValue("publinks")
    private List<UploadLinkEntry> uploadLinks;

    private ListUploadLinksResponse() {
        super();
    }

    public ListUploadLinksResponse(long resultCode, String message, List<UploadLinkEntry> uploadLinks) {
        super(resultCode, message);
        this.uploadLinks = uploadLinks;
    }

    /**
     * Returns the stored list itself, typed as a wildcard list of the UploadLink interface.
     */
    public List<? extends UploadLink> uploadLinks(){
        return uploadLinks;
    }
}
