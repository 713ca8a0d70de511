package com.jallevo.library.navigation.selection;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A MultiSelector tracks selected items, by recording the selection states of items by their ID.
 * This selector can be saved into a bundle and then restored from that bundle to restore selection
 * states during lifecycle events.
 */
public class MultiSelector<I> {
    /**
     * A set, so duplicate ids collapse and no order is kept.
     */
    private Set<I> mSelections = new HashSet<>();
    private boolean mIsSelectable;
    private OnSelectionChangedListener listener;

    public void setOnSelectionChangedListener(OnSelectionChangedListener listener){
        this.listener = listener;
    }

    public boolean isSelectable() {
        return mIsSelectable;
    }

    public void setSelectable(boolean isSelectable) {
        mIsSelectable = isSelectable;
    }

    /**
     * Change the selected state of an item.
     * @param id The id of the item.
     * @param isSelected {@code true} if the item is selected; {@code false} if the item is not
     *                               selected.
     */
    public void setSelected(I id, boolean isSelected) {
        // The listener fires only on a real change. Selecting an already-selected id, or removing
        // an absent one, is silent.
        boolean modified = isSelected ? mSelections.add(id) : mSelections.remove(id);
        if(modified){
            notifySelectionChanged();
        }
    }

    /**
     * Convenience method for toggling the selected state of an item.
     * @param id The id of an item.
     * @return {@code false} if the selector is not selectable; {@code true} otherwise.
     */
    public boolean toggleSelection(I id) {
        // Only toggleSelection honours the selectable flag; setSelected changes state regardless.
        if (!mIsSelectable) {
            return false;
        }
        final boolean selected = isSelected(id);
        setSelected(id, !selected);
        return true;
    }

    /**
     * Check whether an item is selected.
     * @param id The id of the item.
     * @return {@code true} if the id is selected.
     */
    public boolean isSelected(I id) {
        return mSelections.contains(id);
    }

    public void clearSelections() {
        mSelections.clear();
        // Notifies even when nothing was selected.
        notifySelectionChanged();
    }

    /**
     * Get the number of selected items.
     * @return The number of selected items.
     */
    public int getSelectionCount() {
        return mSelections.size();
    }

    /**
     * Return a list of the selected ids.
     * @return A list of selected ids.
     */
    public List<I> getSelectedIds() {
        // The result is a copy, so changing it never affects the selection. When nothing is
        // selected it is the shared immutable empty list.
        return mSelections.size() == 0 ? Collections.<I>emptyList() : new ArrayList<>(mSelections);
    }

    /**
     * Return a parcelable that represents the current state of selection.
     * @return A parcelable.
     */
    @NonNull
    public Parcelable saveSelectionStates() {
        return new SavedState<>(mIsSelectable, getSelectedIds());
    }

    /**
     * Restore a previously saved selection state from a saved parcelable.
     * @param state The parcelable state of a previous selection.
     */
    public void restoreSelectionStates(@NonNull Parcelable state) {
        // A null state is ignored. Any Parcelable other than SavedState fails the cast.
        if (state != null) {
            // Any Parcelable other than SavedState throws ClassCastException here.
            SavedState<I> ss = (SavedState) state;
            mIsSelectable = ss.isSelectable;
            setSelectedIds(ss.selectedPositions);
        }
    }

    private void setSelectedIds(@NonNull List<I> selectedIds) {
        mSelections.clear();
        mSelections.addAll(selectedIds);
        notifySelectionChanged();
    }

    /**
     * Keeps only the selected ids that are still present, in allItemsIds order. Example: selected
     * {a, c} with all ids [c, b] gives [c]. It always notifies.
     */
    public void updateSelections(List<I> allItemsIds){
        setSelectedIds(collectActualSelectedIds(allItemsIds));
    }

    private List<I> collectActualSelectedIds(List<I> allItemsIds){
        List<I> currentlySelectedIds = getSelectedIds();
        List<I> newSelectedIds = new ArrayList<>();
        for (int i = 0; i < allItemsIds.size(); i++) {
            I itemId = allItemsIds.get(i);
            if(currentlySelectedIds.contains(itemId)){
                newSelectedIds.add(itemId);
            }
        }
        return newSelectedIds;
    }

    private void notifySelectionChanged() {
        if(listener != null){
            listener.onSelectionChanged(mSelections.size());
        }
    }

    public interface OnSelectionChangedListener{
        void onSelectionChanged(int selectedCount);
    }
    /**
     * The states of the {@link MultiSelector} for saving to a bundle, and restoring from a bundle.
     */
    public static class SavedState<I> implements Parcelable {
        public static final Creator<SavedState> CREATOR =
                new Creator<SavedState>() {
                    @Override
                    public SavedState createFromParcel(Parcel in) {
                        return new SavedState(in);
                    }

                    @Override
                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };
        private boolean isSelectable;
        private List<I> selectedPositions;

        protected SavedState(boolean isSelectable, List<I> selectedPositions) {
            this.isSelectable = isSelectable;
            this.selectedPositions = selectedPositions;
        }

        protected SavedState(Parcel in) {
            isSelectable = in.readByte() != 0;
            selectedPositions = new ArrayList<>();
            // Must read in the same order writeToParcel writes: flag byte first, then the list.
            in.readList(selectedPositions, Integer.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte((byte) (isSelectable ? 1 : 0));
            dest.writeList(selectedPositions);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof SavedState)) return false;
            SavedState foo = (SavedState) o;
            // Order-insensitive comparison. This relies on the lists having no duplicates, which
            // holds because they are built from the selection set.
            return isSelectable == foo.isSelectable && selectedPositions.containsAll(foo.selectedPositions)
                    && selectedPositions.size() == foo.selectedPositions.size();
        }
    }
}
