package com.jallevo.library.base.adapter.selection;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jallevo.library.base.selection.Selection;

/**
 * Selection-related operations of an adapter.
 *
 * @param <I> the type representing item's identifier.
 */
public interface SelectableAdapter<I> {

    /**
     * Gets the identifier at the provided position within the  dataset.
     *
     * @param position the position/index to be queried.
     * @return The item identifier at the provided position.
     */
    @NonNull
    I getTypedItemId(int position);

    /**
     * @return the number of selected items.
     */
    int getSelectionCount();

    /**
     * Toggles the selection on all entries of the list.
     */
    void toggleSelectAll();

    /**
     * @return {@code true} if selection of items is currently enabled via the UI, {@code false} otherwise.
     */
    boolean isSelectionEnabled();

    /**
     * Enables visual selection of items within the UI, if any.
     *
     * @param isSelectionEnabled {@code true} if selection of items is allowed via visual means.
     */
    void setSelectionEnabled(boolean isSelectionEnabled);

    /**
     * @param position the index of item to be queried.
     * @return {@code true} if the item at the provided position is currently selected, {@code false} otherwise.
     */
    boolean isSelected(int position);

    /**
     * Changes the selection state of an item at the provided position in the list.
     *
     * @param position the index of the item whose selection state will be changed.
     * @param selected {@code true} if the item is considered selected, {@code false} otherwise.
     */
    void setSelected(int position, boolean selected);

    /**
     * Deselects every item; the item list itself is left unchanged. Items sharing an id from
     * getTypedItemId share one selection state.
     */
    void clearSelections();

    /**
     * Null is allowed; the implementations shown pass it on to their selector unchanged.
     */
    void setOnSelectionChangedListener(@Nullable Selection.OnSelectionChangedListener onSelectionChangedListener);

}
