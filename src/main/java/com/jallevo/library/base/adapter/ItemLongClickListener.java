/*
 * Callback that receives the adapter position of a long-clicked item.
 */
package com.jallevo.library.base.adapter;

public interface ItemLongClickListener {
    void onItemLongClick(int position);
}
