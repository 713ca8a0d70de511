/*
 * Lists PCFile items keyed by their id string and keeps selection permanently off, so rows act
 * only as click targets. Each view holder is attached to one SelectableHolderClickHandler built
 * around this adapter. The listener given to setOnItemClickListener is handed to that handler
 * rather than stored here. Rows are drawn by a single PCFileRowRenderer shared by all holders,
 * built from the supplied ImageLoader and the DBHelper instance.
 */
package com.jallevo.library.folderpicker;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jallevo.library.R;
import com.jallevo.library.base.adapter.ClickableItemHolder;
import com.jallevo.library.base.adapter.ItemClickListener;
import com.jallevo.library.base.adapter.selection.SelectableViewHolderAdapter;
import com.jallevo.library.base.adapter.viewholders.SelectablePCFileViewHolder;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.navigation.adapter.SelectableHolderClickHandler;
import com.jallevo.library.navigation.rendering.PCFileRowRenderer;
import com.jallevo.library.utils.imageloading.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CopyMoveAdapter extends SelectableViewHolderAdapter<PCFile, String, SelectablePCFileViewHolder> implements ClickableItemHolder {

    private PCFileRowRenderer renderer;

    private SelectableHolderClickHandler selectableHolderClickHandler;

    public CopyMoveAdapter(@NonNull List<PCFile> dataSet, ImageLoader imageLoader) {
        super(dataSet);
        renderer = new PCFileRowRenderer(imageLoader, DBHelper.getInstance());
        selectableHolderClickHandler = new SelectableHolderClickHandler(this);
    }

    public CopyMoveAdapter(ImageLoader imageLoader) {
        this(new ArrayList<>(), imageLoader);
    }

    @Override
    public void setSelectionEnabled(boolean isSelectionEnabled) {
        // The argument is ignored: the base class is always told false, so no caller can turn
        // selection on.
        super.setSelectionEnabled(false);
    }

    /**
     * Ignoring every request keeps rows unselected, even if a click handler or a caller tries to
     * toggle them.
     */
    @Override
    public void setSelected(int position, boolean selected) {
    }

    @NonNull
    @Override
    public SelectablePCFileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.item_file, parent, false);
        SelectablePCFileViewHolder holder = new SelectablePCFileViewHolder(itemView, renderer);
        selectableHolderClickHandler.attach(holder);
        return holder;
    }

    @Override
    public void setOnItemClickListener(@Nullable ItemClickListener listener) {
        selectableHolderClickHandler.setItemClickListener(listener);
    }

    @Override
    public void onBindViewHolder(@NonNull SelectablePCFileViewHolder holder, int position) {
        // Base binding runs before onBind fills the row from the PCFile at this position.
        super.onBindViewHolder(holder, position);
        holder.onBind(getItem(position));
    }

    @Override
    @NonNull
    public String getTypedItemId(int position) {
        // Selection state is keyed by this id string, not by the PCFile itself.
        return getItem(position).id;
    }
}
