/*
 * Binds one PCFile into a row through a PCFileRowRenderer, filling title, details and icon views
 * that are found once at construction. Only plain taps are handled here: a click on the container
 * is mapped to the current adapter position and passed to an optional listener, and
 * setClickListeners is the hook that subclasses extend to add further listeners.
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
import com.jallevo.library.model.PCFile;
import com.jallevo.library.navigation.rendering.PCFileRowRenderer;
import com.jallevo.library.widget.CheckableLinearLayout;

public class PCFileViewHolder extends RecyclerView.ViewHolder implements BindableViewHolder<PCFile>,  ClickableItemHolder {

    protected TextView filenameTextView;
    protected TextView fileDetailsView;
    protected ImageView fileIconView;
    protected CheckableLinearLayout checkableStateView;
    protected ImageView selectionIconView;
    private PCFileRowRenderer renderer;
    private ItemClickListener itemClickListener;

    public PCFileViewHolder(View itemView, PCFileRowRenderer rowRenderer) {
        super(itemView);
        this.renderer = rowRenderer;
        this.filenameTextView = (TextView) itemView.findViewById(R.id.tv_file_name);
        this.fileDetailsView = (TextView) itemView.findViewById(R.id.tv_file_info);
        this.fileIconView = (ImageView) itemView.findViewById(R.id.imv_file_icon);
        this.checkableStateView = (CheckableLinearLayout) itemView.findViewById(R.id.ll_file_container);
        this.selectionIconView = (ImageView) itemView.findViewById(R.id.imv_selection_icon);
        // Called last in the constructor so an override, which runs before any subclass
        // constructor body, can already use the view fields assigned above.
        setClickListeners();
    }

    @Override
    public void onBind(PCFile item) {
        renderer.renderTitle(filenameTextView, item);
        renderer.renderDetails(fileDetailsView, item);
        renderer.renderIcon(item, fileIconView);
    }

    protected void setClickListeners() {
        checkableStateView.setOnClickListener(view -> {
            // Read on each click so later inserts or moves are reflected; clicks on a row with no
            // position are ignored.
            int position = getAdapterPosition();
            if (itemClickListener != null && position != ViewHolder.NO_POSITION) {
                itemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public void setOnItemClickListener(@Nullable ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
