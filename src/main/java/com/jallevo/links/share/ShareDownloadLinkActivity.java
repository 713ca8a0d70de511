/*
 * Hosts the share-download-link screen: it inflates its layout and, on first creation, reads the
 * link and optional file name from the launching intent and places a ShareDownloadLinkFragment
 * built from them into the container.
 */
package com.jallevo.links.share;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jallevo.R;
import com.jallevo.account.User;
import com.jallevo.library.BaseActivity;
import com.jallevo.utils.IntentUtils;

public class ShareDownloadLinkActivity extends BaseActivity {

    public static final String EXTRA_FILE_NAME = "ShareDownloadLinkActivity.EXTRA_FILE_NAME";
    public static final String EXTRA_LINK = "ShareDownloadLinkActivity.EXTRA_LINK";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @NonNull User user) {
        setContentView(R.layout.share_download_link_activity);
        // Skipped when restoring state because the fragment manager brings back the existing
        // fragment, and replacing it again would discard that restored instance.
        if(savedInstanceState == null){
            String link = getIntent().getStringExtra(EXTRA_LINK);
            if(link == null){
                // The link is required, so its absence throws the error built by IntentUtils; the
                // file name below is optional and may be null.
                throw IntentUtils.missingIntentExtraError(EXTRA_LINK);
            }
            String fileName = getIntent().getStringExtra(EXTRA_FILE_NAME);
            getSupportFragmentManager().beginTransaction()
                            .replace(R.id.container, ShareDownloadLinkFragment.newInstance(link, fileName), null)
                            .commit();
        }
    }

}
