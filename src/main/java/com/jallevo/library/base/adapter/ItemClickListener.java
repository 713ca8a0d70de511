/*
 * Callback that receives the adapter position of a clicked item.
 */
package com.jallevo.library.base.adapter;

public interface ItemClickListener {
    void onItemClick(int position);
}
