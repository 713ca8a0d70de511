/*
 * Contract for a list adapter with multi-selection over items of type T identified by ids of type
 * I, which extends SaveStateAdapter. Selection is queried by id, getTypedItemId maps a list
 * position to that id, and listeners report item clicks and selection changes.
 */
package com.jallevo.library.navigation;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jallevo.library.navigation.selection.MultiSelector;
import com.jallevo.library.navigation.selection.SaveStateAdapter;
import com.jallevo.library.navigation.selection.SelectableAdapterBase;

import java.util.List;

public interface SelectableAdapter<T, I> extends SaveStateAdapter {
    @NonNull
    List<T> getSelectedItems();

    int getSelectionCount();

    boolean isSelected(I id);

    void setSelectionEnabled(boolean enabled);

    void setData(List<T> data);

    void setItemClickedListener(SelectableAdapterBase.OnItemClickedListener listener);

    /**
     * The Nullable annotation allows null here.
     */
    void setOnSelectionChangedListener(@Nullable MultiSelector.OnSelectionChangedListener listener);

    @NonNull
    I getTypedItemId(int position);

    void toggleSelectAll();

    void clearSelections();
}
