/*
 * Lets a row accept the listener that receives its share clicks.
 */
package com.jallevo.adapters.viewholders;

import android.support.annotation.Nullable;

import com.jallevo.shares.ShareListener;

public interface ShareableItemHolder {
    void setShareListener(@Nullable ShareListener shareListener);
}
