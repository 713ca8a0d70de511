/*
 * Drawer screen that shows the images listing through ImagesControllerFragment set to the images
 * category. Folder requests from the fragment open standard file navigation. The fragment is added
 * only when there is no saved state, and the images drawer item is marked on every start.
 */
package com.jallevo.views.files;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jallevo.R;
import com.jallevo.account.User;
import com.jallevo.appnavigation.ActionBarNavigationDrawerActivity;
import com.jallevo.appnavigation.FileNavigationActivity;
import com.jallevo.appnavigation.OnDisplayFolderRequestListener;
import com.jallevo.library.constants.Constants;
import com.jallevo.navigation.categories.ImagesControllerFragment;

public class ImagesActivity extends ActionBarNavigationDrawerActivity
        implements OnDisplayFolderRequestListener {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @NonNull User user) {
        super.onCreate(savedInstanceState, user);

        // When state is restored, the fragment manager brings back the earlier fragment along with
        // its category argument, so it is not replaced.
        if (savedInstanceState == null) {
            // VideosActivity uses the same fragment class; only this category argument, images
            // here and video there, tells them apart.
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.content_frame, ImagesControllerFragment.newInstance(Constants.CATEGORY_IMAGES))
                    .disallowAddToBackStack()
                    .commit();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This is repeated on each start so the drawer shows this screen as current after
        // returning from elsewhere.
        setDrawerSelection(R.id.nav_images);
    }

    @Override
    public void onDisplayFolderRequest(long folderId) {
        // Receives the folder id chosen in the fragment and opens it with Standard navigation
        // rather than Favorites.
        FileNavigationActivity.launch(this, folderId, FileNavigationActivity.NavigationType.Standard);
    }
}
