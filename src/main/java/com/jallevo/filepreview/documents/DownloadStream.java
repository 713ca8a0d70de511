package com.jallevo.filepreview.documents;

import com.jallevo.networking.client.EndpointOverride;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The content of a document behind a preview link, with its length as the server gives it.
 */
public class DownloadStream {

    private final InputStream inputStream;
    private final long contentLength;

    public DownloadStream(InputStream inputStream, long contentLength) {
        this.inputStream = inputStream;
        this.contentLength = contentLength;
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    /**
     * The byte count of the content, or -1 when the server does not name it.
     */
    public long getContentLength() {
        return contentLength;
    }

    /**
     * Opens document streams over HTTP, at the place the endpoint setting names (see
     * EndpointOverride.link).
     */
    public static class Factory {

        public DownloadStream createDocumentDataStream(String url) throws IOException, PreviewUnavailableException {
            HttpURLConnection connection = (HttpURLConnection) new URL(EndpointOverride.link(url)).openConnection();
            int responseCode = connection.getResponseCode();
            // A link that answers with anything but content has no preview to show.
            if (responseCode / 100 != 2) {
                connection.disconnect();
                throw new PreviewUnavailableException();
            }
            return new DownloadStream(connection.getInputStream(), connection.getContentLengthLong());
        }
    }
}
