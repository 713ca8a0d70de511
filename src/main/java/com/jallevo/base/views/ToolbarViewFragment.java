/*
 * Gives a presenter-backed ViewFragment the same toolbar wiring as ToolbarFragment. Each lifecycle
 * callback is forwarded to a ToolbarFragmentDelegate: subclasses create the toolbar in
 * onCreateToolbar and may adjust it in onConfigureToolbar, and the delegate links it to the
 * activity drawer when one exists. The CallSuper overrides keep that chain intact, and
 * setHomeAsUpEnabled switches between drawer and up navigation once the view exists.
 */
package com.jallevo.base.views;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.elsalix.mvp.Presenter;
import com.elsalix.mvp.support.ViewFragment;

public abstract class ToolbarViewFragment<P extends Presenter> extends ViewFragment<P> implements ViewWithToolbar {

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
        // The delegate builds the toolbar here, so setHomeAsUpEnabled has no effect before this
        // call.
        toolbarFragmentDelegate.onViewCreated(view);
    }

    @CallSuper
    @Override
    public void onDestroyView() {
        toolbarFragmentDelegate.onDestroyView();
        super.onDestroyView();
    }

    @CallSuper
    @Override
    public void onStart() {
        super.onStart();
        // The toggle is registered as a drawer listener only after the base class has started.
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
        // Returns true only when the delegate's drawer toggle handles the item.
        return toolbarFragmentDelegate.onOptionsItemSelected(item);
    }

    public final void setHomeAsUpEnabled(boolean enable) {
        toolbarFragmentDelegate.setHomeAsUpEnabled(enable);
    }

}
