/*
 * Adapts a list of links for a selectable list, rendering each row from the file the link points
 * to through a PCFileRowRenderer. Items are identified by link id, but comparing a row with an
 * earlier item compares the underlying files instead. Every row may be highlighted, and sharing is
 * allowed only while nothing is selected.
 */
package com.jallevo.links;

import android.support.annotation.NonNull;

import com.jallevo.holders.PCLink;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.navigation.FileItemInflater;
import com.jallevo.library.navigation.selection.ListSelectableAdapter;
import com.jallevo.library.navigation.selection.PCFileRowRenderer;

import java.util.List;

public class LinksSelectableNavigationAdapter extends ListSelectableAdapter<PCLink, Long> {

    public LinksSelectableNavigationAdapter(@NonNull List<PCLink> aDataSet) {
        super(aDataSet, new PCFileRowRenderer());
    }

    @Override
    protected boolean canShareItem(PCLink item) {
        // Ignores the item itself and offers sharing only when the selection is empty; for
        // example, a selection count of 1 disables it.
        return getSelectionCount() == 0;
    }

    @Override
    protected boolean shouldHighlightRow(PCLink item) {
        return true;
    }

    @Override
    protected boolean isCurrentItemSameAsOriginal(int currentViewPosition, PCLink originalItem) {
        boolean result = false;
        // A position of -1, or one at or past the end of the list, means there is no current row,
        // so the result stays false instead of reading outside the list.
        if(!(currentViewPosition == -1) && currentViewPosition < getCount()) {
            final PCLink currentItem = getItem(currentViewPosition);
            final PCFile currentFile = currentItem.file;
            final PCFile originalFile = originalItem.file;
            result = originalFile.isSameFile(currentFile);
        }
        return result;
    }

    @Override
    public @NonNull Long getTypedItemId(int position) {
        // The link id, not the file, serves as the row identity.
        return getItem(position).linkid;
    }

    @Override
    protected void renderItemTextInfo(int position, FileItemInflater.ViewHolder aHolder) {
        final PCFile linkFile = getItem(position).file;
        renderer.renderFileName(aHolder.tvFileName, linkFile);
        renderer.renderFileInfo(aHolder.tvFileInfo,linkFile);
    }

    @Override
    protected void renderItemIcon(FileItemInflater.ViewHolder aHolder, int position) {
        final PCFile linkFile = getItem(position).file;
        // The last argument decides, from the position, the item and the icon view, whether a
        // thumbnail should be loaded.
        renderer.renderIcon(linkFile, position,aHolder,
                predicateForThumbLoad(position, getItem(position), aHolder.imvFileIcon));
    }
}
