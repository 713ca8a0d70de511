/*
 * Drawer screen that hosts the favourites controller fragment. When a folder is requested, it
 * opens file navigation in favourites mode. onCreate adds the fragment only on a fresh start, and
 * onStart marks the favourites drawer item.
 */
package com.jallevo.views.favorites;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jallevo.R;
import com.jallevo.account.User;
import com.jallevo.appnavigation.ActionBarNavigationDrawerActivity;
import com.jallevo.appnavigation.FileNavigationActivity;
import com.jallevo.appnavigation.OnDisplayFolderRequestListener;
import com.jallevo.navigation.favorites.PCFavoritesControllerFragment;

public class FavoritesActivity extends ActionBarNavigationDrawerActivity
        implements OnDisplayFolderRequestListener {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @NonNull User user) {
        super.onCreate(savedInstanceState, user);

        // After recreation the fragment manager restores the existing fragment, so replacing it
        // again would throw away its restored state.
        if (savedInstanceState == null) {
            // The TAG lets other code look this fragment up by tag.
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.content_frame, new PCFavoritesControllerFragment(), PCFavoritesControllerFragment.TAG)
                    .disallowAddToBackStack()
                    .commit();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs on every start, not only at creation, so the item is marked again whenever the
        // user returns.
        setDrawerSelection(R.id.nav_favourites);
    }

    @Override
    public void onDisplayFolderRequest(long folderId) {
        // Favorites navigation type, unlike the category screens, which pass Standard.
        FileNavigationActivity.launch(this, folderId, FileNavigationActivity.NavigationType.Favorites);
    }
}
