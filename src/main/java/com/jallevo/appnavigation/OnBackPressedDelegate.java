/*
 * Lets an activity pass a back press to the fragment currently shown in a given container, if that
 * fragment implements OnBackPressedListener.
 */
package com.jallevo.appnavigation;

import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public class OnBackPressedDelegate {

    private FragmentManager fragmentManager;
    private int contentId;

    public OnBackPressedDelegate(FragmentManager fragmentManager, @IdRes int contentId) {
        this.contentId = contentId;
        this.fragmentManager = fragmentManager;
    }

    /**
     * Returns true only when a fragment sits in contentId, implements the listener, and reports
     * that it consumed the press; on false the caller should do its default back handling.
     */
    public boolean onBackpressed() {
        Fragment currentFragment = fragmentManager.findFragmentById(contentId);
        return currentFragment != null
                && currentFragment instanceof OnBackPressedListener
                && ((OnBackPressedListener) currentFragment).onBackPressed();
    }
}
