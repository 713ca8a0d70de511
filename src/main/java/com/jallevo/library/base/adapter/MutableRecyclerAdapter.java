package com.jallevo.library.base.adapter;

import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * RecyclerView counterpart of MutableAdapter: a list of items that can be replaced, extended,
 * edited and cleared, each change notified to the RecyclerView.
 */
public abstract class MutableRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private List<T> mItems;

    protected MutableRecyclerAdapter() {
        this(new ArrayList<T>());
    }

    /**
     * The list is kept, not copied.
     */
    protected MutableRecyclerAdapter(List<T> dataSet) {
        if (dataSet == null) {
            throw new IllegalArgumentException("Null dataset argument provided.");
        }
        mItems = dataSet;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public T getItem(int position) {
        return mItems.get(position);
    }

    public boolean isEmpty() {
        return mItems.isEmpty();
    }

    @CallSuper
    public void deleteItem(int position) {
        mItems.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Removes the first item equal to the given one.
     *
     * @return true if an item was removed
     */
    @CallSuper
    public boolean deleteItem(T item) {
        int position = mItems.indexOf(item);
        if (position != -1) {
            deleteItem(position);
            return true;
        }
        return false;
    }

    @CallSuper
    public void addItems(Collection<T> newItems) {
        if (newItems == null) {
            throw new IllegalArgumentException("Null collection provided.");
        }
        if (!newItems.isEmpty()) {
            int start = mItems.size();
            mItems.addAll(newItems);
            notifyItemRangeInserted(start, newItems.size());
        }
    }

    @CallSuper
    public void clearItems() {
        int count = getItemCount();
        if (count > 0) {
            mItems.clear();
            notifyItemRangeRemoved(0, count);
        }
    }

    @CallSuper
    public void swapItem(int index, T item) {
        mItems.set(index, item);
        notifyItemChanged(index);
    }

    /**
     * Replaces the items with a copy of the given collection. Passing the current list does
     * nothing; a null collection throws.
     */
    @CallSuper
    public void setItems(Collection<T> items) {
        if (mItems != items) {
            mItems = new ArrayList<>(items);
            notifyDataSetChanged();
        }
    }

    /**
     * The live list; editing it bypasses the notifications.
     */
    public final List<T> getItems() {
        return mItems;
    }
}
