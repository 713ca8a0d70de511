/*
 * Exposes the fragment a container is currently showing, through a single getter.
 */
package com.jallevo.library.appnavigation;

import android.support.v4.app.Fragment;

public interface FragmentContainer {

    Fragment getCurrentFragment();
}
