/*
 * Adds multi-selection and a share button to each row of NavigationAdapter. Selection is stored
 * per row position in a SelectionSaver. A long press or a tap on the icon toggles a row, and while
 * any row is selected a plain row tap toggles it too instead of opening it. Selected rows show a
 * check on an oval and refuse thumbnail loads through a predicate that wraps the parent's. The
 * share button appears only when sharing is enabled, the file allows it and nothing is selected;
 * tapping it highlights the row and calls the share listener, and onSharePopupDismissed rebinds
 * the rows to undo that highlight.
 */
package com.jallevo.library.navigation;

import android.content.Context;
import android.graphics.drawable.shapes.OvalShape;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;

import com.jallevo.library.BaseApplication;
import com.jallevo.library.R;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.utils.FileIconUtils;
import com.jallevo.library.utils.GlideUtils;
import com.jallevo.library.utils.SelectionUtils;
import com.jallevo.library.utils.ShapeDrawableFactory;
import com.jallevo.library.utils.SparseBooleanArrayParcelable;
import com.jallevo.library.widget.SelectionSaver;

import java.util.ArrayList;

public class SelectableNavigationAdapter extends NavigationAdapter implements
        SelectableAdapter<PCFile, String> {


    /**
     * Both flags default to true; their setters do not call notifyDataSetChanged, so a change
     * shows on the next bind.
     */
    private boolean isSelectionEnabled = true;
    private boolean isShareEnabled = true;
    private SelectionSaver selectionSaver = new SelectionSaver();
    /**
     * Reapplied on each bind of a shareable row, which replaces the share colour set when the icon
     * was tapped.
     */
    private int backgroundResource = R.drawable.file_background_selector;
    private OnShareClickListener shareClickListener;
    /**
     * Resolved once, at construction.
     */
    private int backgroundShareColor = BaseApplication.getInstance().getResources()
                .getColor(R.color.list_item_share_active);

    public SelectableNavigationAdapter(@NonNull ArrayList<PCFile> dataSet) {
        super(dataSet);
    }

    public void setShareClickListener(OnShareClickListener shareClickListener) {
        this.shareClickListener = shareClickListener;
    }

    @Override
    public void setSelectionEnabled(boolean enabled) {
        isSelectionEnabled = enabled;
    }

    public void setShareEnabled(boolean enabled) {
        isShareEnabled = enabled;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = super.getView(position, convertView, parent);
        final ViewHolder holder = (ViewHolder) v.getTag();

        final PCFile file = getItem(position);

        // canShareFile also hides the button while any selection entry exists, so sharing and
        // multi-select never show together.
        if (canShareFile(file)) {
            holder.shareIcon.setVisibility(View.VISIBLE);
            holder.shareIcon.setImageResource(R.drawable.sharesmall);
            holder.row.setBackgroundResource(backgroundResource);
            holder.shareIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.shareIcon.setImageResource(R.drawable.share_small_active);
                    holder.row.setBackgroundColor(backgroundShareColor);
                    // shareClickListener must be set before the icon can be tapped, because it is
                    // called here without a null check.
                    shareClickListener.onShareClick(position, file, v);
                }
            });
        } else {
            holder.shareIcon.setVisibility(View.GONE);
        }

        return v;
    }

    private boolean canShareFile(PCFile file) {
       return  isShareEnabled && file.canShare() && getSelectedIndices().size() == 0;
    }

    @Override
    protected void setRowClickListeners(final int position, final ViewHolder holder) {
        // Unlike the parent, every row gets a click listener, so files as well as folders reach
        // onItemClicked when nothing is selected.
        holder.row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickedListener != null) {
                    int numberSelectedItems = SelectionUtils
                            .getSelectedItemsCount(selectionSaver.getSelectedIndices());
                    // For example, with one row selected a tap on a second row selects it; with
                    // none selected the tap opens the row.
                    if (isSelectionEnabled && numberSelectedItems > 0) {
                        changeSelectionState(position, holder);
                    } else {
                        itemClickedListener.onItemClicked(position);
                    }
                }
            }
        });

        // Null listeners are set when selection is disabled so that recycled rows drop the ones
        // set earlier.
        holder.row.setOnLongClickListener(isSelectionEnabled ? new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                changeSelectionState(position, holder);
                return true;
            }
        } : null);

        holder.imvFileIcon.setOnClickListener(isSelectionEnabled ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeSelectionState(position, holder);
            }
        } : null);
        holder.imvFileIcon.setClickable(isSelectionEnabled);
    }

    /**
     * The tapped row is redrawn at once, the listener is told, and then every row is rebound so
     * the share buttons hide or reappear with the new selection count.
     */
    private void changeSelectionState(int position, ViewHolder holder) {
        setSelectedState(position, holder);
        if (itemClickedListener != null) {
            itemClickedListener.onItemSelected();
        }
        notifyDataSetChanged();
    }

    private void setSelectedState(int position, ViewHolder holder) {
        selectionSaver.setSelected(position, !selectionSaver.isSelected(position));
        // Redraws only this row's icon and checked state; the full rebind follows in
        // changeSelectionState.
        setFileIconAndBackground(holder, position, holder.row);
    }

    @Override
    protected void setIconViewState(ImageView fileIcon, int position) {
        Context context = BaseApplication.getInstance();
        // A selected row clears any pending Glide load so a late thumbnail cannot replace the
        // check mark.
        if (selectionSaver.isSelected(position)) {
            GlideUtils.clear(fileIcon);
            fileIcon.setBackgroundDrawable(
                    ShapeDrawableFactory.get(
                            context.getResources().getColor(R.color.icon_background_checked_item),
                            ShapeDrawableFactory.getIconSize(), new OvalShape()));
            fileIcon.setImageResource(R.drawable.check);
        } else if (position < dataSet.size()) {
            FileIconUtils.setIconAndBackground(fileIcon, getItem(position));
        }
    }

    @Override
    protected void setFileIconAndBackground(ViewHolder holder, int position, Checkable checkable) {
        // The checked state always follows the selection, even when the icon takes the parent's
        // path.
        checkable.setChecked(selectionSaver.isSelected(position));
        if (selectionSaver.isSelected(position)) {
            setIconViewState(holder.imvFileIcon, position);
        } else {
            // Only unselected rows take the parent's path, which may start a thumbnail request.
            super.setFileIconAndBackground(holder, position, checkable);
        }
    }

    @Override
    public void setSelectedIndices(SparseBooleanArrayParcelable selected) {
        selectionSaver.setSelectedIndices(selected);
        notifyDataSetChanged();
    }

    @Override
    public SparseBooleanArrayParcelable getSelectedIndices() {
        return selectionSaver.getSelectedIndices();
    }

    @Override
    public void clearSelections() {
        selectionSaver.clearSelection();
        notifyDataSetChanged();
    }

    @Override
    public void setOnSelectionChangedListener(
            SelectionSaver.OnSelectionChangedListener onSelectionChangedListener) {
        selectionSaver.setOnSelectionChangedListener(onSelectionChangedListener);
    }

    @Override
    GlideUtils.Predicate predicateForThumbLoad(final int position, final PCFile originalFile) {
        final GlideUtils.Predicate parentPredicate  = super.predicateForThumbLoad(position, originalFile);
        GlideUtils.Predicate  nonSelectedPredicate =  new GlideUtils.Predicate() {
            @Override
            public boolean shouldLoad() {
                // Both predicates are evaluated, and the load goes ahead only when the row is not
                // selected and the parent's checks on background state, bounds and same file also
                // pass.
                boolean shouldLoad = !selectionSaver.isSelected(position);
                boolean parentShouldLoad = parentPredicate.shouldLoad();
                return shouldLoad && parentShouldLoad;
            }
        };
        return  nonSelectedPredicate;
    }

    /**
     * Rebinding resets the share icon image and the row background that the tap on the share icon
     * changed.
     */
    public void onSharePopupDismissed() {
        notifyDataSetChanged();
    }

    public interface OnShareClickListener {
        void onShareClick(int position, PCFile file, View view);
    }
}
