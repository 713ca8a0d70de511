/*
 * Adapts a list of items into file rows that can be selected and shared, keeping the selection in
 * a shared multiSelector keyed by each item's typed ID. getView reuses or inflates a row and tags
 * it with its item and position. It then wires the share, click, long-click and icon listeners and
 * draws the icon, selection state and text through the Renderer. Subclasses decide which items can
 * be shared, which rows highlight when shared, and whether a reused view still shows the same
 * item. Position tags let the handlers and the thumbnail check spot stale rows, and
 * notifyDataSetChanged marks them invalid before refreshing.
 */
package com.jallevo.library.navigation.selection;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jallevo.library.BaseApplication;
import com.jallevo.library.R;
import com.jallevo.library.navigation.FileItemInflater;
import com.jallevo.library.navigation.Renderer;
import com.jallevo.library.utils.GlideUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public abstract class ListSelectableAdapter<T, I> extends SelectableAdapterBase<T, I> {
    /**
     * Sentinel that notifyDataSetChanged writes into each attached child's position tag; the click
     * and selection handlers do nothing for a row whose tag holds it.
     */
    private static final int INVALID_POSITION = -1;
    protected boolean isShareEnabled = true;
    protected Renderer renderer;
    protected FileItemInflater fileItemInflater;
    private OnShareClickListener shareClickListener;
    /**
     * Parent captured on the first getView call and held weakly, so the adapter does not keep the
     * list view reachable; notifyDataSetChanged walks its children.
     */
    private WeakReference<ViewGroup> parentWeakReference;

    public ListSelectableAdapter(List<T> dataSet, Renderer renderer) {
        super(dataSet);
        this.renderer = renderer;
        fileItemInflater = new FileItemInflater();
    }

    public void setShareEnabled(boolean shareEnabled) {
        isShareEnabled = shareEnabled;
    }

    public void setShareClickListener(OnShareClickListener shareClickListener) {
        this.shareClickListener = shareClickListener;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // Only the first parent seen is kept; later calls with a different parent do not replace
        // it.
        if (parentWeakReference == null) {
            parentWeakReference = new WeakReference<>(parent);
        }
        final View view = fileItemInflater.getView(convertView, parent);
        final FileItemInflater.ViewHolder holder = (FileItemInflater.ViewHolder) view.getTag();

        // Hidden share icons get no new listener, but a GONE view cannot be tapped, so a leftover
        // listener from a reused row never fires.
        if (canShareItem(getItem(position))) {
            holder.shareIcon.setVisibility(View.VISIBLE);
            holder.shareIcon.setImageResource(R.drawable.sharesmall);
            holder.row.setBackgroundResource(R.drawable.file_background_selector);

            // The listener captures this call's position, so a tap reports the item at that index
            // after optionally switching the row to the active share icon and colour.
            holder.shareIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (shouldHighlightRow(getItem(position))) {
                        holder.shareIcon.setImageResource(R.drawable.share_small_active);
                        holder.row.setBackgroundColor(ContextCompat.getColor(parent.getContext(), R.color.list_item_share_active));
                    }
                    shareClickListener.onShareClick(position, getItem(position), v);
                }
            });
        } else {
            holder.shareIcon.setVisibility(View.GONE);
        }

        holder.row.setTag(R.id.adapter_1, getItem(position));
        // The click handlers read this position back at click time and ignore the row if it has
        // since been set to INVALID_POSITION.
        holder.row.setTag(R.id.original_position, position);


        // Listeners are reinstalled on every bind because isSelectionEnabled may differ from when
        // this view was last bound.
        setRowClickListeners(holder);

        setFileIconAndBackground(holder, position);
        renderItemTextInfo(position, holder);
        return view;
    }

    protected abstract boolean canShareItem(T item);

    protected abstract boolean isCurrentItemSameAsOriginal(int originalPosition, T originalItem);

    protected abstract boolean shouldHighlightRow(T item);

    protected void renderItemTextInfo(int position, FileItemInflater.ViewHolder holder) {
        renderer.renderFileName(holder.tvFileName, getItem(position));
        renderer.renderFileInfo(holder.tvFileInfo, getItem(position));
    }

    protected void setRowClickListeners(final FileItemInflater.ViewHolder holder) {

        // A tap toggles selection when selection is enabled and at least one item is already
        // selected; otherwise it is a plain item click. Example: with two items selected, tapping
        // row 3 toggles row 3 and calls onItemSelected rather than onItemClicked(3).
        holder.row.setOnClickListener(view -> {
            if (itemClickedListener != null) {
                int position = (int) holder.row.getTag(R.id.original_position);
                if (position != INVALID_POSITION) {
                    int selectedItemsCount = getSelectionCount();
                    if (isSelectionEnabled && selectedItemsCount > 0) {
                        setSelectedState(position, holder);
                        itemClickedListener.onItemSelected();
                    } else {
                        itemClickedListener.onItemClicked(position);
                    }
                }
            }
        });

        // Long press and icon tap start or extend a selection only when selection is enabled;
        // otherwise both listeners are cleared and the icon stops being clickable.
        holder.row.setOnLongClickListener(isSelectionEnabled ? view -> {
            changeSelectionState(holder);
            return true;
        } : null);
        holder.imvFileIcon.setOnClickListener(isSelectionEnabled ? view -> {
            changeSelectionState(holder);
        } : null);
        holder.imvFileIcon.setClickable(isSelectionEnabled);

    }

    /**
     * Toggles the row, then refreshes the whole list so other rows redraw too, such as share icons
     * in subclasses whose share rule depends on the selection count.
     */
    private void changeSelectionState(FileItemInflater.ViewHolder holder) {
        int position = (int) holder.row.getTag(R.id.original_position);
        if (position != INVALID_POSITION) {
            setSelectedState(position, holder);

            if (itemClickedListener != null) {
                itemClickedListener.onItemSelected();
            }
            notifyDataSetChanged();
        }
    }

    protected void setSelectedState(int position, FileItemInflater.ViewHolder holder) {
        // Flips the item's ID in the multiSelector and redraws this row's checked state and icon
        // at once, without waiting for a refresh.
        multiSelector.setSelected(getTypedItemId(position), !multiSelector.isSelected(getTypedItemId(position)));
        setFileIconAndBackground(holder, position);
    }

    protected void setFileIconAndBackground(FileItemInflater.ViewHolder holder, int position) {
        // The checked state and the selected overlay both read the multiSelector, so they agree;
        // the plain icon is drawn first so the selected state can draw over it.
        holder.row.setChecked(multiSelector.isSelected(getTypedItemId(position)));
        renderItemIcon(holder, position);
        if (multiSelector.isSelected(getTypedItemId(position))) {
            renderer.renderIconSelectedState(holder.imvFileIcon);
        }
    }

    protected void renderItemIcon(final FileItemInflater.ViewHolder holder, int position) {
        renderer.renderIcon(getItem(position), position, holder, predicateForThumbLoad(position, getItem(position), holder.imvFileIcon));
    }

    /**
     * Builds the check the image loader runs before showing a thumbnail, so a late result does not
     * land on a row that was reused or selected.
     */
    protected GlideUtils.Predicate predicateForThumbLoad(final int originalPosition, final T originalItem, final ImageView imageView) {
        return new GlideUtils.Predicate() {
            @Override
            public boolean shouldLoad() {
                // Fails once the list has shrunk past the bound position, e.g. position 7 after
                // the data set drops to 5 items.
                if (!isInDataSetBounds(originalPosition)) return false;
                // Selected rows, and any row while the app is in the background, skip loading.
                if (!multiSelector.isSelected(getTypedItemId(originalPosition))
                        && !BaseApplication.getInstance().isInBackground()) {
                    // With no position tag on the icon view the load proceeds; otherwise the
                    // subclass compares the item now at the tagged position with the item the
                    // request was made for.
                    if (imageView.getTag(R.id.original_position) == null) {
                        return true;
                    } else {
                        int currentViewPosition = (int) imageView.getTag(R.id.original_position);
                        return isCurrentItemSameAsOriginal(currentViewPosition, originalItem);
                    }
                } else {
                    return false;
                }
            }

            private boolean isInDataSetBounds(int position) {
                return position < getCount();
            }

        };
    }

    @Override
    public void notifyDataSetChanged() {
        // Tags are reset only while the parent is still reachable; if it has been collected, the
        // base refresh still runs.
        if (parentWeakReference != null && parentWeakReference.get() != null) {
            ViewGroup parentViewGroup = parentWeakReference.get();
            int childCount = parentViewGroup.getChildCount();

            for (int i = 0; i < childCount; i++) {
                View child = parentViewGroup.getChildAt(i);
                //Set invalid position for all views, so that a view cancel the loading of image only if it is used recycled
                child.setTag(R.id.original_position, INVALID_POSITION);
            }
        }
        // Runs after the invalidation so that getView writes fresh positions over
        // INVALID_POSITION.
        super.notifyDataSetChanged();
    }

    public interface OnShareClickListener<T> {
        void onShareClick(int position, T file, View v);
    }
}
