/*
 * Base fragment for a navigation drawer. Once the view exists, a subclass supplies the
 * NavigationView found in the root, this class routes item selections to an overridable hook, and
 * then the subclass may configure the view further.
 */
package com.jallevo.appnavigation;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.view.MenuItem;
import android.view.View;

public abstract class NavigationDrawerFragment extends Fragment {

    @NonNull
    protected abstract NavigationView onCreateNavigationView(View root);

    @CallSuper
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The subclass must return a non-null view, because the selection listener is attached to
        // it right away.
        NavigationView navigationView = onCreateNavigationView(view);
        navigationView.setNavigationItemSelectedListener(item -> onNavigationItemSelected(navigationView, item));
        // Configuration runs after the listener is attached, so a subclass can still replace that
        // listener here.
        onConfigureNavigationView(navigationView);
    }

    protected void onConfigureNavigationView(@NonNull NavigationView view) {
    }

    /**
     * By default nothing is handled; returning false tells NavigationView not to show the item as
     * selected.
     */
    protected boolean onNavigationItemSelected(@NonNull NavigationView view, @NonNull MenuItem item) {
        return false;
    }
}
