/*
 * Hosts the link-details screen for one download link, whose id arrives as a long intent extra,
 * and acts as the fragment's Listener for navigation requests. Folder-display requests open
 * FileNavigationActivity in hidden navigation mode. Payment-screen requests start an activity
 * whose class name comes from a string resource.
 */
package com.jallevo.links.linkstats;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jallevo.R;
import com.jallevo.account.User;
import com.jallevo.appnavigation.FileNavigationActivity;
import com.jallevo.library.BaseActivity;
import com.jallevo.links.linkstats.model.Link;

public class LinkDetailsActivity extends BaseActivity implements LinkDetailsFragment.Listener {

    /**
     * The id of the download link to show (long).
     */
    public static final String EXTRA_LINK_ID = "LinkDetailsActivity.EXTRA_LINK_ID";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @NonNull User user) {
        setContentView(R.layout.layout_fragment_container);

        // The fragment is added only on a fresh start, because after recreation the fragment
        // manager restores the existing one and adding it again would stack a duplicate. A missing
        // extra yields -1 as the link id.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, LinkDetailsFragment.newInstance(getIntent().getLongExtra(EXTRA_LINK_ID, -1)))
                    .disallowAddToBackStack()
                    .commit();
        }

    }


    @Override
    public void onDeleteRequest(Link link) {

    }

    @Override
    public void onShareRequest(Link link) {

    }

    @Override
    public void onDisplayFolderRequest(long folderId) {

        FileNavigationActivity.launch(this, folderId, FileNavigationActivity.NavigationType.Hidden);
    }

    @Override
    public void onOpenLinkViewsRequest(long linkId) {

    }

    @Override
    public void onOpenDownloadsChart(long linkId) {

    }

    @Override
    public void onOpenClickChartRequest(long linkId) {

    }

    @Override
    public void onOpenTrafficChartRequest(long linkId) {

    }

    @Override
    public void onPaymentScreenRequest() {
        // The target is resolved by class name from a resource, so this class holds no
        // compile-time reference to the payments activity.
        Intent intent = new Intent().setClassName(this, getString(R.string.activity_payments));
        startActivity(intent);

    }
}
