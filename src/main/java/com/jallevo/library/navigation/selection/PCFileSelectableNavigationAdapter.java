/*
 * Binds PCFile lists using each file's string id as its selection key and asks the thumbnail
 * client to prepare list-size links for the whole data set on construction. One constructor takes
 * the renderer and thumbnail client from the application, and the other accepts them as arguments.
 * Sharing and highlighting follow the file's flags and the current selection count.
 */
package com.jallevo.library.navigation.selection;

import android.support.annotation.NonNull;

import com.jallevo.library.BaseApplication;
import com.jallevo.library.clients.ThumbsClient;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.model.ThumbType;
import com.jallevo.library.navigation.Renderer;

import java.util.List;

public class PCFileSelectableNavigationAdapter extends ListSelectableAdapter<PCFile,String> {

    public PCFileSelectableNavigationAdapter(@NonNull List<PCFile> dataSet) {
        super(dataSet, BaseApplication.getInstance().getApplicationComponent().getPcFileRowRenderer());

        ThumbsClient.getInstance().generateLinks(dataSet, ThumbType.list());
    }

    public PCFileSelectableNavigationAdapter(@NonNull List<PCFile> dataSet,ThumbsClient thumbsClient, Renderer renderer) {
        super(dataSet, renderer);
        thumbsClient.generateLinks(dataSet, ThumbType.list());
    }

    @Override
    protected boolean canShareItem(PCFile item) {
        // Share icons disappear once anything is selected; the full refresh in
        // changeSelectionState applies that to every visible row.
        return isShareEnabled && item.canShare() && getSelectionCount() == 0;

    }

    @Override
    protected boolean shouldHighlightRow(PCFile item) {
        return item.isFolder;
    }

    @NonNull
    @Override
    public String getTypedItemId(int position) {
        return getItem(position).id;
    }

    @Override
    protected boolean isCurrentItemSameAsOriginal(int originalPosition, PCFile originalItem) {
        // -1 is the invalidated tag, and a stale position at or past the end, e.g. 6 in a 6-item
        // list, also fails.
        if (originalPosition == -1 || originalPosition >= getCount()) return false;
        PCFile currentItem = getItem(originalPosition);
        return originalItem.isSameFile(currentItem);
    }
}
