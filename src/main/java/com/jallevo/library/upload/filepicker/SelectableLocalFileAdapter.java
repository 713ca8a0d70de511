/*
 * List adapter for local File items. Tapping a row updates its selection, redraws its check state
 * and icon, and passes the file to the subclass through onFileClicked. Rows are drawn with a
 * FileRowRenderer, and sharing, row highlighting and matching against an original item are all
 * turned off. Each file serves as its own item id.
 */
package com.jallevo.library.upload.filepicker;

import android.support.annotation.NonNull;
import android.view.View;

import com.jallevo.library.R;
import com.jallevo.library.navigation.FileItemInflater;
import com.jallevo.library.navigation.selection.ListSelectableAdapter;
import com.jallevo.library.upload.utils.FileRowRenderer;

import java.io.File;
import java.util.List;

public abstract class SelectableLocalFileAdapter extends ListSelectableAdapter<File, File> {


    public SelectableLocalFileAdapter(@NonNull List<File> dataSet) {
        super(dataSet, new FileRowRenderer());
    }

    @Override
    protected void setRowClickListeners(final FileItemInflater.ViewHolder holder) {
        holder.row.setOnClickListener(view -> {
            // The data position is read from the row's tag when the click happens, so a reused row
            // reports the item it currently shows.
            int original_position = (int) holder.row.getTag(R.id.original_position);
            // The selection is updated before the icon is redrawn, so the redraw reads the new
            // state.
            setSelectedState(original_position, holder);
            setFileIconAndBackground(holder, original_position);
            onFileClicked(getItem(original_position));
        });
    }

    @Override
    protected void setFileIconAndBackground(FileItemInflater.ViewHolder holder, int position) {
        boolean isSelected = multiSelector.isSelected(getItem(position));
        holder.row.setChecked(isSelected);

        // Directories keep their normal icon even when selected. Only selected plain files get the
        // selected-state icon.
        if (isSelected && !getItem(position).isDirectory()) {
            renderer.renderIconSelectedState(holder.imvFileIcon);
        } else {
            super.renderItemIcon(holder, position);
        }
    }

    @Override
    protected boolean canShareItem(File item) {
        return false;
    }

    @Override
    protected boolean shouldHighlightRow(File item) {
        return false;
    }

    @Override
    protected boolean isCurrentItemSameAsOriginal(int currentViewPosition, File originalItem) {
        return false;
    }

    @Override
    @NonNull
    public File getTypedItemId(int position) {
        return getItem(position);
    }

    protected abstract void onFileClicked(File file);

}
