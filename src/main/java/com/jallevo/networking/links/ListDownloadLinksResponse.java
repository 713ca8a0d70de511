/*
 * API response carrying a list of download link entries on top of ApiResponse's result code and
 * message.
 */
package com.jallevo.networking.links;

import com.jallevo.links.linkstats.model.DownloadLink;
import com.jallevo.links.linkstats.model.DownloadLinkEntry;
import com.jallevo.networking.api.ApiResponse;
import com.jallevo.networking.serialization.ParameterValue;

import java.util.List;

public class ListDownloadLinksResponse extends ApiResponse {

    /**
     * Bound to the "publinks" parameter, the same key that ListUploadLinksResponse reads.
     */
    @ParameterValue("publinks")
    private List<DownloadLinkEntry> downloadLinks;

    /**
     * Private no-argument constructor; code outside the class must use the three-argument
     * constructor.
     */
    private ListDownloadLinksResponse() {
        super();
    }

    public ListDownloadLinksResponse(long resultCode, String message, List<DownloadLinkEntry> downloadLinks) {
        super(resultCode, message);
        this.downloadLinks = downloadLinks;
    }

    /**
     * Returns the stored list itself, typed as a wildcard list of the DownloadLink interface.
     */
    public List<? extends DownloadLink> downloadLinks() {
        return downloadLinks;
    }
}
