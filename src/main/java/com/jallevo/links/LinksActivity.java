/*
 * Hosts the links screen inside the navigation drawer. On a fresh start it puts the pager fragment
 * into the content frame, and it marks the links entry in the drawer each time it becomes visible.
 * It also turns requests from its fragments into navigation: folder requests open the file
 * navigation screen in hidden mode, and link detail requests start the details screen with the
 * link id as an extra.
 */
package com.jallevo.links;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jallevo.R;
import com.jallevo.account.User;
import com.jallevo.appnavigation.FileNavigationActivity;
import com.jallevo.appnavigation.NavigationDrawerActivity;
import com.jallevo.appnavigation.OnDisplayFolderRequestListener;
import com.jallevo.links.linkstats.LinkDetailsActivity;
import com.jallevo.links.linkstats.OnDeleteRequestListener;
import com.jallevo.links.linkstats.OnLinkDetailsRequestListener;
import com.jallevo.links.linkstats.OnShareRequestListener;
import com.jallevo.links.linkstats.model.Link;

public class LinksActivity extends NavigationDrawerActivity implements
        OnDisplayFolderRequestListener,
        OnDeleteRequestListener,
        OnShareRequestListener,
        OnLinkDetailsRequestListener {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @NonNull User loggedInUser) {
        super.onCreate(savedInstanceState, loggedInUser);
        // Runs only when there is no saved state, because after recreation the fragment manager
        // restores the existing fragment and replacing it again would discard it and its state.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.content_frame, LinksPagerHolderFragment.newInstance())
                    .disallowAddToBackStack()
                    .commit();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Set in onStart rather than onCreate, so the drawer highlight is reset whenever the
        // activity comes back to the foreground.
        setDrawerSelection(R.id.nav_links);
    }

    @Override
    public void onDisplayFolderRequest(long folderId) {
        FileNavigationActivity.launch(this, folderId, FileNavigationActivity.NavigationType.Hidden);
    }

    @Override
    public void onLinkDetailsRequest(long linkId) {
        startActivity(new Intent(this, LinkDetailsActivity.class).putExtra(LinkDetailsActivity.EXTRA_LINK_ID, linkId));
    }

    @Override
    public void onDeleteRequest(Link link) {

    }

    @Override
    public void onShareRequest(Link link) {

    }
}
