/*
 * Callback for a fragment to consume a back press, returning true when it handled it.
 */
package com.jallevo.appnavigation;

public interface OnBackPressedListener {
    boolean onBackPressed();
}
