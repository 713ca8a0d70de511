/*
 * A base fragment that hands toolbar and drawer handling to a ToolbarFragmentDelegate by
 * forwarding lifecycle callbacks to it. Subclasses supply the toolbar through onCreateToolbar. The
 * delegate builds the toolbar in onViewCreated, ties it to the activity's drawer when one exists,
 * and then calls onConfigureToolbar. The overrides are marked CallSuper because skipping one would
 * leave the delegate without its toolbar, drawer provider or drawer listener.
 */
package com.jallevo.base.views;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

public abstract class ToolbarFragment extends Fragment implements ViewWithToolbar {

    private final ToolbarFragmentDelegate toolbarFragmentDelegate = new ToolbarFragmentDelegate(this);

    @CallSuper
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        toolbarFragmentDelegate.onAttach(context);
    }

    @CallSuper
    @Override
    public void onDetach() {
        super.onDetach();
        toolbarFragmentDelegate.onDetach();
    }

    @CallSuper
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The toolbar is created here from the root view, so before this call setHomeAsUpEnabled
        // does nothing and getToolbar returns null.
        toolbarFragmentDelegate.onViewCreated(view);
    }

    @CallSuper
    @Override
    public void onDestroyView() {
        // The delegate drops its toolbar and toggle before the view hierarchy is torn down.
        toolbarFragmentDelegate.onDestroyView();
        super.onDestroyView();
    }

    @CallSuper
    @Override
    public void onStart() {
        super.onStart();
        toolbarFragmentDelegate.onStart();
    }

    @CallSuper
    @Override
    public void onStop() {
        super.onStop();
        toolbarFragmentDelegate.onStop();
    }

    /**
     * Allows fragment to do additional configuration on the toolbar
     *
     * @param toolbar toolbar for the fragment
     */
    @Override
    public void onConfigureToolbar(@NonNull Toolbar toolbar) {
    }

    @CallSuper
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        toolbarFragmentDelegate.onConfigurationChanged(newConfig);
    }

    @CallSuper
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true only when a drawer toggle exists and handles the item; otherwise it returns
        // false, leaving the item to the subclass.
        return toolbarFragmentDelegate.onOptionsItemSelected(item);
    }

    public final void setHomeAsUpEnabled(boolean enable) {
        toolbarFragmentDelegate.setHomeAsUpEnabled(enable);
    }

    @Nullable
    public Toolbar getToolbar() {
        return toolbarFragmentDelegate.getToolbar();
    }
}
