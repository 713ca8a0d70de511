/*
 * A BaseAdapter list whose selection lives in a MultiSelector keyed on item ids from
 * getTypedItemId rather than on positions. Position-based queries are translated to ids on each
 * call, and getSelection walks the items in order to return the selected items themselves.
 * Replacing the data set intersects the selection with the new ids. Selection state is saved and
 * restored as the selector's Parcelable.
 */
package com.jallevo.library.base.adapter.selection;

import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jallevo.library.base.adapter.MutableAdapter;
import com.jallevo.library.base.adapter.SaveStateAdapter;
import com.jallevo.library.base.selection.MultiSelector;
import com.jallevo.library.base.selection.Selection;
import com.jallevo.library.base.selection.SelectionHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public abstract class BaseSelectableAdapter<T,I> extends MutableAdapter<T> implements SelectableAdapter<I>, SelectionHolder<T>, SaveStateAdapter {

    /**
     * Holds the selected ids and the enabled flag; every selection method here delegates to it.
     */
    private MultiSelector<I> multiSelector = new MultiSelector<>();

    public BaseSelectableAdapter() {
        this(new ArrayList<T>());
    }

    protected BaseSelectableAdapter(List<T> dataSet) {
        super(dataSet);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0; selection relies on getTypedItemId, not on these ids.
        return 0;
    }

    @Override
    public int getSelectionCount() {
        return multiSelector.selectionCount();
    }

    @Override
    public void toggleSelectAll() {
        int count = getCount();

        // The LinkedHashSet drops duplicate ids, so items that share an id are toggled only once
        // and counted once.
        Set<I> ids = new LinkedHashSet<I>(count);
        for(int i = 0; i< count; i++) {
            ids.add(getTypedItemId(i));
        }

        // If the selection count differs from the number of distinct ids, the selection is cleared
        // first so that every toggle below selects. For example, 3 items with 1 selected gives 1
        // != 3, so the selection is cleared and all 3 become selected. With all 3 selected the
        // counts match, each toggle deselects, and none remain.
        if(multiSelector.selectionCount() != ids.size()) {
                multiSelector.clear();
        }

        for(I id : ids) {
            multiSelector.toggleSelection(id);
        }

        // Rows are redrawn for the new selection here, whereas setSelected below does not call
        // notifyDataSetChanged.
        notifyDataSetChanged();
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
    public Collection<I> getSelectionIds() {
        return multiSelector.getSelection();
    }

    @NonNull
    @Override
    public Collection<T> getSelection() {
        // Walks positions in order so the result follows list order. It stops once it has
        // collected as many items as the selector counts; if some selected ids match no item, the
        // scan runs to the end and returns fewer.
        int selectionCount = getSelectionCount();

        if(selectionCount == 0) {
            return Collections.emptyList();
        }

        List<T> selected = new ArrayList<T>(selectionCount);
        int itemsCount = getCount();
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
        super.setItems(items);

        // Collects the ids of the new items in position order and passes them to the selector's
        // intersect. This runs even when super.setItems skipped the swap because the same
        // collection instance was passed.
        int count = getCount();

        List<I> currentIds = new ArrayList<I>(count);
        for(int i =0; i<count; i++) {
            currentIds.add(getTypedItemId(i));
        }

        multiSelector.intersect(currentIds);
    }



    @Override
    public void clearSelections() {
        multiSelector.clear();
        // Unlike setSelected, clearing also notifies observers so that rows redraw without the
        // selection.
        notifyDataSetChanged();
    }

    @Override
    public void setOnSelectionChangedListener(@Nullable Selection.OnSelectionChangedListener onSelectionChangedListener) {
        multiSelector.setOnSelectionChangedListener(onSelectionChangedListener);
    }

    /**
     * The selector takes over the saved Parcelable; a matching value comes from saveInstanceState.
     */
    @Override
    public void restoreInstanceState(Parcelable parcelable) {
        multiSelector.restoreSelectionStates(parcelable);
    }

    @Override
    public Parcelable saveInstanceState() {
        return multiSelector.saveSelectionStates();
    }
}
