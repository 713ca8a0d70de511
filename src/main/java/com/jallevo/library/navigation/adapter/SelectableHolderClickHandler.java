/*
 * Decides what a tap or long press on a selectable row means, using the adapter's selection mode.
 * While the mode is on, both gestures toggle the row; while it is off, a tap goes to the optional
 * click listener and a long press turns selection on. attach must be called on each holder so its
 * gestures reach this handler.
 */
package com.jallevo.library.navigation.adapter;

import android.support.annotation.Nullable;

import com.jallevo.library.base.adapter.ClickableItemHolder;
import com.jallevo.library.base.adapter.ItemClickListener;
import com.jallevo.library.base.adapter.ItemLongClickListener;
import com.jallevo.library.base.adapter.LongClickableItemHolder;
import com.jallevo.library.base.adapter.selection.SelectableAdapter;
import com.jallevo.library.base.adapter.viewholders.SelectableViewHolder;

public class SelectableHolderClickHandler implements ItemClickListener, ItemLongClickListener {

    private SelectableAdapter<?> selectableAdapter;
    private ItemClickListener itemClickListener;

    public SelectableHolderClickHandler(SelectableAdapter<?> selectableAdapter) {
        this.selectableAdapter = selectableAdapter;
    }

    public void setItemClickListener(@Nullable ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onItemClick(int position) {
        if (selectableAdapter.isSelectionEnabled()) {
            selectableAdapter.setSelected(position, !selectableAdapter.isSelected(position));
        } else if (itemClickListener != null) {
            // With no listener set, taps outside selection mode do nothing.
            itemClickListener.onItemClick(position);
        }
    }

    @Override
    public void onItemLongClick(int position) {
        // Example with selection off: a long press on row 3 enables selection and selects 3; a
        // later tap on 3 flips it back to unselected.
        if (selectableAdapter.isSelectionEnabled()) {
            selectableAdapter.setSelected(position, !selectableAdapter.isSelected(position));
        } else {
            selectableAdapter.setSelectionEnabled(true);
            selectableAdapter.setSelected(position, true);
        }
    }

    public <VH extends SelectableViewHolder & ClickableItemHolder & LongClickableItemHolder> void attach(VH viewHolder) {
        viewHolder.setOnItemClickListener(this);
        viewHolder.setOnItemLongClickListener(this);
    }
}
