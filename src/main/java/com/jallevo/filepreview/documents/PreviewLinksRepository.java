/*
 * Gets a preview link for a file by running a preview-link query authenticated with the stored
 * token. An unsuccessful response becomes an ApiException carrying the response's result and
 * error. Each call sends a new query, and nothing is cached.
 */
package com.jallevo.filepreview.documents;

import com.jallevo.abstraction.networking.tasks.previewlinks.GetPreviewLinkResponse;
import com.jallevo.abstraction.networking.tasks.previewlinks.GetPreviewLinkSetup;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.model.PreviewLink;
import com.jallevo.library.networking.api.ApiException;

public class PreviewLinksRepository {
    private final String token;

    public PreviewLinksRepository(String token) {
        this.token = token;
    }

    public PreviewLink getLinkForFile(PCFile file) throws ApiException {
        GetPreviewLinkResponse previewLinkResponse = downloadPreviewLinkForFile(file);
        if (!previewLinkResponse.isSuccessful()) {
            throw new ApiException(previewLinkResponse.getResult(), previewLinkResponse.getError());
        }
        return previewLinkResponse.getPreviewLink();
    }

    private GetPreviewLinkResponse downloadPreviewLinkForFile(PCFile file) {
        GetPreviewLinkSetup previewLinksSetUp = new GetPreviewLinkSetup(token, file);
        // Builds a fresh setup on each call, so no query state is reused between files.
        return previewLinksSetUp.doQuery();
    }
}
