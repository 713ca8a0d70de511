/*
 * Drawer screen that shows the video listing through ImagesControllerFragment set to the video
 * category. Folder requests open standard file navigation. The fragment is added only on a fresh
 * start, and the video drawer item is marked on every start.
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

public class VideosActivity extends ActionBarNavigationDrawerActivity
        implements OnDisplayFolderRequestListener {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @NonNull User user) {
        super.onCreate(savedInstanceState, user);

        // When state is restored, the fragment and its video category come back from the fragment
        // manager, so no new one is made.
        if (savedInstanceState == null) {
            // Same fragment class as ImagesActivity; the video category instead of images selects
            // the videos listing.
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.content_frame, ImagesControllerFragment.newInstance(Constants.CATEGORY_VIDEO))
                    .disallowAddToBackStack()
                    .commit();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs on each start so the drawer marks video again after the user comes back to
        // this screen.
        setDrawerSelection(R.id.nav_video);
    }

    @Override
    public void onDisplayFolderRequest(long folderId) {
        // Opens the requested folder with Standard navigation, the same as the images and
        // documents screens.
        FileNavigationActivity.launch(this, folderId, FileNavigationActivity.NavigationType.Standard);
    }
}
