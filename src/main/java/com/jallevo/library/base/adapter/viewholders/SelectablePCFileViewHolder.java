/*
 * Extends the PCFile row with selection state and long-press handling. Selecting marks the
 * container checked and swaps the file icon for the selection icon. Long presses on the container
 * and plain taps on the file icon both go to the same long-click listener, which a caller sets
 * after construction.
 */
package com.jallevo.library.base.adapter.viewholders;

import android.support.annotation.Nullable;
import android.view.View;

import com.jallevo.library.base.adapter.ItemLongClickListener;
import com.jallevo.library.base.adapter.LongClickableItemHolder;
import com.jallevo.library.navigation.rendering.PCFileRowRenderer;

public class SelectablePCFileViewHolder extends PCFileViewHolder implements SelectableViewHolder, LongClickableItemHolder {

    private boolean isSelected;
    private boolean isSelectionEnabled;

    private ItemLongClickListener itemLongClickListener;

    public SelectablePCFileViewHolder(View itemView, PCFileRowRenderer rowRenderer) {
        // The parent constructor calls the overridden setClickListeners before this body runs; the
        // lambdas read itemLongClickListener only when an event fires, so a listener set later
        // still takes effect.
        super(itemView, rowRenderer);
    }

    @Override
    public void setSelected(boolean selected) {
        isSelected = selected;
        checkableStateView.setChecked(selected);
        selectionIconView.setVisibility(selected? View.VISIBLE : View.INVISIBLE);
        // While selected, the file icon is removed with GONE and the selection icon is shown in
        // its place.
        fileIconView.setVisibility(selected? View.GONE : View.VISIBLE);
    }

    @Override
    public void setSelectable(boolean selectable) {
        this.isSelectionEnabled = selectable;
    }

    @Override
    public boolean isSelectable() {
        return isSelectionEnabled;
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    @Override
    protected void setClickListeners() {
        super.setClickListeners();
        checkableStateView.setOnLongClickListener(view -> {
            int position = getAdapterPosition();
            boolean handled = false;
            if (itemLongClickListener != null && position != ViewHolder.NO_POSITION) {
                handled = true;
                itemLongClickListener.onItemLongClick(position);
            }
            return handled;
        });
        // Tapping the icon is treated like a long click on the item.
        fileIconView.setOnClickListener(view -> {
            int position = getAdapterPosition();
            // A click listener returns nothing, so this flag only decides whether the long-click
            // listener is called.
            boolean handled = (position != ViewHolder.NO_POSITION) & (itemLongClickListener != null);
            if (handled) {
                itemLongClickListener.onItemLongClick(position);
            }
        });
    }

    @Override
    public void setOnItemLongClickListener(@Nullable ItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }
}
