/*
 * Lets an item holder accept an item click listener, or clear it with null.
 */
package com.jallevo.library.base.adapter;

import android.support.annotation.Nullable;

public interface ClickableItemHolder {
    void setOnItemClickListener(@Nullable ItemClickListener onItemClickListener);
}
