/*
 * Adapter for a selectable image grid in which each item's Uri also serves as its typed id. Every
 * holder created here is attached to a SelectableHolderClickHandler, which forwards clicks to the
 * listener set through setOnItemClickListener. Holders load their image through the shared
 * ImageLoader, tagged with the holder. Detaching a holder from the window cancels that load.
 */
package com.jallevo.library.filepicker;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jallevo.library.R;
import com.jallevo.library.base.adapter.ClickableItemHolder;
import com.jallevo.library.base.adapter.ItemClickListener;
import com.jallevo.library.base.adapter.selection.SelectableViewHolderAdapter;
import com.jallevo.library.navigation.ImageFileViewHolder;
import com.jallevo.library.navigation.adapter.SelectableHolderClickHandler;
import com.jallevo.library.utils.imageloading.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class LocalImageAdapter extends SelectableViewHolderAdapter<Uri, Uri, ImageFileViewHolder<Uri>> implements ClickableItemHolder {

    private ImageLoader imageLoader;
    private SelectableHolderClickHandler holderClickHandler;

    /**
     * Starts from an empty ArrayList and creates the click handler that onCreateViewHolder
     * attaches to every new holder.
     */
    public LocalImageAdapter(ImageLoader imageLoader) {
        this(new ArrayList<>(), imageLoader);
        holderClickHandler = new SelectableHolderClickHandler(this);
    }

    public LocalImageAdapter(@NonNull List<Uri> dataSet, ImageLoader imageLoader) {
        super(dataSet);
        this.imageLoader = imageLoader;
    }

    @Override
    public void onViewDetachedFromWindow(ImageFileViewHolder<Uri> holder) {
        super.onViewDetachedFromWindow(holder);
        // Each load is tagged with its own holder, so detaching a holder cancels only its pending load.
        imageLoader.cancelTag(holder);
    }

    @Override
    public ImageFileViewHolder<Uri> onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.item_image_grid, parent, false);
        ImageFileViewHolder<Uri> holder = new LocalImageViewHolder(itemView, imageLoader);
        // Attaching routes clicks on this holder through the handler to the listener given to
        // setOnItemClickListener.
        holderClickHandler.attach(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ImageFileViewHolder<Uri> holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.onBind(getItem(position));
    }

    @NonNull
    @Override
    public Uri getTypedItemId(int position) {
        // The Uri itself is the id, so two equal Uris in the data set share one id.
        return getItem(position);
    }

    @Override
    public void setOnItemClickListener(@Nullable ItemClickListener listener) {
        // The listener is kept by the click handler, not by the base adapter.
        holderClickHandler.setItemClickListener(listener);
    }

    /**
     * Keeps the adapter's ImageLoader so each bind can start a load tagged with this holder.
     */
    private static class LocalImageViewHolder extends ImageFileViewHolder<Uri> {

        private ImageLoader imageLoader ;

        public LocalImageViewHolder(View itemView, ImageLoader loader) {
            super(itemView);
            this.imageLoader = loader;
        }

        @Override
        protected void loadImage(ImageView view, Uri item) {
            // Tagged with this holder so onViewDetachedFromWindow can cancel it. fit() sizes
            // the image to the view, and the placeholder shows until it loads.
            imageLoader.load(item)
                    .tag(this)
                    .fit()
                    .placeholder(R.drawable.image_color)
                    .centerCrop()
                    .into(view);
        }
    }
}
