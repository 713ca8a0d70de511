package com.jallevo.appnavigation;

import android.support.annotation.NonNull;
import android.support.v4.widget.DrawerLayout;

/**
 * Implemented by activities that host the navigation drawer, so their fragments can reach it.
 */
public interface DrawerLayoutProvider {

    @NonNull
    DrawerLayout getDrawerLayout();
}
