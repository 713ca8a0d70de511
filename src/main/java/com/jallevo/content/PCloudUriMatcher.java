/*
 * Maps URIs of the form authority/files/segment to FILE_BY_ID, and any other URI to NO_MATCH.
 * matchesOneOf tests a URI against several codes at once.
 */
package com.jallevo.content;

import android.content.UriMatcher;
import android.net.Uri;
import android.support.annotation.NonNull;

public class PCloudUriMatcher extends UriMatcher {

    public static final int FILE_BY_ID = 1;

    private final String authority;

    public PCloudUriMatcher(@NonNull String authority) {
        super(UriMatcher.NO_MATCH);
        this.authority = authority;
        // "*" matches exactly one segment, so files/x/y does not match.
        addURI(authority, PCloudContentContract.PATH_FILES + "/*", FILE_BY_ID);
    }

    public boolean matchesOneOf(Uri uri, int ... matches) {
        final int currentMatch = match(uri);
        // NO_MATCH is checked first, so listing NO_MATCH among the codes never makes an unmatched
        // URI count.
        return  currentMatch != UriMatcher.NO_MATCH && contains(currentMatch, matches);
    }

    private static boolean contains(int match, int[] matches) {
        boolean contains = false;
        for (int m : matches) {
            if(m == match) {
                contains = true;
                break;
            }
        }

        return contains;
    }

}
