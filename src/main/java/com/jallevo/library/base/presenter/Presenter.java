package com.jallevo.library.base.presenter;

import android.support.annotation.Nullable;

/**
 * A presenter as its screen sees it: created once, bound to one view at a time, destroyed once.
 * com.elsalix.mvp.Presenter implements it.
 */
public interface Presenter<View> {

    void create();

    void bindView(View view);

    void dropView();

    @Nullable
    View getView();

    void destroy();
}
