/*
 * Shows PCFile rows on a share screen, giving folders and files separate view types so each gets
 * its own holder class. Every holder is attached both to the inherited selection click handler and
 * to a share click handler. A ShareListener reaches the share click handler through
 * setShareListener.
 */
package com.jallevo.adapters;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jallevo.R;
import com.jallevo.adapters.viewholders.ShareableFileViewHolder;
import com.jallevo.adapters.viewholders.ShareableFolderViewHolder;
import com.jallevo.adapters.viewholders.ShareableHolderClickHandler;
import com.jallevo.adapters.viewholders.ShareableItemHolder;
import com.jallevo.library.base.adapter.viewholders.SelectablePCFileViewHolder;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.navigation.adapter.PCFileAdapter;
import com.jallevo.library.utils.imageloading.ImageLoader;
import com.jallevo.navigation.selection.PCloudPCFileRowRenderer;
import com.jallevo.shares.ShareListener;

import java.util.List;

public class ShareablePCFileAdapter extends PCFileAdapter implements ShareableItemHolder {

    /**
     * View type 0 is used for folders and FILE_VIEW_TYPE (1) for files.
     */
    private final static int FOLDER_VIEW_TYPE = 0;
    private final static int FILE_VIEW_TYPE = FOLDER_VIEW_TYPE + 1;

    private PCloudPCFileRowRenderer renderer;
    /**
     * Created once in the constructor and shared by all holders. setShareListener gives the
     * listener to this handler rather than to individual holders.
     */
    private ShareableHolderClickHandler shareableHolderClickHandler;

    public ShareablePCFileAdapter(@NonNull List<PCFile> dataSet, ImageLoader imageLoader, PCloudPCFileRowRenderer renderer) {
        super(dataSet, imageLoader, DBHelper.getInstance());
        this.renderer = renderer;
        shareableHolderClickHandler = new ShareableHolderClickHandler();
    }

    @Override
    public void setShareListener(@Nullable ShareListener shareListener) {
        shareableHolderClickHandler.setShareListener(shareListener);
    }

    @Override
    public int getItemViewType(int position) {
        // Chooses the view type from the item's isFolder flag.
        return getItem(position).isFolder ? FOLDER_VIEW_TYPE : FILE_VIEW_TYPE;
    }

    @NonNull
    @Override
    public SelectablePCFileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both view types inflate the same layout and differ only in the holder class that wraps
        // it.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file, parent, false);

        ShareableFileViewHolder pcFileViewHolder = null;
        switch (viewType) {
            case FOLDER_VIEW_TYPE :
                pcFileViewHolder = new ShareableFolderViewHolder(itemView, renderer);
                // Each holder is attached to both handlers, so it reacts to selection clicks and
                // to share clicks.
                selectableHolderClickHandler.attach(pcFileViewHolder);
                shareableHolderClickHandler.attach(pcFileViewHolder);
            break;
            case FILE_VIEW_TYPE :
                pcFileViewHolder = new ShareableFileViewHolder(itemView, renderer);
                selectableHolderClickHandler.attach(pcFileViewHolder);
                shareableHolderClickHandler.attach(pcFileViewHolder);
                break;
            // Only the two types returned by getItemViewType are expected, so any other value
            // throws.
            default: throw new IllegalStateException("Unknown viewtype " + viewType);
        }
        return pcFileViewHolder;
    }
}
