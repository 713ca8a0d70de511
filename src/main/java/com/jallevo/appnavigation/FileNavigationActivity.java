/*
 * Opens a single folder in one of three browsing modes: standard, favorites or hidden. Each folder
 * runs in its own instance of this activity. The static factories put the folder id and the mode
 * into the intent. On first create, onCreate turns them into the matching navigation controller
 * fragment in the content frame. When that fragment asks to display a subfolder, a new instance is
 * started with the same mode, so Back returns to the parent folder's screen. The drawer stays
 * locked closed the whole time, and the action bar shows an up arrow instead.
 */
package com.jallevo.appnavigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.ActionMode;

import com.jallevo.R;
import com.jallevo.account.User;
import com.jallevo.navigation.PCHiddenNavigationControllerFragment;
import com.jallevo.navigation.PCNavigationControllerFragment;
import com.jallevo.navigation.favorites.PCFavoritesControllerFragment;

public class FileNavigationActivity extends ActionBarNavigationDrawerActivity implements OnDisplayFolderRequestListener{
    private static final String TAG = FileNavigationActivity.class.getSimpleName();

    /**
     * Both keys carry the full class name, so they cannot collide with other extras put on the
     * same intent.
     */
    private static final String EXTRA_TARGET_FOLDER_ID =
            "com.jallevo.appnavigation.FileNavigationActivity.EXTRA_TARGET_FOLDER_ID";
    private static final String EXTRA_NAVIGATION_TYPE =
            "com.jallevo.appnavigation.FileNavigationActivity.EXTRA_NAVIGATION_TYPE";

    /**
     * Set at the start of every onCreate, and read again by onDisplayFolderRequest to keep the
     * same mode for child folders.
     */
    private NavigationType navigationType;

    /**
     * Builds the explicit intent shared by every factory and by launch; NavigationType travels as
     * a Serializable extra because it is an enum.
     */
    private static Intent createIntent(@NonNull Context context, long folderId, NavigationType navigationType) {

        Intent newActivityIntent =
                new Intent(context, FileNavigationActivity.class)
                .putExtra(EXTRA_TARGET_FOLDER_ID, folderId)
                .putExtra(EXTRA_NAVIGATION_TYPE, navigationType);
        // A context that is not an Activity, such as the application context or a service, has no
        // task to start into, so the new screen is given its own task.
        if (!(context instanceof Activity)) {
            newActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return newActivityIntent;
    }

    public static Intent createFavIntent(@NonNull Context context, long folderId) {
        return createIntent(context, folderId, NavigationType.Favorites);
    }

    public static Intent createHiddenIntent(@NonNull Context context, long folderId) {
        return createIntent(context, folderId, NavigationType.Hidden);
    }

    public static Intent createStandartIntent(@NonNull Context context, long folderId) {
        return createIntent(context, folderId, NavigationType.Standard);
    }

    /**
     * Starts the screen from any context, since createIntent adds the new-task flag whenever it is
     * needed.
     */
    public static void launch(@NonNull Context context, long folderId, NavigationType navigationType) {
        context.startActivity(createIntent(context, folderId, navigationType));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @NonNull User user) {
        super.onCreate(savedInstanceState, user);
        // The drawer indicator is switched off, so the home button acts as an up arrow rather than
        // a drawer toggle.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getDrawerToggle().setDrawerIndicatorEnabled(false);
        // Read on every create, also after recreation, as subfolders open with it.
        navigationType = (NavigationType) getIntent().getSerializableExtra(EXTRA_NAVIGATION_TYPE);
        // On recreation the fragment manager restores the fragment already in content_frame, so it
        // is only created on the first create.
        if(savedInstanceState == null){
            // A missing folder extra falls back to folder id 0.
            long folderId = getIntent().getLongExtra(EXTRA_TARGET_FOLDER_ID, 0);
            Fragment fragment = getNavigationControllerFragmentFromType(folderId, navigationType);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.content_frame, fragment, TAG)
                    .disallowAddToBackStack()
                    .commit();
        }
        // The drawer is locked closed so it cannot be swiped open on folder screens.
        getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    @Override
    public void onDisplayFolderRequest(long folderId) {
        // Because this is an Activity context, no new-task flag is added. For example, opening
        // folder 42 from favorites stacks a new favorites screen on top of this one.
        launch(this, folderId, navigationType);
    }

    @Override
    public void onActionModeFinished(ActionMode mode) {
        super.onActionModeFinished(mode);
        getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    @Override
    public void onSupportActionModeFinished(@NonNull android.support.v7.view.ActionMode mode) {
        // The same re-lock as in the framework variant, applied to support-library action modes.
        super.onSupportActionModeFinished(mode);
        getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

    }

    /**
     * Picks the controller for the mode. Favorites and Hidden get their own subclasses of
     * PCNavigationControllerFragment, and Standard or any other value falls to the default branch
     * and gets the plain controller.
     */
    private Fragment getNavigationControllerFragmentFromType(long folderId, NavigationType navigationType) {
        PCNavigationControllerFragment navigationControllerFragment;

        switch (navigationType) {
            case Favorites:
                navigationControllerFragment = PCFavoritesControllerFragment.newInstance(folderId);
                break;
            case Hidden:
                navigationControllerFragment = PCHiddenNavigationControllerFragment.newInstance(folderId);
                break;
            default:
                navigationControllerFragment = PCNavigationControllerFragment.newInstance(folderId);
                break;
        }
        return navigationControllerFragment;
    }

    /**
     * Serialized into the launch intent as EXTRA_NAVIGATION_TYPE, so renaming a constant changes
     * what older pending intents can be read back as.
     */
    public enum NavigationType{
        Standard,
        Favorites,
        Hidden
    }
}
