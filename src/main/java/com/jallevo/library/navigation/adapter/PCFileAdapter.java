/*
 * Supplies PCFile rows to a selectable list, inflating each from the item_file layout and drawing
 * it through one shared row renderer. Every holder is attached to one click handler, which turns
 * taps into selection toggles or passes them to the outside listener. That listener lives on the
 * handler, so setting it before or after holders exist has the same effect. Typed row ids are the
 * file's string id.
 */
package com.jallevo.library.navigation.adapter;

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
import com.jallevo.library.navigation.rendering.PCFileRowRenderer;
import com.jallevo.library.utils.imageloading.ImageLoader;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

public class PCFileAdapter extends SelectableViewHolderAdapter<PCFile, String, SelectablePCFileViewHolder> implements ClickableItemHolder {
    protected SelectableHolderClickHandler selectableHolderClickHandler;
    private Set<SelectionOptions> selectionOptions;
    private PCFileRowRenderer renderer;
    private ImageLoader imageLoader;

    public PCFileAdapter(ImageLoader imageLoader){
        this(new ArrayList<PCFile>(), imageLoader, DBHelper.getInstance());
    }

    public PCFileAdapter(@NonNull List<PCFile> dataSet, ImageLoader imageLoader, DBHelper database) {
        super(dataSet);
        renderer = new PCFileRowRenderer(imageLoader, database);
        // Starts with both folders and files allowed; setSelectionOptions later edits this same
        // set in place.
        selectionOptions = EnumSet.allOf(SelectionOptions.class);
        // The handler gets this adapter so it can read and flip selection state when rows are
        // clicked.
        selectableHolderClickHandler = new SelectableHolderClickHandler(this);
        this.imageLoader = imageLoader;
    }

    @Override
    public void setOnItemClickListener(@Nullable ItemClickListener listener) {
        selectableHolderClickHandler.setItemClickListener(listener);
    }

    public void setSelectionOptions(EnumSet<SelectionOptions> options){
        // Clearing then adding replaces the contents without swapping the set object; an empty
        // argument leaves no option allowed.
        selectionOptions.clear();
        selectionOptions.addAll(options);
    }

    @Override
    public void onViewDetachedFromWindow(SelectablePCFileViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // The cancel tag is the renderer shared by every holder, so it covers all requests made
        // under that tag, not only this row's.
        imageLoader.cancelTag(renderer);
    }

    @Override
    @NonNull
    public String getTypedItemId(int position) {
        return getItem(position).id;
    }

    @Override
    public long getItemId(int position) {
        // Every position reports 0; rows are told apart by getTypedItemId instead.
        return 0L;
    }

    @Override
    @NonNull
    public SelectablePCFileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.item_file, parent, false);
        SelectablePCFileViewHolder holder = new SelectablePCFileViewHolder(itemView, renderer);
        selectableHolderClickHandler.attach(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull SelectablePCFileViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.onBind(getItem(position));
    }

    public static enum SelectionOptions {
        ALLOW_FOLDER, ALLOW_FILE
    }
}
