/*
 * The final public methods keep the lifecycle and each calls a protected hook that subclasses
 * override: create and destroy each run their hook at most once behind their own flags, while
 * takeView and dropView track the one held view. bindView and the no-argument create meet the
 * library interface by forwarding to takeView and create(null).
 */
package com.elsalix.mvp;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;

/**
 * Base presenter: created once, bound to at most one view at a time, destroyed once. The view is
 * only held between takeView and dropView.
 */
public class Presenter<View> implements com.jallevo.library.base.presenter.Presenter<View> {

    @Nullable
    private View view;
    private boolean created;
    private boolean destroyed;

    public final void create(@Nullable Bundle savedState) {
        // Later calls are ignored, so a savedState passed then never reaches onCreate.
        if (!created) {
            created = true;
            onCreate(savedState);
        }
    }

    @Override
    public final void create() {
        create(null);
    }

    public final void save(Bundle state) {
        onSave(state);
    }

    public final void takeView(View view) {
        // The old view gets its onDropView before the new one is stored and announced.
        if (this.view != null) {
            dropView();
        }
        this.view = view;
        onTakeView(view);
    }

    @Override
    public final void bindView(View view) {
        takeView(view);
    }

    @Override
    public final void dropView() {
        if (view != null) {
            onDropView();
            view = null;
        }
    }

    @Override
    public final void destroy() {
        if (!destroyed) {
            destroyed = true;
            // Dropping first makes onDropView run before onDestroy.
            dropView();
            onDestroy();
        }
    }

    @Nullable
    @Override
    public final View getView() {
        return view;
    }

    public final boolean isDestroyed() {
        return destroyed;
    }

    @CallSuper
    protected void onCreate(@Nullable Bundle savedState) {
    }

    @CallSuper
    protected void onSave(Bundle state) {
    }

    @CallSuper
    protected void onTakeView(View view) {
    }

    @CallSuper
    protected void onDropView() {
    }

    @CallSuper
    protected void onDestroy() {
    }
}
