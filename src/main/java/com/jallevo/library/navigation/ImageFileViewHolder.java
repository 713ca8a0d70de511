/*
 * Base view holder for an image grid item with a selectable frame and a check mark. Clicks and
 * long clicks on the frame are forwarded to the listeners set by the adapter, together with the
 * current adapter position. setSelected stores the state and updates both the frame and the mark.
 * Subclasses supply loadImage, which onBind calls for each bound item.
 */
package com.jallevo.library.navigation;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.jallevo.library.R;
import com.jallevo.library.base.adapter.ClickableItemHolder;
import com.jallevo.library.base.adapter.ItemClickListener;
import com.jallevo.library.base.adapter.ItemLongClickListener;
import com.jallevo.library.base.adapter.LongClickableItemHolder;
import com.jallevo.library.base.adapter.viewholders.BindableViewHolder;
import com.jallevo.library.base.adapter.viewholders.SelectableViewHolder;
import com.jallevo.library.widget.CheckableFrameLayout;

public abstract class ImageFileViewHolder<T> extends RecyclerView.ViewHolder
        implements SelectableViewHolder, BindableViewHolder<T>, ClickableItemHolder,
        LongClickableItemHolder {

    private ImageView imageView;
    private CheckableFrameLayout selectionStateView;
    private View selectionMarkView;
    private boolean itemSelected;
    private boolean itemSelectable;

    private ItemClickListener clickListener;
    private ItemLongClickListener longClickListener;

    public ImageFileViewHolder(View itemView) {
        super(itemView);
        imageView = (ImageView) itemView.findViewById(R.id.imgQueue);
        selectionMarkView = itemView.findViewById(R.id.imgCheck);
        selectionStateView = (CheckableFrameLayout) itemView.findViewById(R.id.llContent);

        selectionStateView.setOnClickListener(view -> {
            int position = getAdapterPosition();
            // -1 is RecyclerView's NO_POSITION, meaning the holder is not bound to an item (for
            // example during removal), so the click is dropped. A null listener, as after the
            // adapter clears it, is also skipped.
            if (clickListener != null && position != -1) {
                clickListener.onItemClick(position);
            }
        });
        selectionStateView.setOnLongClickListener(view -> {
            int position = getAdapterPosition();
            if (longClickListener != null && position != -1) {
                longClickListener.onItemLongClick(position);
            }
            // Returning true consumes the long press even without a listener, so no ordinary click
            // follows it.
            return true;
        });
    }

    @Override
    public void onBind(T item) {
        loadImage(imageView, item);
    }

    protected abstract void loadImage(ImageView imageView, T item);

    @Override
    public void setSelectable(boolean selectable) {
        // Only records the flag; the view does not change here.
        this.itemSelectable = selectable;
    }

    @Override
    public void setSelected(boolean selected) {
        this.itemSelected = selected;
        selectionStateView.setChecked(selected);
        // INVISIBLE keeps the mark's space in the layout, so the item's contents do not shift when
        // selection toggles.
        selectionMarkView.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public boolean isSelectable() {
        return itemSelectable;
    }

    @Override
    public boolean isSelected() {
        return itemSelected;
    }

    @Override
    public void setOnItemClickListener(@Nullable ItemClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void setOnItemLongClickListener(@Nullable ItemLongClickListener listener) {
        this.longClickListener = listener;
    }
}
