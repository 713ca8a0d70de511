/*
 * RecyclerView adapter with id-based selection. A ViewHolderMultiSelector stores the selected ids
 * and also tracks which holder shows which id, so selection changes restyle visible holders
 * directly instead of notifying the adapter. Binding registers a holder under its item's id,
 * recycling unregisters it, and replacing items intersects the selection with the new ids.
 */
package com.jallevo.library.base.adapter.selection;

import android.os.Parcelable;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

import com.jallevo.library.base.adapter.MutableRecyclerAdapter;
import com.jallevo.library.base.adapter.SaveStateAdapter;
import com.jallevo.library.base.adapter.viewholders.SelectableViewHolder;
import com.jallevo.library.base.selection.Selection;
import com.jallevo.library.base.selection.SelectionHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public abstract class SelectableViewHolderAdapter<T, I, VH extends RecyclerView.ViewHolder & SelectableViewHolder> extends MutableRecyclerAdapter<T, VH> implements SelectableAdapter<I>, SelectionHolder<T>, SaveStateAdapter {

    /**
     * Stores the selection and the id-to-holder mapping that onBindViewHolder and onViewRecycled
     * keep current.
     */
    private ViewHolderMultiSelector<I> multiSelector = new ViewHolderMultiSelector<>();

    protected SelectableViewHolderAdapter(@NonNull List<T> dataSet) {
        super(dataSet);
    }

    @CallSuper
    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // Subclasses overriding this must call super. It maps the id to this holder, drops any id
        // the holder showed before, and applies the current selectable and selected state.
        multiSelector.bindViewHolder(getTypedItemId(position), holder);
    }

    @Override
    public void onViewRecycled(VH holder) {
        // Untracks the recycled holder so that later changes to its old id's selection do not
        // restyle a holder now showing another item.
        multiSelector.unbindViewHolder(holder);
    }

    @Override
    public int getSelectionCount() {
        return multiSelector.selectionCount();
    }

    @Override
    public void toggleSelectAll() {
        int count = getItemCount();

        // Equal counts are treated as everything selected, so the selection is cleared; otherwise
        // every current id is selected in one step. For example, 4 items with 4 selected clears,
        // and with 2 selected all 4 become selected.
        if(multiSelector.selectionCount() == count) {
                multiSelector.clear();
        } else {
            multiSelector.setSelection(collectIds());
        }
    }

    @Override
    public boolean isSelectionEnabled() {
        return multiSelector.isEnabled();
    }

    @Override
    public void setSelectionEnabled(boolean isSelectionEnabled) {
        multiSelector.setEnabled(isSelectionEnabled);
    }

    @Override
    public boolean isSelected(int position) {
        return multiSelector.isSelected(getTypedItemId(position));
    }

    @Override
    public void setSelected(int position, boolean selected) {
        multiSelector.setSelected(getTypedItemId(position), selected);
    }

    @NonNull
    @Override
    public List<T> getSelection() {
        // Scans positions in list order and stops as soon as selectionCount items have been
        // collected.
        int selectionCount = getSelectionCount();
        if(selectionCount == 0) {
            return Collections.emptyList();
        }

        List<T> selected = new ArrayList<>(selectionCount);
        int itemsCount = getItemCount();
        for(int i = 0; i< itemsCount; i++) {
            if(isSelected(i)) {
                selected.add(getItem(i));
            }

            if(selected.size() == selectionCount) {
                break;
            }
        }

        return selected;
    }

    @Override
    public void setItems(Collection<T> items) {
        // Runs after the parent swaps the data; the selector's intersect then restyles every
        // tracked holder.
        super.setItems(items);
        List<I> currentIds = collectIds();
        multiSelector.intersect(currentIds);
    }

    @NonNull
    private List<I> collectIds() {
        int count = getItemCount();
        List<I> currentIds = new ArrayList<>(count);
        for(int i =0; i<count; i++) {
            currentIds.add(getTypedItemId(i));
        }
        return currentIds;
    }

    @Override
    public void clearSelections() {
        // There is no notifyDataSetChanged here because the selector's clear restyles tracked
        // holders itself.
        multiSelector.clear();
    }

    @Override
    public void setOnSelectionChangedListener(@Nullable Selection.OnSelectionChangedListener onSelectionChangedListener) {
        multiSelector.setOnSelectionChangedListener(onSelectionChangedListener);
    }

    @Override
    public void restoreInstanceState(@NonNull Parcelable parcelable) {
        multiSelector.restoreSelectionStates(parcelable);
    }

    @NonNull
    @Override
    public Parcelable saveInstanceState() {
        return multiSelector.saveSelectionStates();
    }

    public void clearMappings() {
        // The selection is cleared, restyling tracked holders, before the holders are forgotten;
        // in the reverse order the cleared state would reach no holder.
        multiSelector.clear();
        multiSelector.clearTrackedHolders();
    }
}
