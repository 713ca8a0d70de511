/*
 * Screen that hosts NotificationsFragment in the navigation drawer layout and marks the
 * notifications entry in the drawer each time it starts. When asked to display a folder, it opens
 * that folder in FileNavigationActivity.
 */
package com.jallevo.notifications;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jallevo.R;
import com.jallevo.account.User;
import com.jallevo.appnavigation.FileNavigationActivity;
import com.jallevo.appnavigation.NavigationDrawerActivity;
import com.jallevo.appnavigation.OnDisplayFolderRequestListener;

public class NotificationsActivity extends NavigationDrawerActivity implements OnDisplayFolderRequestListener {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @NonNull User user) {
        super.onCreate(savedInstanceState, user);

        // Only on first creation; after recreation the fragment manager restores the existing
        // fragment, so a new one is created only when there is no saved state to restore it from.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, NotificationsFragment.newInstance())
                    .disallowAddToBackStack()
                    .commit();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        setDrawerSelection(R.id.nav_notifications);
    }

    @Override
    public void onDisplayFolderRequest(long folderId) {
        FileNavigationActivity.launch(this, folderId, FileNavigationActivity.NavigationType.Hidden);
    }
}
