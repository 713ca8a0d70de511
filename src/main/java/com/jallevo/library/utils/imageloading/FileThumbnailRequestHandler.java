/*
 * Serves Picasso requests for the app's own image-file content URIs by fetching a server-side
 * thumbnail over HTTPS with OkHttp. canHandleRequest accepts URIs matched by the UriMatcher built
 * from ImagingContract. load then turns the URI's file id, hash and file name, plus Picasso's
 * target size and crop flag, into a "getthumb" URL, sends the access token as a cookie, maps
 * Picasso's network policy onto an OkHttp CacheControl and returns the response body stream. Any
 * status of 300 or above, or a body that is not an image, becomes a Downloader.ResponseException.
 */
package com.jallevo.library.utils.imageloading;

import android.content.UriMatcher;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.jallevo.library.graph.qualifier.AccessToken;
import com.jallevo.library.graph.qualifier.HttpApiHost;
import com.squareup.picasso.Downloader;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import javax.inject.Provider;

import okhttp3.CacheControl;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

public class FileThumbnailRequestHandler extends RequestHandler {
    private static final String GET_THUMBNAIL_ENDPOINT = "getthumb";
    /**
     * Bounds that sanitizeImageSize applies to both the width and the height sent in the size
     * parameter.
     */
    private static final int THUMBNAIL_MIN_SIZE = 16;
    private static final int THUMBNAIL_MAX_SIZE = 2048;
    /**
     * File names matching this pattern get an extra type=png parameter; the match is
     * case-sensitive, so "a.png" qualifies and "a.PNG" does not.
     */
    private static final Pattern imageFormatPattern;

    /**
     * Match code for image URIs; canHandleRequest only checks that the result is not the matcher's
     * -1 no-match value.
     */
    private static final int IMAGE_FILE = 349;

    private OkHttpClient httpClient;
    private final String httpApiEndpoint;
    /**
     * Read on every request, so each thumbnail call uses the token current at that moment.
     */
    private final Provider<String> accessTokenProvider;
    private final UriMatcher uriMatcher = buildUriMatcher();


    public FileThumbnailRequestHandler(OkHttpClient httpClient,
                                       @AccessToken Provider<String> accessTokenProvider,
                                       @HttpApiHost String apiEndpoint) {
        this.httpClient = httpClient;
        this.accessTokenProvider = accessTokenProvider;
        this.httpApiEndpoint = apiEndpoint;
    }

    @Override
    public boolean canHandleRequest(Request data) {
        // Matching the incoming URI with the image one.
        return uriMatcher.match(data.uri) != -1;
    }

    @Override
    public Result load(Request request, int networkPolicy) throws IOException {
        Downloader.Response response = loadThumbnail(request, networkPolicy);
        return new Result(response.getInputStream(), Picasso.LoadedFrom.NETWORK);
    }

    private Downloader.Response loadThumbnail(Request request, int networkPolicy) throws IOException {
        HttpUrl httpRequestUrl = createThumbRequestUrl(request);

        okhttp3.Request httpRequest = new okhttp3.Request.Builder()
                .get()
                .url(httpRequestUrl)
                .addHeader("Cookie", createAuthCookieBody())
                .cacheControl(determineCacheControl(networkPolicy))
                .build();

        // Runs synchronously; network and I/O failures propagate to Picasso as IOException.
        okhttp3.Response response = httpClient.newCall(httpRequest).execute();
        int responseCode = response.code();

        if (responseCode >= 300 || !"image".equals(response.body().contentType().type())) {
            String errorMsg;
            try {
                // A body with a positive length supplies the message, otherwise the HTTP reason
                // phrase is used; the status code is prefixed in both cases.
                if(response.body().contentLength() > 0){
                    errorMsg = response.body().string();
                } else {
                    errorMsg = response.message();
                }
                throw new Downloader.ResponseException(responseCode + " " + errorMsg, networkPolicy, responseCode);
            } finally {
                // The body is closed here because no stream is handed back on failure; on success
                // the caller owns the open stream.
                response.body().close();
            }
        }

        // cacheResponse is non-null when OkHttp answered or validated the reply from its cache.
        boolean fromCache = response.cacheResponse() != null;
        ResponseBody responseBody = response.body();
        return new Downloader.Response(responseBody.byteStream(), fromCache, responseBody.contentLength());
    }

    @NonNull
    private String createAuthCookieBody() {
        // The token travels in a Cookie request header named auth, with the domain, path and flag
        // attributes appended to that same header value.
        return "auth=" + accessTokenProvider.get()
                + "; domain=" + httpApiEndpoint
                + "; path=/" + GET_THUMBNAIL_ENDPOINT
                + "; secure"
                + "; HttpOnly";
    }

    @NonNull
    private HttpUrl createThumbRequestUrl(Request request) {
        Uri imageFileUri = request.uri;

        // For a URI ending in /images/f123 the file id sent to the server is "123".
        String fileId = imageFileUri.getLastPathSegment()
                .substring(1); // remove prefix 'f'

        String fileHash = imageFileUri.getQueryParameter("hash");
        String fileName = imageFileUri.getQueryParameter("filename");

        // Round down to a multiple of 4 or 5 and clamp to the allowed range
        int imageWidth = sanitizeImageSize(request.targetWidth);
        // Picasso reports 0 when no resize was requested, which sanitizeImageSize raises to 16.
        int imageHeight = sanitizeImageSize(request.targetHeight);

        HttpUrl.Builder builder = new HttpUrl.Builder()
                .scheme("https")
                .host(httpApiEndpoint)
                .addPathSegment(GET_THUMBNAIL_ENDPOINT)
                .addEncodedQueryParameter("fileid", fileId)
                .addEncodedQueryParameter("versionId", fileHash)
                .addEncodedQueryParameter("size", String.format(Locale.US, "%dx%d", imageWidth, imageHeight))
                .addEncodedQueryParameter("crop", String.valueOf(request.centerCrop ? 1 : 0));
        // Files whose names end in a transparency-capable extension ask the server for PNG output.
        if (fileName != null && fileFormatSupportsTransparency(fileName)) {
            builder.addEncodedQueryParameter("type", "png");
        }

        return builder.build();
    }

    private static boolean fileFormatSupportsTransparency(String filename) {
        return imageFormatPattern.matcher(filename).matches();
    }

    private static int sanitizeImageSize(int rawSize) {
        // Takes the smaller of the two round-downs: 37 gives 36 and 35, so 35; 103 gives 100 and
        // 100, so 100.
        int nearestMultiple = Math.min(roundDownToNearest(rawSize, 4), roundDownToNearest(rawSize, 5));

        // Clamps to the range 16 to 2048, so 0 becomes 16 and 5000 becomes 2048.
        return Math.min(THUMBNAIL_MAX_SIZE, Math.max(THUMBNAIL_MIN_SIZE, nearestMultiple));
    }

    @NonNull
    private CacheControl determineCacheControl(int networkPolicy) {
        CacheControl cacheControl;
        // A policy of 0 means no NetworkPolicy flags were set.
        if (networkPolicy != 0) {
            if (NetworkPolicy.isOfflineOnly(networkPolicy)) {
                // Offline-only forbids the network and accepts only a cached reply.
                cacheControl = CacheControl.FORCE_CACHE;
            } else {
                CacheControl.Builder builder = new CacheControl.Builder();
                // NO_CACHE skips reading the disk cache and NO_STORE skips writing to it; a single
                // flag builds a header with only that directive.
                if (!NetworkPolicy.shouldReadFromDiskCache(networkPolicy)) {
                    builder.noCache();
                }

                if (!NetworkPolicy.shouldWriteToDiskCache(networkPolicy)) {
                    builder.noStore();
                }

                cacheControl = builder.build();
            }
        } else {
            // With no policy set, any cached reply is accepted, however old or stale.
            cacheControl = new CacheControl.Builder()
                    .maxAge(Integer.MAX_VALUE, TimeUnit.SECONDS)
                    .maxStale(Integer.MAX_VALUE, TimeUnit.SECONDS)
                    .build();
        }
        return cacheControl;
    }

    private static int roundDownToNearest(int number, int multiplier) {
        // Integer division truncates toward zero, e.g. 37 with 4 gives 9 * 4 = 36.
        return (number / multiplier) * multiplier;
    }

    private static UriMatcher buildUriMatcher() {
        UriMatcher matcher = new UriMatcher(-1);
        matcher.addURI(ImagingContract.AUTHORITY, ImagingContract.IMAGES_SEGMENT + "/*", IMAGE_FILE);
        return matcher;
    }

    static {
        imageFormatPattern = Pattern.compile(".*\\.(?:gif|png|tiff|tif|bmp|dib)$");
    }
}
