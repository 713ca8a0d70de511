/*
 * Hosts the shared-folders screen inside the navigation drawer and routes requests from the share
 * lists to other activities. On first creation it places a SharesPagerHolderFragment in the
 * content frame. Each start marks the shares entry in the drawer. Folder-open requests go to
 * FileNavigationActivity, and share-info requests go to whichever ManageSharesActivity class is
 * chosen for that folder.
 */
package com.jallevo.shares;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jallevo.R;
import com.jallevo.account.User;
import com.jallevo.appnavigation.FileNavigationActivity;
import com.jallevo.appnavigation.NavigationDrawerActivity;

@SuppressWarnings({"CanBeFinal"})
public class SharedFoldersActivity extends NavigationDrawerActivity implements MySharesFragment.Listener {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @NonNull User user) {
        super.onCreate(savedInstanceState, user);

        // Only add the fragment on a fresh start, because after recreation the fragment manager
        // restores the existing one and a second replace would rebuild it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, SharesPagerHolderFragment.newInstance()).disallowAddToBackStack().commit();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the drawer highlight is reapplied whenever the user comes back
        // to this screen.
        setDrawerSelection(R.id.nav_shares);
    }

    @Override
    public void onDisplayFolderRequest(long folderId) {
        FileNavigationActivity.launch(this, folderId, FileNavigationActivity.NavigationType.Hidden);
    }

    @Override
    public void onShareInfoRequest(long folderId) {
        // The target class depends on the folder id, and the id is also sent under "folder_id" for
        // the started activity to read.
        Intent intent = new Intent(this, ManageSharesActivity.getClassForFolder(folderId));
        intent.putExtra("folder_id", folderId);
        startActivityForResult(intent, 13);
    }
}
