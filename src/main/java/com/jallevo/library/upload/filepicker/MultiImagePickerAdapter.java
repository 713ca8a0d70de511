/*
 * Grid adapter over items of type M that keeps the selection, keyed by String ids, in the
 * inherited multiSelector. getView binds a row through setupConvertView, which stores the
 * position, the check icon and the item as tags on the row's content view. The click handlers and
 * checked-change listener later read those tags in updateCheckedState to update the view, the
 * selector and the icon together. Thumbnails load through the subclass's loadLink, using a
 * callback that shows a placeholder on failure and a predicate built from the image view and its
 * position.
 */
package com.jallevo.library.upload.filepicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.DrawableRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jallevo.library.BaseApplication;
import com.jallevo.library.R;
import com.jallevo.library.filepreview.PreviewCallback;
import com.jallevo.library.model.ThumbType;
import com.jallevo.library.navigation.selection.SelectableAdapterBase;
import com.jallevo.library.utils.GlideUtils;
import com.jallevo.library.utils.imageloading.ImageLoader;
import com.jallevo.library.utils.imageloading.Predicate;
import com.jallevo.library.widget.CheckableFrameLayout;

import java.util.ArrayList;

public abstract class MultiImagePickerAdapter<M> extends com.jallevo.library.navigation.selection.SelectableAdapterBase<M, String>
{

	private ImageLoader imageLoader = BaseApplication.getInstance().getImageLoader();

	private CheckableFrameLayout.OnCheckedChangeListener onCheckedChangeListener = new CheckableFrameLayout.OnCheckedChangeListener()
	{
		@Override
		public void onCheckedChanged( View checkableView, boolean isChecked )
		{
			updateCheckedState( checkableView, isChecked );
		}
	};

	private LayoutInflater inflater = (LayoutInflater) BaseApplication.getInstance().getSystemService( Context.LAYOUT_INFLATER_SERVICE );

	private int image_size = ThumbType.grid().getSize();

	public MultiImagePickerAdapter( ArrayList<M> data )
	{
		super( data );
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent )
	{
		View view = setupConvertView( convertView, parent, position );
		final ViewHolder holder = (ViewHolder) view.getTag();

		holder.content.setOnCheckedChangeListener( onCheckedChangeListener );
		// Checked state comes from the selector rather than the recycled view, so a reused row
		// shows the state of its new position.
		holder.content.setChecked( multiSelector.isSelected( getTypedItemId( position ) ) );

		setupClickHandling( holder, position );

		// The position tag is set before loading starts so the predicate from
		// predicateForThumbLoad, built from this view and position, can compare against it.
		holder.imvPic.setTag( R.id.original_position, position );
		PreviewCallback<Bitmap> imageLoadCallback = new PreviewCallback<Bitmap>()
		{

			@Override
			public void onProgress( int progress )
			{
				// A progress value of -1 is handled like an error and shows the placeholder.
				if( progress == -1 )
				{
					setIconViewState( holder.imvPic );
				}
			}

			@Override
			public void onError( @PreviewError int errorCode )
			{
				setIconViewState( holder.imvPic );
			}

			@Override
			public void onSuccess( Bitmap previewData )
			{
				// Clearing to transparent and switching to center-crop undoes the placeholder
				// styling set by setIconViewState before the bitmap is shown.
				holder.imvPic.setImageResource( android.R.color.transparent );
				holder.imvPic.setScaleType( ImageView.ScaleType.CENTER_CROP );
				holder.imvPic.setImageBitmap( previewData );
			}
		};

		loadLink( imageLoader, dataSet.get( position ), imageLoadCallback, predicateForThumbLoad( holder.imvPic, position ) );
		return view;
	}

	protected GlideUtils.Predicate predicateForThumbLoad( ImageView fileIcon, int position )
	{
		return GlideUtils.isValidAndInOriginalPosition( fileIcon, position );
	}

	protected abstract void loadLink( ImageLoader imageLoader, M item, PreviewCallback<Bitmap> imageLoadCallback, Predicate predicate );

	protected void setIconViewState( ImageView imv )
	{
		// Glide.clear cancels any pending Glide load on the view so it cannot overwrite the
		// placeholder later.
		Glide.clear( imv );
		imv.setScaleType( ImageView.ScaleType.CENTER_INSIDE );
		imv.setImageResource( getPlaceholderDrawableResId() );
	}

	@DrawableRes
	protected int getPlaceholderDrawableResId()
	{
		return R.drawable.image_color;
	}

	@SuppressWarnings( "ResourceType" )
	protected View setupConvertView( View convertView, ViewGroup parent, int position )
	{

		ViewHolder holder;

		// Recycle or create empty view
		if( convertView == null )
		{
			convertView = inflater.inflate( R.layout.multi_image_item, parent, false );
			holder = new ViewHolder();

			holder.imvPic = (ImageView) convertView.findViewById( R.id.imgQueue );
			// The thumbnail is made square at the grid thumb size only when a row is inflated, and
			// recycled rows keep that size.
			holder.imvPic.getLayoutParams().height = image_size;
			holder.imvPic.getLayoutParams().width = image_size;

			holder.content = (CheckableFrameLayout) convertView.findViewById( R.id.llContent );
			holder.imvCheck = (ImageView) convertView.findViewById( R.id.imgCheck );
			holder.imvFavorite = (ImageView) convertView.findViewById( R.id.imv_fav_indicator );

			convertView.setTag( holder );
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		// The tags are rewritten on every bind, so a recycled row reports its current position,
		// check icon and item to updateCheckedState.
		holder.content.setTag( R.id.adapter_0, position );
		holder.content.setTag( R.id.adapter_1, holder.imvCheck );
		holder.content.setTag( R.string.adapter_2, dataSet.get( position ) );

		return convertView;
	}

	private void setupClickHandling( final ViewHolder holder, final int position )
	{
		holder.content.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				// With a listener, a tap toggles selection once anything is selected (for example,
				// 2 selected plus a tap on an unselected item gives 3), and otherwise counts as a
				// plain item click. Without a listener, every tap toggles.
				if( itemClickedListener != null )
				{
					int selectedItemsCount = getSelectionCount();
					if( selectedItemsCount > 0 )
					{
						updateCheckedState( v, !multiSelector.isSelected( getTypedItemId( position ) ) );
						itemClickedListener.onItemSelected();
					}
					else
					{
						itemClickedListener.onItemClicked( position );
					}
				}
				else
				{
					updateCheckedState( v, !multiSelector.isSelected( getTypedItemId( position ) ) );
				}
			}
		} );
		// A long press toggles selection only when a listener exists. Otherwise it returns false
		// so the long click is not consumed.
		holder.content.setOnLongClickListener( new View.OnLongClickListener()
		{
			@Override
			public boolean onLongClick( View v )
			{
				if( itemClickedListener != null )
				{

					updateCheckedState( v, !multiSelector.isSelected( getTypedItemId( position ) ) );
					itemClickedListener.onItemSelected();
					return true;
				}
				return false;
			}
		} );
	}

	private void updateCheckedState( View checkableView, boolean isChecked )
	{
		// The position and check icon come from tags set in setupConvertView, so this works only
		// on a row's content view.
		int position = (Integer) checkableView.getTag( R.id.adapter_0 );
		ImageView imvCheck = (ImageView) checkableView.getTag( R.id.adapter_1 );

		( (Checkable) checkableView ).setChecked( isChecked );
		multiSelector.setSelected( getTypedItemId( position ), isChecked );
		// INVISIBLE rather than GONE keeps the icon's space in the layout when it is hidden.
		imvCheck.setVisibility( isChecked ? View.VISIBLE : View.INVISIBLE );
	}

	public class ViewHolder
	{
		public ImageView imvPic;
		CheckableFrameLayout content;
		ImageView imvCheck;
		public ImageView imvFavorite;
	}
}
