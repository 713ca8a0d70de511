package com.jallevo.base.views;

import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.View;

public interface ViewWithToolbar {

    @NonNull
    Toolbar onCreateToolbar(View rootView);

    void setHomeAsUpEnabled(boolean enable);

    /**
     * Allows fragment to do additional configuration on the toolbar
     *
     * @param toolbar toolbar for the fragment
     */
    void onConfigureToolbar(@NonNull Toolbar toolbar);

}
