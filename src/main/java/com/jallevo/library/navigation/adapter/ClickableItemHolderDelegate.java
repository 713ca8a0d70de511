/*
 * Forwards item clicks to an optional listener, dropping them when no listener is set or the
 * position is negative.
 */
package com.jallevo.library.navigation.adapter;

import android.support.annotation.Nullable;

import com.jallevo.library.base.adapter.ClickableItemHolder;
import com.jallevo.library.base.adapter.ItemClickListener;

public class ClickableItemHolderDelegate implements ItemClickListener, ClickableItemHolder {
    private ItemClickListener itemClickListener;

    @Override
    public void onItemClick(int position) {
        // Positions below zero, such as -1, are ignored, so the listener only ever sees 0 or
        // higher.
        if(itemClickListener != null && position > -1)
            itemClickListener.onItemClick(position);
    }

    @Override
    public void setOnItemClickListener(@Nullable ItemClickListener listener) {
        itemClickListener = listener;
    }
}
