package com.jallevo.links.linkstats;

import com.jallevo.base.views.ErrorDisplayView;
import com.jallevo.base.views.LoadingStateView;
import com.jallevo.links.linkstats.model.DownloadLink;

/**
 * {@link LoadingStateView} specializing for displaying details for a {@link DownloadLink}
 */
public interface LinkDetailsView extends LoadingStateView, ErrorDisplayView {

    int MISSING_LINK = 555;

    /**
     * Receives null when the request returned no link for the id.
     */
    void displayDetails(DownloadLink link);
}
