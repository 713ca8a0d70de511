/*
 * Forwards item long clicks to an optional listener; setting null turns forwarding off.
 */
package com.jallevo.library.navigation.adapter;

import android.support.annotation.Nullable;

import com.jallevo.library.base.adapter.ItemLongClickListener;
import com.jallevo.library.base.adapter.LongClickableItemHolder;

public class LongClickableItemHolderDelegate implements LongClickableItemHolder, ItemLongClickListener {

    private ItemLongClickListener itemClickListener;

    @Override
    public void onItemLongClick(int position) {
        // Unlike the plain click delegate, no position check is made, so a negative position such
        // as -1 reaches the listener unchanged.
        if(itemClickListener != null){
            itemClickListener.onItemLongClick(position);
        }
    }

    @Override
    public void setOnItemLongClickListener(@Nullable ItemLongClickListener listener) {
        itemClickListener = listener;
    }
}
