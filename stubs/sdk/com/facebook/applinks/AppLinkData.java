// Stand-in for the Facebook SDK's com.facebook.applinks.AppLinkData (deferred deep links of a
// tracking service, not rebuilt): holds the target of an app link.
package com.facebook.applinks;

import android.net.Uri;

public class AppLinkData {

    private final Uri targetUri;

    public AppLinkData(Uri targetUri) {
        this.targetUri = targetUri;
    }

    public Uri getTargetUri() {
        return targetUri;
    }
}
