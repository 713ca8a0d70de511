/*
 * Holds a fragment's toolbar and, when the host activity provides a drawer layout, an
 * ActionBarDrawerToggle linking the toolbar to that drawer. The owning fragment must forward its
 * lifecycle in order. onAttach finds the drawer provider, onViewCreated builds the toolbar and
 * toggle, onStart and onStop add and remove the toggle as a drawer listener, and onDestroyView
 * drops both. setHomeAsUpEnabled switches the navigation icon and click handling between the
 * drawer toggle and an up action.
 */
package com.jallevo.base.views;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.jallevo.appnavigation.DrawerLayoutProvider;
import com.jallevo.library.R;
import com.jallevo.library.utils.AttachHelper;
import com.jallevo.utils.ThemeUtils;

public class ToolbarFragmentDelegate {

    private final ViewWithToolbar viewWithToolbar;
    private Fragment fragment;

    private ActionBarDrawerToggle drawerToggle;
    private DrawerLayoutProvider drawerLayoutProvider;
    private Toolbar toolbar;

    private View.OnClickListener navigationClickListener;

    /**
     * Up clicks go to the listener set through setNavigationClickListener when there is one;
     * otherwise they trigger the activity's back press.
     */
    private final View.OnClickListener homeAsUpClickListener = view -> {
        if (navigationClickListener != null) {
            navigationClickListener.onClick(view);
        } else {
            fragment.getActivity().onBackPressed();
        }
    };

    /**
     * The intersection bound makes sure the single argument is both a Fragment and a
     * ViewWithToolbar, so it can fill both fields.
     */
    public <T extends Fragment & ViewWithToolbar> ToolbarFragmentDelegate(T fragment) {
        this.viewWithToolbar = fragment;
        this.fragment = fragment;
    }

    public void onAttach(@NonNull Context context) {
        // The other methods treat a null provider as meaning there is no drawer.
        drawerLayoutProvider = AttachHelper.tryActivityAsListener(fragment, DrawerLayoutProvider.class);
    }

    public void onDetach() {
        drawerLayoutProvider = null;
    }

    public void onViewCreated(View view) {
        toolbar = callOnCreateToolbar(view);
        // This relies on onAttach having already run; without a drawer provider the toggle is
        // null.
        drawerToggle = createDrawerToggle(toolbar);

        callOnConfigureToolbar(toolbar);
    }

    public void onDestroyView() {
        toolbar = null;
        drawerToggle = null;
    }

    public void onStart() {
        // The listener is added at each start and removed at each stop, so the toggle follows the
        // drawer only while the fragment is started. syncState matches the indicator to the
        // drawer's current state.
        if (drawerLayoutProvider != null && drawerToggle != null) {
            drawerLayoutProvider.getDrawerLayout().addDrawerListener(drawerToggle);
            drawerToggle.syncState();
        }
    }

    public void onStop() {
        if (drawerLayoutProvider != null && drawerToggle != null) {
            drawerLayoutProvider.getDrawerLayout().removeDrawerListener(drawerToggle);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (drawerToggle != null) {
            drawerToggle.onConfigurationChanged(newConfig);
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        return drawerToggle != null && drawerToggle.onOptionsItemSelected(item);
    }

    public void setNavigationClickListener(@Nullable View.OnClickListener clickListener) {
        this.navigationClickListener = clickListener;
    }


    public final void setHomeAsUpEnabled(boolean enable) {
        if (toolbar != null) {
            View.OnClickListener actionBarClickListener = null;
            // The up icon is read from the theme's homeAsUpIndicator attribute.
            int navigationDrawableResId = ThemeUtils.getThemeAttribute(fragment.getContext(), R.attr.homeAsUpIndicator);
            Drawable navigationDrawable = AppCompatResources.getDrawable(toolbar.getContext(), navigationDrawableResId);
            toolbar.setNavigationIcon(enable ? navigationDrawable : null);
            if (drawerToggle != null) {
                // Enabling up turns off the drawer indicator so the up icon shows. Disabling it
                // restores the drawer indicator and the toggle's own navigation click listener.
                drawerToggle.setDrawerIndicatorEnabled(!enable);
                drawerToggle.setHomeAsUpIndicator(navigationDrawable);
                drawerToggle.syncState();
                actionBarClickListener = enable ? homeAsUpClickListener : drawerToggle.getToolbarNavigationClickListener();
            } else {
                toolbar.setNavigationIcon(enable ? navigationDrawable : null);
                // Without a toggle, disabling up leaves the listener null, so navigation clicks do
                // nothing.
                actionBarClickListener = enable ? homeAsUpClickListener : actionBarClickListener;
            }
            toolbar.setNavigationOnClickListener(actionBarClickListener);
        }
    }

    public Toolbar getToolbar() {
        return toolbar;
    }


    @NonNull
    private Toolbar callOnCreateToolbar(View view) {
        return viewWithToolbar.onCreateToolbar(view);
    }

    private void callOnConfigureToolbar(Toolbar toolbar) {
        viewWithToolbar.onConfigureToolbar(toolbar);
    }

    /**
     * Returns null when the activity provides no drawer layout. The two string resources are
     * passed as the toggle's open and close accessibility descriptions.
     */
    @Nullable
    private ActionBarDrawerToggle createDrawerToggle(@NonNull Toolbar toolbar) {
        ActionBarDrawerToggle toggle;
        if (drawerLayoutProvider != null) {
            toggle = new ActionBarDrawerToggle(fragment.getActivity(),
                    drawerLayoutProvider.getDrawerLayout(), toolbar, R.string.app_name, R.string.app_name);
            toggle.syncState();
        } else {
            toggle = null;
        }
        return toggle;
    }

}
