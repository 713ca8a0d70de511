/*
 * Keeps which list positions are selected as a position-to-boolean map and notifies one optional
 * listener. setSelectedIndices and clearSelection call that listener. setSelected changes a single
 * entry without notifying, so the caller must call onSelectionChanged itself.
 */
package com.jallevo.library.widget;

import com.jallevo.library.utils.SparseBooleanArrayParcelable;

public class SelectionSaver {

    private SparseBooleanArrayParcelable selectedIndices;

    private OnSelectionChangedListener onSelectionChangedListener;

    public interface SelectionSaverInteractor {

        void setOnSelectionChangedListener(OnSelectionChangedListener onSelectionChangedListener);

        void setSelectedIndices(SparseBooleanArrayParcelable selectedIndices);

        SparseBooleanArrayParcelable getSelectedIndices();

        void clearSelections();
    }

    public interface OnSelectionChangedListener {

        void onSelectionChanged();

    }

    public SelectionSaver() {
        selectedIndices = new SparseBooleanArrayParcelable();
    }

    public void setOnSelectionChangedListener(
            OnSelectionChangedListener onSelectionChangedListener) {
        this.onSelectionChangedListener = onSelectionChangedListener;
    }

    public void onSelectionChanged() {
        if (onSelectionChangedListener != null) {
            onSelectionChangedListener.onSelectionChanged();
        }
    }

    public boolean isSelected(int pos) {
        return selectedIndices.get(pos);
    }

    public void setSelected(int pos, boolean isChecked) {
        selectedIndices.put(pos, isChecked);
    }

    public void setSelectedIndices(SparseBooleanArrayParcelable selectedIndices) {
        // A null map is ignored, leaving the current selection in place and the listener uncalled.
        if (selectedIndices != null) {
            this.selectedIndices = selectedIndices;
            onSelectionChanged();
        }
    }

    /**
     * Returns the held instance itself, so edits made through it change this saver's selection
     * without notifying the listener.
     */
    public SparseBooleanArrayParcelable getSelectedIndices() {
        return selectedIndices;
    }

    public void clearSelection() {
        selectedIndices.clear();
        onSelectionChanged();
    }
}
