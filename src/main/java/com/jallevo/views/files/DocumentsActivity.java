/*
 * Drawer screen that hosts the documents controller fragment. Folder requests from that fragment
 * arrive through onDisplayFolderRequest and open standard file navigation. The fragment is added
 * only on a fresh start, and the documents drawer item is marked on each start.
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
import com.jallevo.navigation.categories.DocumentsControllerFragment;

public class DocumentsActivity extends ActionBarNavigationDrawerActivity
        implements OnDisplayFolderRequestListener {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @NonNull User user) {
        super.onCreate(savedInstanceState, user);

        // Skipping this on recreation keeps the fragment the system restored instead of replacing
        // it.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.content_frame, DocumentsControllerFragment.newInstance())
                    .disallowAddToBackStack()
                    .commit();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Set in onStart so the selection is right again when returning from another screen.
        setDrawerSelection(R.id.nav_documents);
    }

    @Override
    public void onDisplayFolderRequest(long folderId) {
        // Standard navigation type, unlike FavoritesActivity, which uses Favorites.
        FileNavigationActivity.launch(this, folderId, FileNavigationActivity.NavigationType.Standard);
    }
}
