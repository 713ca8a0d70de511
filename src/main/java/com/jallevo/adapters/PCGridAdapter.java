/*
 * Backs a grid of files with square thumbnail cells sized from the screen width and a column-count
 * resource. The constructor fixes the cell size and either keeps thumbnail links passed in or,
 * when online, calls updateLinks. updateLinks queues a request whose handler rebuilds linksCache
 * keyed by file id, refreshes the grid and hands the map to the subclass through onCacheLoaded.
 * getView prefers a locally stored bitmap, falls back to the file-type icon, and starts a network
 * load when a link for the file is known.
 */
package com.jallevo.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jallevo.R;
import com.jallevo.library.clients.ThumbsClient;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.model.LinkRequestData;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.model.PCThumbLink;
import com.jallevo.library.model.ThumbType;
import com.jallevo.library.networking.ResultHandler;
import com.jallevo.library.networking.api.PCApiConnector;
import com.jallevo.library.networking.task.getthumbmultiple.GetThumbsLinksResponseHandlerTask;
import com.jallevo.library.utils.MobileinnoNetworking;
import com.jallevo.library.utils.SLog;
import com.jallevo.library.widget.CheckableFrameLayout;
import com.jallevo.library.widget.OnCheckedChangeListener;
import com.jallevo.library.widget.PCAdapter;
import com.jallevo.universalimageloader.core.PCImageLoader;
import com.jallevo.universalimageloader.core.assist.FailReason;
import com.jallevo.universalimageloader.core.assist.ImageLoadingListener;
import com.jallevo.universalimageloader.utils.RetrivalUtils;
import com.jallevo.utils.PCloudIconUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public abstract class PCGridAdapter extends BaseAdapter implements PCAdapter {

	public static final String TAG = "PCGridAdapter";
	
	/**
	 * The constructor replaces this with the caller's list itself, so clear and addAll change that
	 * same list.
	 */
	private ArrayList<PCFile> data = new ArrayList<PCFile>();
	private LayoutInflater infalter;
	private PCImageLoader imageLoader;
	public Context context;
	private DBHelper DB_link;
	private PCApiConnector APIConnector;
	/**
	 * Maps fileId to thumbnail link; it stays null until links are passed in, set, or fetched, and
	 * getView treats null as no links.
	 */
	private HashMap<Long, String> linksCache;
	private ResultHandler handler;

	private int numberOfColumns;
	public int image_size;
	/**
	 * The "WxH" string for image_size, used both to find stored bitmaps and to request network
	 * thumbnails.
	 */
	public String iconsSize;
	
	private OnCheckedChangeListener onCheckedChangeListener;

	/**
	 * 
	 * @param c
	 *            Context
	 * @param imageLoader
	 *            PCImageLoader instance for fetching and displaying image
	 *            thumbs.
	 * @param files
	 *            The files to be displayed.
	 * @param apiConnection
	 *            Connector for the Queue for Thumb link fetching operations.
	 * @param thumbLinks
	 *            If we have previously loaded links we can reuse them, pass
	 *            them in here.
	 */
	@SuppressLint("NewApi")
	public PCGridAdapter(final Context c, PCImageLoader imageLoader,
			ArrayList<PCFile> files, PCApiConnector apiConnection,
			HashMap<Long, String> thumbLinks) {

		infalter = (LayoutInflater) c
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.imageLoader = imageLoader;
		APIConnector = apiConnection;
		context = c;
		SLog.d(TAG, "PCGridAdapter: " + c);
		DB_link = DBHelper.getInstance();
		WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int screen_width = 0;

		// getSize needs API 13; older devices use the older getWidth call.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			Point dispsize = new Point();
			display.getSize(dispsize);
			screen_width = dispsize.x;
		} else
			screen_width = display.getWidth();

		this.data = files;
		numberOfColumns = context.getResources().getInteger(R.integer.cell_count);
		image_size = screen_width / numberOfColumns;
		
		SLog.d("imageSize", "old size " + image_size);
		// Cell sizes divisible by neither 4 nor 5 are rounded up to the next multiple of 5. For
		// example, a width of 1080 over 7 columns gives 154; 154/5 is 30, so the size becomes 31*5
		// = 155.
		if(image_size % 4 != 0 && image_size % 5 != 0) {
			int closestDivByFive = image_size / 5;
			image_size = (closestDivByFive+1) * 5;
			SLog.d("imageSize", "new size " + image_size);
		}

		StringBuilder sizeText = new StringBuilder();
		sizeText.append(image_size);
		sizeText.append("x");
		sizeText.append(image_size);
		iconsSize = sizeText.toString();

		// Made in every case: updateLinks may also run later, for links passed in or while offline.
		handler = new ResultHandler() {

			@Override
			public void onSuccess(Object data) {
				// The fetched links, keyed by fileId as getView and the gallery look them up (the
				// database keys them by hash).
				linksCache = new HashMap<Long, String>();
				// The handler's result is cast to a list of PCThumbLink, so the task must deliver
				// that type.
				for (PCThumbLink link : (List<PCThumbLink>) data) {
					linksCache.put(link.getFileId(), link.getLinkPath());
				}
				// Redraws visible cells so those that showed only icons can now start loading
				// their links.
				notifyDataSetChanged();
				onCacheLoaded(linksCache);
				SLog.d("link", "links loaded");
			}

			@Override
			public void onFailure(Object data) {
				SLog.e("map", "map could not be fetched");
			}
		};
		// Links passed in are used without a request; offline with none passed, linksCache stays
		// null until setThumbLinks or updateLinks.
		if (thumbLinks != null) {
			linksCache = thumbLinks;
		} else if (MobileinnoNetworking.haveInternet()) {
			updateLinks();
		}
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public PCFile getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public class ViewHolder {
		ImageView imvPic;
		CheckableFrameLayout llContent;
		public ImageView imvFavIcon;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = infalter.inflate(R.layout.folder_grid_item, null);
			holder = new ViewHolder();

			holder.imvPic = (ImageView) convertView.findViewById(R.id.imgQueue);
			holder.imvFavIcon = (ImageView) convertView.findViewById(R.id.imvFavIcon);
			holder.llContent = (CheckableFrameLayout) convertView.findViewById(R.id.llContent);

			// The thumbnail is sized once, when the cell is first inflated; recycled cells keep
			// it.
			holder.imvPic.getLayoutParams().height = image_size;
			holder.imvPic.getLayoutParams().width = image_size;

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		PCFile file = data.get(position);
		// A recycled ImageView may still have a load running for its previous file; cancelling it
		// stops that older image replacing this one.
		imageLoader.cancelDisplayTask(holder.imvPic);
		try {
			// Both branches first look for a bitmap stored by file hash at iconsSize; offline, the
			// file-type icon is the only fallback.
			if (!MobileinnoNetworking.haveInternet()) {
				Bitmap bmp = RetrivalUtils.getImageBitmap("" + file.hash,
						iconsSize);
				if (bmp != null) {
					holder.imvPic.setScaleType(ImageView.ScaleType.CENTER_CROP);
					holder.imvPic.setImageBitmap(bmp);
				} else {
					holder.imvPic.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					holder.imvPic
							.setImageResource(PCloudIconUtils.determineFileIcon(file));
				}
			} else {
				Bitmap bmp = RetrivalUtils.getImageBitmap("" + file.hash,
						iconsSize);
				if (bmp != null) {
					holder.imvPic.setScaleType(ImageView.ScaleType.CENTER_CROP);
					holder.imvPic.setImageBitmap(bmp);
				} else if (linksCache == null) {
					holder.imvPic.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					holder.imvPic.setImageResource(PCloudIconUtils.determineFileIcon(file));
				} else {
					String link = linksCache.get(file.fileId);

					// The icon is set first as a placeholder, since the network load may fail or
					// the file may have no link.
					holder.imvPic.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					holder.imvPic.setImageResource(PCloudIconUtils.determineFileIcon(file));

					if (link != null) {
						SLog.d("link", link);
						final ViewHolder listenerHolder = holder;
						
						// Loaded images are cropped to fill the square cell; on failure the icon
						// stays centered inside.
						imageLoader
						.displayImage(link, holder.imvPic,
								new ImageLoadingListener() {
									
									@Override
									public void onLoadingStarted(String imageUri,
											View view) {
									}
									
									@Override
									public void onLoadingFailed(String imageUri,
											View view, FailReason failReason) {
										listenerHolder.imvPic
												.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
									}
									
									@Override
									public void onLoadingComplete(
											String imageUri, View view,
											Bitmap loadedImage) {
										
										listenerHolder.imvPic
												.setScaleType(ImageView.ScaleType.CENTER_CROP);
										listenerHolder.imvPic.setImageBitmap(loadedImage);
									}
									
									@Override
									public void onLoadingCancelled(
											String imageUri, View view) {
									}
								}, file, iconsSize);
					}

				}
			}
			
			// The favourite marker is hidden for other files, since a recycled cell may have shown
			// it.
			if(file.isFavourite) {
				holder.imvFavIcon.setVisibility(View.VISIBLE);
			}else {
				holder.imvFavIcon.setVisibility(View.GONE);
			}
			
			// A checked cell gets the active favourite drawable; an unchecked one gets the plain
			// one.
			if(((CheckableFrameLayout)convertView).isChecked() && file.isFavourite) {
				holder.imvFavIcon.setImageResource(R.drawable.fav_icon_grid_active);
			}else if(file.isFavourite) {
				holder.imvFavIcon.setImageResource(R.drawable.fav_icon_grid);
			}
			
			// The listener is set on the cell root, which is cast to CheckableFrameLayout, so the
			// item layout's root must be of that type.
			if (onCheckedChangeListener != null) {
				((CheckableFrameLayout) convertView).setOnCheckedChangeListener(onCheckedChangeListener);
			}
		} catch (Exception e) {
			// Any exception while binding is only printed, and the cell is still returned in its
			// partly bound state.
			e.printStackTrace();
		}

		return convertView;
	}

	/**
	 * Replaces the map without redrawing, so cells change only on their next getView.
	 */
	public void setThumbLinks(HashMap<Long, String> links) {
		this.linksCache = links;
	}

	@Override
	public HashMap<Long, String> getThumbLinks() {
		return linksCache;
	}

	/**
	 * Keeps only files whose thumb flag is set, in grid order.
	 */
	public PCFile[] generateFileArray() {
		ArrayList<PCFile> files = new ArrayList<PCFile>();

		for (PCFile f : data) {
			if (f.thumb) {
				files.add(f);
			}
		}

		// The zero-length array only gives toArray the element type; it allocates an array of the
		// right size.
		PCFile[] f = new PCFile[0];
		return files.toArray(f);
	}

	public void clear() {
		data.clear();
		// Emptying the list must be followed by a notification, or the grid would ask for
		// positions that no longer exist.
		notifyDataSetChanged();
	}

	@Override
	public void updateLinks() {
		// Builds request data from the current files, so files added after this call get no link
		// until it runs again.
		ArrayList<LinkRequestData> pairs = ThumbsClient.getInstance().generateRequestDataForFilesWithThumbsList(data);

		// Both width and height are image_size, matching the square cells; the result reaches
		// handler, which replaces linksCache.
		GetThumbsLinksResponseHandlerTask task = new GetThumbsLinksResponseHandlerTask(
				handler, DB_link.getAccessToken(), pairs, image_size, image_size, ThumbType.grid());
		APIConnector.execute(task);
	}

	@Override
	public void addAll(Collection<? extends PCFile> files) {
		// No notification is sent here, so the grid shows the new files only after a later
		// notifyDataSetChanged.
		data.addAll(files);
	}

	/**
	 * Called after each successful link fetch with the new fileId-to-link map, after the grid has
	 * been told to redraw.
	 */
	public abstract void onCacheLoaded(HashMap<Long, String> linkMappedFiles);

	@Override
	public ArrayList<PCFile> getItems() {
		return data;
	}
	
	@Override
	public void setOnCheckedChangeListener(
			OnCheckedChangeListener onCheckedChangeListener) {
		this.onCheckedChangeListener = onCheckedChangeListener;
	}

}
