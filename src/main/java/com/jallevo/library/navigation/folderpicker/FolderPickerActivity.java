/*
 * Hosts a FolderPickerControllerFragment in its content frame and turns the fragment's outcome
 * into an activity result. A picked folder comes back as name and id extras with RESULT_OK, and a
 * cancel as RESULT_CANCELED; both then finish the activity. The launch intent from
 * createStartIntent carries only the presenter type, and onCreate builds the fragment with the
 * one-argument newInstance, so the picker started here runs in folder mode. Back presses go to the
 * fragment first and fall through to the default handling only when it does not go back.
 */
package com.jallevo.library.navigation.folderpicker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;

import com.jallevo.library.BaseActivity;
import com.jallevo.library.R;
import com.jallevo.library.appnavigation.FragmentContainer;
import com.jallevo.library.navigation.NavigationControllerFragment;

public class FolderPickerActivity extends BaseActivity implements NavigationControllerFragment.ActivityResultListener, FragmentContainer {

    /**
     * Result extra keys the caller reads from the intent passed to setResult.
     */
    public static String RESULT_FOLDER_NAME = "folder_name";
    public static String RESULT_FOLDER_ID = "folder_ID";

    public static Intent createStartIntent(Context context, int navigationPresenterType) {
        Intent intent = new Intent(context, FolderPickerActivity.class);
        intent.putExtra(FolderPickerControllerFragment.KEY_PRESENTER_TYPE, navigationPresenterType);

        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.folder_picker_layout);
        setupToolbar();

        // Only on first creation; after recreation the fragment manager restores the existing
        // fragment, and replacing it again would swap in a fresh instance.
        if (savedInstanceState == null) {
            // -1 is used when the extra is missing and is passed on unchanged as the presenter
            // type.
            int presenterType = getIntent().getIntExtra(FolderPickerControllerFragment.KEY_PRESENTER_TYPE, -1);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.content_frame, FolderPickerControllerFragment.newInstance(presenterType))
                    .commit();
        }
    }


    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.colorSecondary));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }


    @Override
    public void onBackPressed() {

        Fragment fragment = getCurrentFragment();

        if (fragment instanceof FolderPickerControllerFragment) {
            // A false return from goBack hands the press to the activity's default back handling.
            if (!((FolderPickerControllerFragment) fragment).goBack()) {

                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }


    }

    @Override
    public void onResult(String folderName, long folderId) {
        Intent data = new Intent();
        data.putExtra(RESULT_FOLDER_NAME, folderName);
        data.putExtra(RESULT_FOLDER_ID, folderId);

        setResult(RESULT_OK, data);

        finish();
    }

    @Override
    public void onCancel() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }
}
