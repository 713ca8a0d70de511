/*
 * Lets an item holder accept a long-click listener, or clear it with null.
 */
package com.jallevo.library.base.adapter;

import android.support.annotation.Nullable;

public interface LongClickableItemHolder {
    void setOnItemLongClickListener(@Nullable ItemLongClickListener onItemLongClickListener);
}
