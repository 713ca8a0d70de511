/*
 * Runs the folder picker screen and turns what the user picks into this activity's result.
 * createStartIntent packs a presenter type and an optional toolbar title into the intent. On first
 * creation, onCreate passes them to a FolderPickerControllerFragment placed in content_frame. That
 * fragment calls onResult or onCancel, which set the result and finish. Back presses go to that
 * fragment first, and reach the activity only when it does not consume them.
 */
package com.jallevo.library.folderpicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;

import com.jallevo.account.User;
import com.jallevo.library.BaseActivity;
import com.jallevo.library.R;
import com.jallevo.library.appnavigation.FragmentContainer;
import com.jallevo.library.navigation.NavigationControllerFragment;

public class FolderPickerActivity extends BaseActivity implements
        NavigationControllerFragment.ActivityResultListener,
        FragmentContainer {

    public static final String EXTRA_TOOLBAR_TITLE_KEY =  "FolderPickerActivity|toolbarTitle";

    public static String RESULT_FOLDER_NAME = "folder_name";
    public static String RESULT_FOLDER_ID = "folder_ID";

    /**
     * The title extra is added only when it is non-null and non-empty, so in that case onCreate
     * reads null and the fragment uses its default title.
     */
    public static Intent createStartIntent(Context context, int presenterType, String toolbarTitle) {
        Intent intent = new Intent(context,FolderPickerActivity.class);
        intent.putExtra(FolderPickerControllerFragment.KEY_PRESENTER_TYPE, presenterType);
        if(toolbarTitle!= null && !toolbarTitle.isEmpty()){
            intent.putExtra(EXTRA_TOOLBAR_TITLE_KEY, toolbarTitle);
        }
        return intent;
    }

    public static Intent createStartIntent(Context context, int presenterType) {
        return createStartIntent(context, presenterType, null);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState,@NonNull User sessionUser) {

        setContentView(R.layout.folder_picker_layout);

        setupToolbar();

        // After recreation the fragment manager restores the existing fragment, so replacing it
        // again would throw away the current navigation state.
        if (savedInstanceState == null) {

            // Falls back to -1 when the intent was not built by createStartIntent.
            int presenterType = getIntent().getIntExtra(FolderPickerControllerFragment.KEY_PRESENTER_TYPE, -1);

            String toolbarTitle = null;
            if(getIntent().getExtras() != null){
                toolbarTitle = getIntent().getExtras().getString(EXTRA_TOOLBAR_TITLE_KEY);
            }

            // pickFileMode is always false here, so this screen picks folders, not files.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame,
                            FolderPickerControllerFragment.newInstance(presenterType, false, toolbarTitle)
                    ).commit();
        }

    }

    private void setupToolbar() {
        Toolbar tb = (Toolbar) findViewById(R.id.tool_bar);
        tb.setBackgroundColor(getResources().getColor(R.color.colorSecondary));
        setSupportActionBar(tb);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    @Override
    public void onBackPressed() {

        /**
         * Nested folder navigation is handled by the controller fragment first.
         */

        Fragment topFragment = getCurrentFragment();

        if(topFragment instanceof FolderPickerControllerFragment){
            // A false return means the fragment did not consume the press, so the default handling
            // (normally finishing) runs.
            if(!((FolderPickerControllerFragment) topFragment).onBackPressed()){
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onResult(String folderName,long folderId) {

        Intent data = new Intent();
        // The id is stored as a long, so callers must read it with getLongExtra.
        data.putExtra(RESULT_FOLDER_NAME,folderName);
        data.putExtra(RESULT_FOLDER_ID,folderId);

        setResult(Activity.RESULT_OK,data);
        finish();
    }

    @Override
    public void onCancel() {

        // No data intent is attached, so the caller receives null data.
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    public Fragment getCurrentFragment() {

        // May be null before the first transaction has been committed.
        return getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

}
