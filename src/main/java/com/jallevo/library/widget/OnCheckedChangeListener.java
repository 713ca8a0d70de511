package com.jallevo.library.widget;

import android.view.View;

/**
 * Listener for change in the checked state of the {@link PCAdapter} items.
 */
public interface OnCheckedChangeListener {
    /**
     * Receives the item view and its new checked state.
     */
    public void onCheckedChanged(View view, boolean isChecked);
}
