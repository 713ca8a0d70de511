/*
 * Screen that lets the user browse and pick a folder, hosting a FolderPickerControllerFragment in
 * content_frame. The fragment reports back through the ActivityResultListener methods. onResult
 * returns the folder name and id as extras with RESULT_OK, onCancel returns RESULT_CANCELED, and
 * both finish the activity. Back presses go to the fragment first, and the screen closes only once
 * the fragment cannot go back further.
 */
package com.jallevo.library.navigation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;

import com.jallevo.library.BaseActivity;
import com.jallevo.library.R;
import com.jallevo.library.appnavigation.FragmentContainer;

public class FolderPickerActivity extends BaseActivity implements NavigationControllerFragment.ActivityResultListener, FragmentContainer {

    /**
     * Extra keys under which onResult stores the chosen folder for the caller.
     */
    public static String RESULT_FOLDER_NAME    = "folder_name";
    public static String RESULT_FOLDER_ID = "folder_ID";

    /**
     * The presenter type carried by this intent decides which navigation presenter the hosted
     * fragment asks the factory to create.
     */
    public static Intent createStartIntent(Context context, int presenterType) {
        Intent intent = new Intent(context, FolderPickerActivity.class);
        intent.putExtra(FolderPickerControllerFragment.KEY_PRESENTER_TYPE, presenterType);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.folder_picker_layout);
        setupToolbar();

        // The fragment is added only on first creation; after recreation the fragment manager
        // restores the existing one, so adding it again would duplicate it.
        if (savedInstanceState == null) {
            // A missing extra becomes -1 and is passed on unchanged.
            int presenterType = getIntent().getIntExtra(FolderPickerControllerFragment.KEY_PRESENTER_TYPE, -1);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.content_frame, FolderPickerControllerFragment.newInstance(presenterType))
                    .commit();
        }
    }

    /**
     * Setting up the Toolbar.
     */
    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.colorSecondary));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    @Override
    public Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Override
    public boolean isDrawerOpen() {
        // This screen has no navigation drawer.
        return false;
    }

    /**
     * On backPress go back inside of the NavigationControllerFragment or close the activity.
     */
    @Override
    public void onBackPressed() {
        Fragment currentFragment = getCurrentFragment();
        if (currentFragment instanceof FolderPickerControllerFragment) {
            // When goBack returns false, the default back handling runs and closes the activity.
            if (!((FolderPickerControllerFragment) currentFragment).goBack()) {
                super.onBackPressed();
            }
        } else {
            // no fragment can process
            super.onBackPressed();
        }
    }

    /**
     * Interacts with NavigationControllerFragment.
     */

    @Override
    public void onResult(String folderName, long folderId) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra(RESULT_FOLDER_NAME, folderName);
        resultIntent.putExtra(RESULT_FOLDER_ID, folderId);
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    @Override
    public void onCancel() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
