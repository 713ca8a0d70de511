package com.jallevo.library.base.adapter;

import android.support.annotation.CallSuper;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class MutableAdapter<T> extends BaseAdapter {

    /**
     * The backing data set of the adapter.
     */
    private List<T> mItems;

    protected MutableAdapter() {
        this(new ArrayList<T>());
    }

    /**
     * The list is kept, not copied: outside changes to it show up without a notifyDataSetChanged
     * call.
     */
    protected MutableAdapter(List<T> dataSet) {
        if(dataSet == null) {
            throw new IllegalArgumentException("Null dataset argument provided.");
        }
        mItems = dataSet;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public final T getItem(int position) {
        return mItems.get(position);
    }

    @CallSuper
    @Override
    public boolean isEmpty() {
        return mItems.isEmpty();
    }


    @CallSuper
    public void deleteItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside zero to getCount minus one.
        mItems.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Tries to remove the provided item from this adapter's inner dataset and notifies the registered
     * {@link android.database.DataSetObserver}'s that the dataset has changed.
     *
     * @param item the item that will be removed from the inner dataset.
     * @return {@code true} if the item was successfully removed, else {@code false}
     */
    @CallSuper
    public boolean deleteItem(T item) {
        boolean isRemoved = false;
        // Uses equals and removes only the first match.
        int position = mItems.indexOf(item);
        if(position != -1) {
            deleteItem(position);
            isRemoved = true;
        }
        return isRemoved;
    }

    /**
     * Adds all the provided items into this adapter's inner dataset.
     *
     * @param newItems a {@link Collection} of items to be added to this adapter's inner dataset.
     */
    @CallSuper
    public void addItems(Collection<T> newItems) {

        if(newItems == null) {
            throw new IllegalArgumentException("Null collection provided.");
        }

        // An empty collection leaves the data untouched and skips the change notification.
        if(newItems.isEmpty()) {
            return;
        }

        mItems.addAll(newItems);
        notifyDataSetChanged();
    }

    /**
     * Removes all items from the adapter's inner dataset.
     */
    @CallSuper
    public void clearItems() {
        int count = getCount();

        // Already empty: no notification is sent.
        if(count > 0) {
            mItems.clear();
            notifyDataSetChanged();
        }
    }


    /**
     * In-place modifies the contents of this adapter's inner dataset.
     *
     * @param index the index of the item to be removed.
     * @param item the new item that will be inserted in its place.
     */
    @CallSuper
    public void swapItem(int index, T item) {
        mItems.set(index, item);
        notifyDataSetChanged();
    }

    // ********** Adapter mutation methods ********** //

    /**
     * Changes the backing data list to the one provided
     *
     * @param items the new dataset to replace the current one. Must not be null.
     */
    @CallSuper
    public void setItems(Collection<T> items) {
        // Passing the current list is a no-op; any other collection is copied, so later edits to
        // it stay out. A null collection throws.
        if(mItems != items) {
            mItems = new ArrayList<>(items);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the live list; editing it bypasses notifications.
     */
    protected final List<T> getItems() {
        return mItems;
    }
}
