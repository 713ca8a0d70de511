/*
 * Extends MultiSelector with a two-way map between item ids and the view holders currently showing
 * them, so state changes are pushed straight to on-screen holders. bindViewHolder records a
 * pairing and styles the holder, while unbindViewHolder and rebinding to a new id remove stale
 * pairings. Bulk changes (enable, clear, intersect, setSelection) restyle every tracked holder,
 * whereas a single setSelected updates only the holder mapped to that id. Holders are referenced
 * weakly in both maps.
 */
package com.jallevo.library.base.adapter.selection;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import com.jallevo.library.base.adapter.viewholders.SelectableViewHolder;
import com.jallevo.library.base.selection.MultiSelector;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public class ViewHolderMultiSelector<I> extends MultiSelector<I> {

    /**
     * Maps an id to its holder through a WeakReference; entries whose holder was collected are
     * removed lazily by getHolder.
     */
    private final Map<I, WeakReference<SelectableViewHolder> > idToHolderMap;
    /**
     * A WeakHashMap from holder to id, so a collected holder's entry disappears on its own; this
     * map drives rebindAllHolders.
     */
    private final Map<SelectableViewHolder, I> holderToIdMap;


    public ViewHolderMultiSelector() {
        idToHolderMap = new HashMap<>();
        holderToIdMap = new WeakHashMap<>();
    }

    @Override
    public void setEnabled(boolean isSelectable) {
        super.setEnabled(isSelectable);
        // The selectable flag is re-applied to every tracked holder so they switch modes together.
        rebindAllHolders();
    }

    @Override
    public boolean setSelected(@NonNull I id, boolean isSelected) {
        return setSelected(id, isSelected, true);
    }

    public boolean setSelected(I id, boolean isSelected, boolean updateHolder) {
        boolean changed = super.setSelected(id, isSelected);
        // Passing false for updateHolder changes only the stored selection and leaves the holder's
        // appearance to the caller.
        if(updateHolder) {
            SelectableViewHolder holder = getHolder(id);
            if (holder != null) {
                holder.setSelected(isSelected);
            }
        }
        return changed;
    }

    public void invalidateHolderStates() {
        rebindAllHolders();
    }

    @Override
    public void intersect(@NonNull Iterable<I> newItems) {
        super.intersect(newItems);
        rebindAllHolders();
    }

    @Override
    public void clear() {
        super.clear();
        rebindAllHolders();
    }

    public void clearTrackedHolders() {
        idToHolderMap.clear();
        holderToIdMap.clear();
    }

    @Override
    public void setSelection(@NonNull Collection<I> selected) {
        super.setSelection(selected);
        rebindAllHolders();
    }

    public void bindViewHolder(I id, SelectableViewHolder holder) {
        trackHolder(id, holder);
        bindHolderState(id, holder);
    }


    public void unbindViewHolder(SelectableViewHolder holder) {
        I prevId = holderToIdMap.remove(holder);
        // Removes the id entry only if it still points to this holder, because a newer holder may
        // since have been bound to that id and must stay mapped.
        if(prevId != null && getHolder(prevId) == holder) {
            idToHolderMap.remove(prevId);
        }
    }

    @Nullable
    @VisibleForTesting
    SelectableViewHolder getHolder(I id) {
        WeakReference<SelectableViewHolder> holderRef = idToHolderMap.get(id);
        SelectableViewHolder holder = null;
        if(holderRef != null) {
            holder = holderRef.get();
            // A collected holder is treated as absent, and its stale entry is pruned on the spot.
            if(holder == null) {
                idToHolderMap.remove(id);
            }
        }
        return holder;
    }

    private void trackHolder(I id, SelectableViewHolder holder) {
        I prevId = holderToIdMap.get(holder);
        // When a holder moves from id a to id b, a's entry is dropped only if it still names this
        // holder, and then both maps are pointed at b.
        if(prevId != null && getHolder(prevId) == holder) {
            idToHolderMap.remove(prevId);
        }

        idToHolderMap.put(id, new WeakReference<>(holder));
        holderToIdMap.put(holder, id);
    }

    private void rebindAllHolders() {
        Iterator<Map.Entry<SelectableViewHolder, I>> entryIterator = holderToIdMap.entrySet().iterator();

        while(entryIterator.hasNext()) {
            Map.Entry<SelectableViewHolder, I> entry = entryIterator.next();
            SelectableViewHolder holder = entry.getKey();
            // Iterates from the holder side to reach each live tracked holder; the id-side map is
            // not consulted.
            bindHolderState(entry.getValue(), holder);
        }
    }

    private void bindHolderState(I id, SelectableViewHolder holder) {
        // Applies the selectable flag, then the selected state, both read from the selector's
        // current state.
        holder.setSelectable(isEnabled());
        holder.setSelected(isSelected(id));
    }
}
