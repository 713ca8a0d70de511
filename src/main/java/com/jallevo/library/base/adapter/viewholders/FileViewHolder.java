/*
 * Binds one File into a RecyclerView row by handing title, details and icon drawing to a
 * FileRowRenderer, and keeps per-row selection state that drives the checked container and a
 * selection icon. Taps and long presses on the row container are turned into the current adapter
 * position and passed to optional listeners that callers set after construction.
 */
package com.jallevo.library.base.adapter.viewholders;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallevo.library.R;
import com.jallevo.library.base.adapter.ClickableItemHolder;
import com.jallevo.library.base.adapter.ItemClickListener;
import com.jallevo.library.base.adapter.ItemLongClickListener;
import com.jallevo.library.base.adapter.LongClickableItemHolder;
import com.jallevo.library.navigation.rendering.FileRowRenderer;
import com.jallevo.library.widget.CheckableLinearLayout;

import java.io.File;

public class FileViewHolder extends RecyclerView.ViewHolder implements SelectableViewHolder, BindableViewHolder<File>, ClickableItemHolder, LongClickableItemHolder {

    /**
     * Only stored and reported through isSelectable; nothing in this class reads it when
     * selecting.
     */
    private boolean isSelectionEnabled;
    private boolean isSelected;

    protected TextView filenameTextView;
    protected TextView fileDetailsView;
    protected ImageView fileIconView;
    protected CheckableLinearLayout checkableStateView;
    protected ImageView selectionIconView;

    protected FileRowRenderer renderer;

    @Nullable
    private ItemClickListener itemClickListener;

    @Nullable
    private ItemLongClickListener itemLongClickListener;

    /**
     * Each child view is looked up once by id so binding never searches the tree; the container id
     * must resolve to a CheckableLinearLayout, since listeners are attached to it right away.
     */
    public FileViewHolder(View itemView, FileRowRenderer rowRenderer) {
        super(itemView);
        this.renderer = rowRenderer;
        this.filenameTextView = (TextView) itemView.findViewById(R.id.tv_file_name);
        this.fileDetailsView = (TextView) itemView.findViewById(R.id.tv_file_info);
        this.fileIconView = (ImageView) itemView.findViewById(R.id.imv_file_icon);
        this.checkableStateView = (CheckableLinearLayout) itemView.findViewById(R.id.ll_file_container);
        this.selectionIconView = (ImageView) itemView.findViewById(R.id.imv_selection_icon);

        checkableStateView.setOnClickListener(view -> {
            // The position is read at click time rather than captured at bind, so a row moved by
            // later adapter changes reports its current index; NO_POSITION means the row has no
            // position and the click is dropped.
            int position = getAdapterPosition();
            if (itemClickListener != null && position != ViewHolder.NO_POSITION) {
                itemClickListener.onItemClick(position);
            }
        });

        checkableStateView.setOnLongClickListener(view -> {
            int position = getAdapterPosition();
            boolean handled = false;
            if (itemLongClickListener != null && position != ViewHolder.NO_POSITION) {
                handled = true;
                itemLongClickListener.onItemLongClick(position);
            }
            // Returning false leaves the long press unconsumed when no listener is set, so the
            // view may still treat the press as an ordinary click.
            return handled;
        });
    }

    @Override
    public void onBind(File item) {
        renderer.renderTitle(filenameTextView, item);
        renderer.renderDetails(fileDetailsView, item);
        renderer.renderIcon(item, fileIconView);
    }

    @Override
    public void setSelected(boolean selected) {
        isSelected = selected;
        checkableStateView.setChecked(selected);
        // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not shift when
        // selection toggles.
        selectionIconView.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setSelectable(boolean selectable) {
        isSelectionEnabled = selectable;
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
    public void setOnItemClickListener(@Nullable ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void setOnItemLongClickListener(@Nullable ItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }
}
