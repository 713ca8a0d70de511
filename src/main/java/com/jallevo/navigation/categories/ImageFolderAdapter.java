/*
 * RecyclerView adapter that shows PCFile items as an image grid with selection support. Each row
 * inflates the grid item layout into a private holder. The holder loads its thumbnail through the
 * shared ImageLoader and shows a favourite marker. Click and selection handling goes through one
 * SelectableHolderClickHandler attached to each new holder, and a holder's image load is cancelled
 * when it is detached from the window.
 */
package com.jallevo.navigation.categories;

import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jallevo.R;
import com.jallevo.library.base.adapter.ClickableItemHolder;
import com.jallevo.library.base.adapter.ItemClickListener;
import com.jallevo.library.base.adapter.selection.SelectableViewHolderAdapter;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.navigation.ImageFileViewHolder;
import com.jallevo.library.navigation.adapter.SelectableHolderClickHandler;
import com.jallevo.library.utils.imageloading.ImageLoader;

import java.util.List;

public class ImageFolderAdapter extends SelectableViewHolderAdapter<PCFile, String, ImageFileViewHolder<? super PCFile>> implements ClickableItemHolder {

    /**
     * Passed unchanged to every holder this adapter creates.
     */
    @SuppressWarnings("WeakerAccess")
    @DrawableRes
    private final int placeholderResId;

    /**
     * Created in the constructor and attached to every holder made in onCreateViewHolder; item
     * click listeners set on the adapter are forwarded to it.
     */
    private SelectableHolderClickHandler selectableHolderClickHandler;
    private ImageLoader imageLoader;

    public ImageFolderAdapter(@NonNull List<PCFile> dataSet, @DrawableRes int placeholderResId, ImageLoader imageLoader) {
        super(dataSet);
        this.placeholderResId = placeholderResId;
        this.imageLoader = imageLoader;
        selectableHolderClickHandler = new SelectableHolderClickHandler(this);
    }

    @Override
    public void onViewDetachedFromWindow(ImageFileViewHolder<? super PCFile> holder) {
        super.onViewDetachedFromWindow(holder);
        // Cancels the load tagged with this holder, so its request stops once the row leaves the
        // window.
        imageLoader.cancelTag(holder);
    }

    @NonNull
    @Override
    public String getTypedItemId(int position) {
        // Selection is keyed by each PCFile's id string.
        return getItem(position).id;
    }

    @Override
    public ImageFileViewHolder<? super PCFile> onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_grid, parent, false);
        ImageViewHolder holder =  new ImageViewHolder(itemView, placeholderResId, imageLoader);
        // Attaching at creation rather than at bind wires each holder's clicks once per holder.
        selectableHolderClickHandler.attach(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ImageFileViewHolder<? super PCFile> holder, int position) {
        // The superclass bind runs first, then the holder draws the item and its favourite marker.
        super.onBindViewHolder(holder, position);
        holder.onBind(getItem(position));
    }

    @Override
    public void setOnItemClickListener(@Nullable ItemClickListener listener) {
        selectableHolderClickHandler.setItemClickListener(listener);
    }

    private static class ImageViewHolder extends ImageFileViewHolder<PCFile> {
        private View imvFavIndicator;
        @DrawableRes private int placeholderResId;
        private ImageLoader imageLoader;

        public ImageViewHolder(View itemView,  @DrawableRes int placeholderResId, ImageLoader imageLoader) {
            super(itemView);
            // Looked up once per holder and reused on every bind.
            imvFavIndicator = itemView.findViewById(R.id.imv_fav_indicator);
            this.placeholderResId = placeholderResId;
            this.imageLoader = imageLoader;
        }

        @Override
        protected void loadImage(ImageView imageView, PCFile item) {
            // Requests are tagged with this holder, so detaching it cancels only its own load. The
            // same placeholder is shown while loading and on error.
            imageLoader.load(item)
                    .tag(this)
                    .fit()
                    .centerCrop()
                    .placeholder(placeholderResId)
                    .error(placeholderResId)
                    .into(imageView);
        }

        @Override
        public void onBind(PCFile item) {
            super.onBind(item);
            setFavoriteState(item.isFavourite);
        }

        private void setFavoriteState(boolean isFavorite) {
            // INVISIBLE rather than GONE keeps the marker's space reserved, so the cell layout
            // stays the same for favourite and non-favourite items.
            int visibility = isFavorite ? View.VISIBLE : View.INVISIBLE;
            imvFavIndicator.setVisibility(visibility);
        }
    }

}
