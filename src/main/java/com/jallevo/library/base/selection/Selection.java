/*
 * Contract for a changeable selection: read and set items, replace or intersect the whole set, an
 * enabled flag and a listener for the count. beginBulkSelection and endBulkSelection are called as
 * a pair.
 */
package com.jallevo.library.base.selection;

import android.support.annotation.NonNull;

import java.util.Collection;

public interface Selection<T> extends SelectionHolder<T>, Selector<T> {

    void clear();

    void setSelection(@NonNull Collection<T> selection);

    void setOnSelectionChangedListener(OnSelectionChangedListener listener);

    boolean isEnabled();

    void setEnabled(boolean enabled);

    int selectionCount();

    boolean setSelected(@NonNull T item, boolean selected);

    boolean isSelected(@NonNull T item);

    void intersect(@NonNull Iterable<T> newItems);

    void beginBulkSelection();

    void endBulkSelection();

    Selection<T> clone();

    public interface OnSelectionChangedListener {
        void onSelectionChanged(int newSelectionCount);
    }
}
