/*
 * Declares the link-related commands as an interface. Each method is tied to a command name
 * through @Method, and its arguments are tied to parameter names through @Parameter or passed
 * whole through @RequestBody. Listing, stats and opens return Observables. Sharing and copying
 * return their response directly and declare IOException.
 */
package com.jallevo.networking;

import com.jallevo.networking.api.Method;
import com.jallevo.networking.api.Parameter;
import com.jallevo.networking.api.RequestBody;
import com.jallevo.networking.links.LinkStatsResponse;
import com.jallevo.networking.links.LinkViewsResponse;
import com.jallevo.networking.links.ListDownloadLinksResponse;
import com.jallevo.networking.links.ListUploadLinksResponse;
import com.jallevo.networking.request.ShareDownloadLinkRequest;
import com.jallevo.networking.response.FileApiResponse;
import com.jallevo.networking.response.ShareDownloadLinkApiResponse;
import com.jallevo.networking.serialization.ParameterValue;

import java.io.IOException;

import rx.Observable;

public interface LinksApi {

    @Method("listuploadlinks")
    Observable<ListUploadLinksResponse> listUploadLinks();

    @Method("listpublinks")
    Observable<ListDownloadLinksResponse> listDownloadLinks();

    @Method("sendpublink")
    ShareDownloadLinkApiResponse shareDownloadLink(@RequestBody ShareDownloadLinkRequest request) throws IOException;

    @Method("copypublink")
    FileApiResponse copyDownloadLink(@Parameter("code") String code,
                                     @Parameter("tofolderid") long folderId) throws IOException;

    /**
     * startDate and endDate are sent as bdate and edate. A single linkId goes under the plural key
     * linkids.
     */
    @Method("getpublinkstats")
    Observable<LinkStatsResponse> getLinkStats(@Parameter("bdate") long startDate,
                                               @Parameter("edate") long endDate,
                                               @Parameter("groupby") GroupBy groupBy,
                                               @Parameter("linkids") long linkId);

    @Method("getpublinkopen")
    Observable<LinkViewsResponse> getLinkOpens(@Parameter("linkid") long linkId);

    enum GroupBy{
        @ParameterValue("link")
        LINK,
        @ParameterValue("datelink")
        DATELINK,
        @ParameterValue("date")
        DATE
    }

}
