/*
 * Backs a list view with a list of items and tracks which items are selected by their typed IDs,
 * with a MultiSelector as the single store of selection state. Each selection query or change goes
 * through the selector. Each pass over the items maps a position to its ID with getTypedItemId
 * before asking the selector. Methods that change what rows show end with notifyDataSetChanged so
 * the view redraws. Saved and restored state is just the selector's parcel.
 */
package com.jallevo.library.navigation.selection;

import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.BaseAdapter;

import com.jallevo.library.navigation.SelectableAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class SelectableAdapterBase<T, I> extends BaseAdapter implements SelectableAdapter<T, I> {

    protected List<T> dataSet;
    protected OnItemClickedListener itemClickedListener;
    protected boolean isSelectionEnabled;
    /**
     * Keyed by the IDs from getTypedItemId rather than by list position.
     */
    protected MultiSelector<I> multiSelector;

    public SelectableAdapterBase(List<T> dataSet) {
        this.dataSet = dataSet;
        multiSelector =  new MultiSelector<I>();
    }

    @Override
    public int getCount() {
        return dataSet.size();
    }

    @Override
    public T getItem(int position) {
        return dataSet.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getSelectionCount() {
        return multiSelector.getSelectionCount();
    }
    
    @Override
    public void toggleSelectAll() {
        // With 3 of 5 items selected, the selector is cleared and the loop toggles all 5 on. With
        // all 5 selected, nothing is cleared and the loop toggles all 5 off. So repeated calls
        // flip between all and none.
        if (multiSelector.getSelectionCount() != dataSet.size()) {
            multiSelector.clearSelections();
        }

        for (int i = 0;i<dataSet.size(); i++) {
            I stableId = getTypedItemId(i);
            multiSelector.toggleSelection(stableId);
        }
        notifyDataSetChanged();
    }

    @Override
    public void setSelectionEnabled(boolean on) {
        isSelectionEnabled = on;
        multiSelector.setSelectable(on);
    }

    @Override
    public boolean isSelected(I id) {
        return multiSelector.isSelected(id);
    }

    @NonNull
    @Override
    public List<T> getSelectedItems() {
        List<T> selection;
        int selectionCount = getSelectionCount();
        if (selectionCount != 0) {
            selection = new ArrayList(selectionCount);
            int itemsCount = getCount();
            for (int i = 0 ; i < itemsCount; i++){
                I typedItemId = getTypedItemId(i);
                if (isSelected(typedItemId)){
                    selection.add(getItem(i));
                }

                // Stops scanning once every selected item has been found. For example, with 2
                // selected among 1000, the loop ends at the second match.
                if (selection.size() == selectionCount)
                    break;
            }
        }else {
            // An immutable empty list keeps the @NonNull contract without allocating, so callers
            // must not add to it.
            selection = Collections.emptyList();
        }
        return selection;
    }

    @Override
    public void setItemClickedListener(OnItemClickedListener l) {
        itemClickedListener = l;
    }

    @Override
    public void setData(List<T> data) {
        // The new list must be assigned first, because collectDatasetIds reads the current data
        // through getCount and getTypedItemId.
        this.dataSet = data;
        multiSelector.updateSelections(collectDatasetIds());
        notifyDataSetChanged();
    }

    private List<I> collectDatasetIds() {
        final ArrayList<I> dataIds = new ArrayList<I>();
        for (int i=0;i<getCount();i++){
            I stableId = getTypedItemId(i);
            dataIds.add(stableId);
        }
        return dataIds;
    }
    
    @Override
    public void clearSelections() {
        multiSelector.clearSelections();
        notifyDataSetChanged();
    }
    
    @Override
    public void setOnSelectionChangedListener(@Nullable MultiSelector.OnSelectionChangedListener onSelectionChangedListener){
        multiSelector.setOnSelectionChangedListener(onSelectionChangedListener);
    }

    @Override
    public void restoreInstanceState(Parcelable selectionState) {
        multiSelector.restoreSelectionStates(selectionState);
    }

    @Override
    public Parcelable saveInstanceState() {
        return multiSelector.saveSelectionStates();
    }

    public interface OnItemClickedListener{
        void onItemClicked(int position);
        void onItemSelected();
    }
}
