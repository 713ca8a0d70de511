/*
 * Sets up a drawer activity whose toolbar serves as the action bar and whose drawer is driven by
 * an ActionBarDrawerToggle. onSetContentView picks the layout that must supply both the toolbar
 * and the drawer. onCreate builds the toggle after the parent's own setup, and configuration
 * changes and menu selections are then forwarded to it. Menu handling tries the toggle, then the
 * parent, and only then treats the home button as back.
 */
package com.jallevo.appnavigation;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.jallevo.R;
import com.jallevo.account.User;
import com.jallevo.library.utils.ToolBarUtils;

public class ActionBarNavigationDrawerActivity extends NavigationDrawerActivity implements DrawerLayoutProvider {

    private ActionBarDrawerToggle drawerToggle;


    @Override
    protected void onSetContentView() {
        setContentView(R.layout.activity_drawer_frame_with_toolbar);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @NonNull User user) {
        super.onCreate(savedInstanceState, user);

        // findViewById needs the toolbar from the layout chosen in onSetContentView; it must be
        // installed before getSupportActionBar is used below.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The same string is given for the open and close descriptions.
        drawerToggle = new ActionBarDrawerToggle(
                this, getDrawerLayout(),
                R.string.app_name,
                R.string.app_name
        );
        getDrawerLayout().addDrawerListener(drawerToggle);
        // syncState makes the toolbar indicator match whether the drawer is open right now, which
        // matters after a restore.
        drawerToggle.syncState();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // A transparent status bar lets the drawer layout draw behind it.
        ToolBarUtils.setStatusBarColor(
                this,
                ContextCompat.getColor(this, android.R.color.transparent)
        );
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Relies on onCreate having created the toggle; the toggle then updates its indicator for
        // the new configuration.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Pass the event to ActionBarDrawerToggle first; if it or the
        // superclass handles it, nothing more is done here
        if (drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item)) {
            return true;
        }

        // A null item maps to -1, which matches no case, so the method returns false for it.
        switch (item != null ? item.getItemId() : -1) {
            case android.R.id.home:
                // Reached only when the toggle and the parent both left the home click unhandled.
                onBackPressed();
                return true;
        }

        return false;
    }

    public final ActionBarDrawerToggle getDrawerToggle() {
        return drawerToggle;
    }
}
