/*
 * Tracks a set of selected items and tells one listener the new selection count after each change.
 * setSelected notifies only when the set really changed and no bulk batch is open, so wrapping
 * many calls in beginBulkSelection and endBulkSelection gives one notification at the end. The
 * enabled flag gates only toggleSelection. The enabled flag and the selection can be saved into a
 * Parcelable SavedState and restored later.
 */
package com.jallevo.library.base.selection;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class MultiSelector<I> implements Selection<I> {

    /**
     * A set, so an item is held at most once; intersect replaces this set with a new one instead
     * of changing it in place.
     */
    private Set<I>          mSelections    = new HashSet<I>();
    private boolean         isSelectable;
    private boolean         inBulkSelection;
    private OnSelectionChangedListener listener;


    public MultiSelector() {

    }

    /**
     * Used by clone: copies the items into a new set and copies the enabled flag, but leaves the
     * listener unset and bulk mode off.
     */
    private MultiSelector(MultiSelector<I> selector) {
        mSelections = new HashSet<I>(selector.mSelections);
        isSelectable = selector.isSelectable;
    }

    /**
     * HashSet add and remove report whether the set changed, so selecting an item that is already
     * selected returns false and notifies nothing.
     */
    @Override
    public boolean setSelected(@NonNull I id, boolean isSelected) {
        final boolean changed;
        if (isSelected) {
            changed = mSelections.add(id);
        } else {
            changed = mSelections.remove(id);
        }

        if (!inBulkSelection && changed) {
            notifySelectionChanged();
        }

        return changed;
    }

    @Override
    public boolean isSelected(@NonNull I id) {
        return mSelections.contains(id);
    }

    @Override
    public void clear() {
        if (!mSelections.isEmpty()) {
            mSelections.clear();
            notifySelectionChanged();
        }
    }

    @Override
    public int selectionCount() {
        return mSelections.size();
    }

    /**
     * Read-only view backed by the current set, so callers cannot change it.
     */
    @NonNull
    @Override
    public Collection<I> getSelection() {
        return Collections.unmodifiableCollection(mSelections);
    }

    /**
     * Replaces the whole selection and always notifies, even if the contents are the same or a
     * bulk batch is open.
     */
    @Override
    public void setSelection(@NonNull Collection<I> selected) {
        mSelections.clear();
        mSelections.addAll(selected);
        notifySelectionChanged();
    }

    /**
     * Returns whether the toggle was allowed, not whether anything changed; when disabled, nothing
     * is touched and false is returned.
     */
    public boolean toggleSelection(I id) {
        if (isSelectable) {
            final boolean isSelected = isSelected(id);
            setSelected(id, !isSelected);
            return true;
        }

        return false;
    }

    @Override
    public void setOnSelectionChangedListener(OnSelectionChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isEnabled() {
        return isSelectable;
    }

    @Override
    public void setEnabled(boolean isSelectable) {
        this.isSelectable = isSelectable;
    }

    /**
     * Keeps only the selected items that still appear in newItems: the selection {1, 2, 3} with
     * newItems [2, 3, 4] becomes {2, 3}, and the listener gets 2. It notifies even when nothing
     * was dropped.
     */
    @Override
    public void intersect(@NonNull Iterable<I> newItems) {
        Set<I> newSelection = new HashSet<I>();
        for (I item : newItems) {
            if (mSelections.contains(item)) {
                newSelection.add(item);
            }
        }

        mSelections = newSelection;
        notifySelectionChanged();
    }

    @NonNull
    public Parcelable saveSelectionStates() {
        return new SavedState<I>(isSelectable, getSelection());
    }

    /**
     * Anything other than a SavedState throws ClassCastException; setSelection then notifies with
     * the restored count.
     */
    public void restoreSelectionStates(@NonNull Parcelable savedState) {
        SavedState<I> typedState = (SavedState<I>) savedState;
        isSelectable = typedState.isSelectable;
        setSelection(typedState.selectedPositions);
    }

    private void notifySelectionChanged() {
        if (listener != null) {
            listener.onSelectionChanged(mSelections.size());
        }
    }

    @Override
    public MultiSelector<I> clone() {
        return new MultiSelector<I>(this);
    }

    @Override
    public void beginBulkSelection() {
        if (inBulkSelection) {
            throw new IllegalStateException("Already in bulk selection mode.");
        }

        inBulkSelection = true;
    }

    /**
     * Always notifies once, even if nothing changed during the batch.
     */
    @Override
    public void endBulkSelection() {
        if (!inBulkSelection) {
            throw new IllegalStateException("Not in bulk selection mode.");
        }

        inBulkSelection = false;
        notifySelectionChanged();
    }

    /**
     * Snapshot that writes the enabled flag as one byte, then the items as a list that
     * Parcel.writeList must be able to write.
     */
    public static class SavedState<I> implements Parcelable {

        private boolean isSelectable;
        private ArrayList<I> selectedPositions;

        protected SavedState(boolean isSelectable, Collection<I> selectedPositions) {
            this.isSelectable = isSelectable;
            this.selectedPositions = new ArrayList<I>(selectedPositions);
        }

        protected SavedState(Parcel in) {
            this.isSelectable = in.readByte() != 0;
            this.selectedPositions = new ArrayList<I>();
            in.readList(this.selectedPositions, null);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte(this.isSelectable ? (byte) 1 : (byte) 0);
            dest.writeList(this.selectedPositions);
        }

        public static final Parcelable.Creator<SavedState> CREATOR =
                new Parcelable.Creator<SavedState>() {
                    public SavedState createFromParcel(Parcel source) {
                        return new SavedState(source);
                    }

                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };

        /**
         * Ignores order: the flags must match, the sizes must match, and this list must contain
         * every item of the other, so [1, 2] equals [2, 1] but not [1, 2, 3].
         */
        @Override
        public boolean equals(final Object o) {
            return
                    this == o || o instanceof SavedState &&
                    (
                            (
                                    this.isSelectable == ((SavedState)o).isSelectable &&
                                    this.selectedPositions.containsAll(((SavedState)o).selectedPositions) &&
                                    this.selectedPositions.size() == ((SavedState)o).selectedPositions.size()
                            )
                    );
        }
    }
}
