/*
 * Shows local File objects as rows in a selectable list, using each File both as the item and as
 * its selection id. Each holder gets a click callback: directories go to the single
 * ItemClickListener, and plain files toggle their own selection. Toggling goes through the
 * overridden setSelected, so it has no effect while selection is disabled.
 */
package com.jallevo.library.filepicker;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jallevo.library.R;
import com.jallevo.library.base.adapter.ClickableItemHolder;
import com.jallevo.library.base.adapter.ItemClickListener;
import com.jallevo.library.base.adapter.selection.SelectableViewHolderAdapter;
import com.jallevo.library.base.adapter.viewholders.FileViewHolder;
import com.jallevo.library.navigation.rendering.FileRowRenderer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SelectableLocalFileAdapter extends SelectableViewHolderAdapter<File, File, FileViewHolder> implements ClickableItemHolder {

    private ItemClickListener itemClickListener;

    private FileRowRenderer renderer;

    public SelectableLocalFileAdapter() {
        this(new ArrayList<>());
    }

    public SelectableLocalFileAdapter(@NonNull List<File> dataSet) {
        super(dataSet);
        // One renderer is made per adapter and shared by every holder built in onCreateViewHolder.
        renderer = new FileRowRenderer();
    }

    @Override
    public void setSelected(int position, boolean selected) {
        if (isSelectionEnabled()) {
            super.setSelected(position, selected);
        }
    }

    @Override
    public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.item_file, parent, false);
        FileViewHolder holder = new FileViewHolder(itemView, renderer);
        holder.setOnItemClickListener(position -> {
            // The item is looked up at click time, so a click on a directory reports its current
            // position to the listener set through setOnItemClickListener.
            if (getItem(position).isDirectory()) {
                itemClickListener.onItemClick(position);
            } else {
                setSelected(position, !isSelected(position));
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull FileViewHolder holder, int position) {
        // The base class binds first; onBind then fills the row from the File at this position.
        super.onBindViewHolder(holder, position);
        holder.onBind(getItem(position));
    }

    @Override
    @NonNull
    public File getTypedItemId(int position) {
        return getItem(position);
    }

    @Override
    public void setOnItemClickListener(@Nullable ItemClickListener listener) {
        itemClickListener = listener;
    }
}
