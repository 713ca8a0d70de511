/*
 * Shows a mutable list of files as trash rows and relays restore clicks and item clicks from each
 * row to listeners set from outside. Every holder created here gets the adapter itself as both of
 * its listeners. The adapter forwards each click at click time, so replacing the outer listeners
 * later affects rows that already exist, without rebinding them. When no outer listener is set,
 * clicks are dropped. One renderer, passed in at construction, is shared by all holders.
 */
package com.jallevo.navigation.trash.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jallevo.R;
import com.jallevo.library.base.adapter.ClickableItemHolder;
import com.jallevo.library.base.adapter.ItemClickListener;
import com.jallevo.library.base.adapter.MutableRecyclerAdapter;
import com.jallevo.library.model.PCFile;

import java.util.List;

public class TrashPCFileAdapter extends MutableRecyclerAdapter<PCFile, RestorableViewHolder> implements
        RestorableItemHolder,
        ClickableItemHolder,
        RestoreClickListener,
        ItemClickListener{

    private RestoreClickListener restoreClickListener;
    private ItemClickListener itemClickListener;
    private TrashRowRenderer renderer;

    public TrashPCFileAdapter(@NonNull List<PCFile> dataSet, TrashRowRenderer renderer) {
        super(dataSet);
        this.renderer = renderer;
    }

    @Override
    public void setRestoreClickListener(@Nullable RestoreClickListener restoreClickListener) {
        this.restoreClickListener = restoreClickListener;
    }

    @Override
    public void setOnItemClickListener(@Nullable ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onItemClick(int position) {
        if(itemClickListener != null){
            itemClickListener.onItemClick(position);
        }
    }

    @Override
    public void onRestoreClicked(int position) {
        if(restoreClickListener != null){
            restoreClickListener.onRestoreClicked(position);
        }
    }

    @Override
    public void onBindViewHolder(RestorableViewHolder holder, int position) {
        // getItem looks up the file at this position in the inherited data set, and the holder
        // draws it with the renderer it was built with.
        holder.onBind(getItem(position));
    }

    @NonNull
    @Override
    public RestorableViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType){
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Passing false leaves attaching the view to the RecyclerView, as the RecyclerView
        // requires.
        View viewLayout = inflater.inflate(R.layout.item_file, parent, false);
        RestorableViewHolder holder = new RestorableViewHolder(viewLayout, renderer);
        // The adapter registers itself here rather than the outer listener, so holders made before
        // a listener change still reach the current listener.
        holder.setRestoreClickListener(this);
        holder.setOnItemClickListener(this);
        return holder;
    }



}
