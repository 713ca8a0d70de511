/*
 * Base activity that provides the navigation drawer. Creation has two stages. onCreate(Bundle)
 * injects through the user-session component's navigation component and sets up back handling for
 * content_frame. onCreate(Bundle, User) sets the layout, finds the DrawerLayout, and reuses or
 * creates the drawer fragment. While an action mode is active the drawer is locked closed, and it
 * is unlocked when the mode ends. Activity results are passed on to every attached fragment.
 */
package com.jallevo.appnavigation;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.ActionMode;

import com.jallevo.R;
import com.jallevo.account.User;
import com.jallevo.graph.MainUserSessionComponent;
import com.jallevo.library.BaseActivity;
import com.jallevo.library.graph.ComponentDelegate;

import javax.inject.Inject;
import javax.inject.Provider;

public class NavigationDrawerActivity extends BaseActivity implements DrawerLayoutProvider {

    /**
     * Receives Back first; the activity only falls back to its superclass when the delegate
     * returns false.
     */
    private OnBackPressedDelegate backPressedDelegate;
    private DrawerLayout drawerLayout;
    private DefaultNavigationDrawerFragment drawerFragment;

    @Inject
    Provider<DefaultNavigationDrawerFragment> navigationDrawerFragmentProvider;

    @Override
    @CallSuper
    protected void onCreate(Bundle savedInstanceState) {
        // Injection happens before super.onCreate, so the Provider is set when later create steps
        // need it.
        new ComponentDelegate<>(this, MainUserSessionComponent.class)
                .component()
                .createNavigationComponent()
                .inject(this);
        super.onCreate(savedInstanceState);
        backPressedDelegate = new OnBackPressedDelegate(getSupportFragmentManager(), R.id.content_frame);
    }

    @Override
    @CallSuper
    public void onCreate(@Nullable Bundle savedInstanceState, @NonNull User user) {
        // The layout must be set before findViewById, and it is expected to contain drawer_layout
        // and drawer_frame.
        onSetContentView();
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // After recreation the fragment manager already holds the drawer fragment, so it is
        // reused; a new one is attached to drawer_frame only on first create.
        drawerFragment = DefaultNavigationDrawerFragment.getInstance(getSupportFragmentManager());
        if (drawerFragment == null) {
            drawerFragment = navigationDrawerFragmentProvider.get();
            drawerFragment.attach(getSupportFragmentManager(), R.id.drawer_frame);
        }
    }

    /**
     * Subclasses can override this to use another layout that keeps the same view ids.
     */
    protected void onSetContentView() {
        setContentView(R.layout.activity_drawer_frame);
    }

    /**
     * Only valid after onCreate(Bundle, User), which assigns drawerFragment.
     */
    protected void setDrawerSelection(@IdRes int selection) {
        drawerFragment.setDrawerSelection(selection);
    }

    @NonNull
    @Override
    public DrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    @Override
    public void onBackPressed() {
        if(!backPressedDelegate.onBackpressed())
            super.onBackPressed();
    }

    @Override
    public void onActionModeStarted(ActionMode mode) {
        super.onActionModeStarted(mode);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    @Override
    public void onActionModeFinished(ActionMode mode) {
        super.onActionModeFinished(mode);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    @Override
    public void onSupportActionModeStarted(@NonNull android.support.v7.view.ActionMode mode) {
        super.onSupportActionModeStarted(mode);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

    }

    @Override
    public void onSupportActionModeFinished(@NonNull android.support.v7.view.ActionMode mode) {
        super.onSupportActionModeFinished(mode);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    @Override
    @CallSuper
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The fragment list can hold null slots, so these are skipped and every non-null fragment
        // gets the result.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment != null)
                fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
