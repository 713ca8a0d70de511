/*
 * Shows a list of cloud files as ViewPager pages, each a full-screen image with a play button for
 * video and audio. The constructor works out one link per position (a favourite's local path or a
 * fresh temp-cache copy) and a size string from the screen. instantiateItem then picks a source
 * for each page: a cached bitmap, a thumbnail while a link is fetched through the API connector,
 * or a known link. Success handlers write fetched links back into the shared linksMap and
 * fileLinksCache. The play button starts video through an intent or a stream link, and audio
 * through the shared music player.
 */
package com.jallevo.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.jallevo.R;
import com.jallevo.abstraction.networking.tasks.getfile.GetLinkResponseHandlerTask;
import com.jallevo.abstraction.networking.tasks.getvideo.GetVideoLinksResponseHandlerTask;
import com.jallevo.library.constants.Constants;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.networking.ResultHandler;
import com.jallevo.library.networking.api.PCApiConnector;
import com.jallevo.library.networking.task.getthumb.GetThumbResponseHandlerTask;
import com.jallevo.library.utils.FileIconUtils;
import com.jallevo.library.utils.MobileinnoNetworking;
import com.jallevo.library.utils.SLog;
import com.jallevo.library.widget.InfoDialog;
import com.jallevo.musicplayer.PCloudMusicPlayer;
import com.jallevo.universalimageloader.core.PCImageLoader;
import com.jallevo.universalimageloader.core.assist.FailReason;
import com.jallevo.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.jallevo.universalimageloader.utils.RetrivalUtils;
import com.jallevo.utils.IntentUtils;
import com.jallevo.utils.PCloudIconUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SlidingPagerAdapter extends PagerAdapter {

	/**
	 * Files shown by the pager, one per position; getCount, getPageTitle and every position lookup
	 * index into this array, and updateItem changes its entries in place.
	 */
	private PCFile[] fileIds;
	/**
	 * Maps a fileId to the last thumbnail link fetched for it, or to null after a failed fetch;
	 * when the caller passes a map, that same map is used and updated.
	 */
	protected HashMap<Long, String> linksMap;
	private LayoutInflater inflater;
	private PCApiConnector APIConnector;
	private Activity act;
	private PCImageLoader loader;
	private DBHelper DB_link;
	/**
	 * Screen-derived "widthxheight" string, the default size for cached bitmap lookups and image
	 * loads.
	 */
	protected String size;
	/**
	 * Smaller size string, used only when a link already stored in linksMap is shown while a new
	 * one is fetched.
	 */
	protected String thumbSize;
	/**
	 * Screen size after the cap and rounding in the constructor; it is sent with thumbnail
	 * requests and used to decode offline favourites.
	 */
	private int width, height;
	/**
	 * Per-position link: a "file:" local path set by the constructor, or a fetched link set by a
	 * success handler; null means no link yet, and instantiateItem then requests one.
	 */
	private String[] fileLinksCache;

	/**
	 * fileIds must be non-null, since its length sets the size of the link cache.
	 */
	@SuppressLint("NewApi")
	public SlidingPagerAdapter(Activity act, PCFile[] fileIds, PCImageLoader loader, PCApiConnector APIConnector,
			HashMap<Long, String> linksMap) {

		this.fileIds = fileIds;
		this.loader = loader;
		this.act = act;
		this.APIConnector = APIConnector;
		DB_link = DBHelper.getInstance();
		inflater = this.act.getLayoutInflater();

		fileLinksCache = new String[fileIds.length];
		File f = null;

		// A favourite's stored path wins over the temp cache; a file with neither keeps a null
		// link.
		for (int i = 0; i < fileIds.length; i++) {
			fileLinksCache[i] = null;
			if (fileIds[i].favPath != null) {
				fileLinksCache[i] = "file:" + fileIds[i].favPath;
			}
			else {
				f = getFileFromCache(fileIds[i]);
				if (f != null)
					fileLinksCache[i] = "file:" + f.getAbsolutePath();
			}

		}

		// A null map is replaced with an empty one, so the handlers can put entries without
		// checking.
		if (linksMap == null) {
			this.linksMap = new HashMap<Long, String>();
		}
		else {
			this.linksMap = linksMap;

		}

		WindowManager wm = (WindowManager)act.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		// API 13 and later fill a Point through getSize; older versions use the deprecated
		// getters.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
			Point dispsize = new Point();
			display.getSize(dispsize);

			width = dispsize.x;
			height = dispsize.y;
		}
		else {
			width = display.getWidth(); // deprecated
			height = display.getHeight(); // deprecated
		}

		// cap the size, otherwise round it up to a multiple of 4 or 5
		if (width > 2048)
			width = 2048;
		else {
			// Rounding stops within three steps, because one of any four consecutive integers
			// divides by 4; e.g. 1081 leaves 1 for both 4 and 5, as do 1082 and 1083, so the loop
			// ends at 1084.
			while (!(width % 4 == 0 || width % 5 == 0))
				width++;
		}
		// Height has a lower cap than width; a portrait 1080x1920 screen keeps width 1080, which
		// divides by 4, and gets height 1024.
		if (height > 1024)
			height = 1024;
		else {
			while (!(height % 4 == 0 || height % 5 == 0))
				height++;
		}
		SLog.d("width", width);
		SLog.d("height", height);

		// For the 1080x1920 example this gives "1080x1024".
		size = width + "x" + height;

		thumbSize = FileIconUtils.getThumbStringSize(act, true);

	}

	/**
	 * Looks for TempPath/<id>/<name> and creates the base directory if needed; returns null when
	 * the folder or file is missing, or when the copy is older than the file's modified time.
	 */
	public File getFileFromCache(PCFile file) {
		File dir = new File(Constants.TempPath);
		if (!dir.exists()) {
			dir.mkdirs();
		}

		File filePath = null;
		File fileDir = new File(dir, file.id);
		if (fileDir.exists() && fileDir.isDirectory()) {
			filePath = new File(fileDir, file.name);

			if (!filePath.exists()) {
				SLog.d("fileCache", "File does not exists");
				filePath = null;
			}
			else {
				// lastModified is in milliseconds and file.modified is in seconds, so it is
				// divided by 1000; e.g. a copy written at 1000 s with modified 1005 counts as
				// stale and gives null.
				long modifiedTime = filePath.lastModified() / 1000;
				SLog.d("fileCache - modifiedTime", "" + modifiedTime);
				if (file.modified > modifiedTime) {

					SLog.d("fileCache", "file modified");
					filePath = null;

				}
			}

		}
		else {
			SLog.d("fileCache", "Directory does not exists");
			filePath = null;
		}

		return filePath;
	}




	/**
	 * object is the layout returned by instantiateItem, so it can be removed directly as a View.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		System.gc();

		( (ViewPager)container ).removeView(( View )object);
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public int getCount() {
		return fileIds.length;

	}

	@Override
	public CharSequence getPageTitle(int position) {
		return fileIds[position].name;
	}

	/**
	 * Stamps the current time in seconds, so a later getFileFromCache call for this file rejects
	 * any temp copy written before now.
	 */
	public void updateItem(int position, String name) {
		fileIds[position].name = name;
		fileIds[position].modified = System.currentTimeMillis() / 1000;
	}

	/**
	 * Builds one page: it inflates the layout, picks an image source by connectivity and cache
	 * state, sets up the play button by category, then adds the page to the pager.
	 */
	@Override
	public Object instantiateItem(View view, final int position) {
		System.gc();

		View imageLayout = inflater.inflate(R.layout.item_pager_image, null);

		final ImageView imageView = ( ImageView )imageLayout.findViewById(R.id.image);
		final ProgressBar spinner = ( ProgressBar )imageLayout.findViewById(R.id.imageView);

		final ImageView imvPlayButton = ( ImageView )imageLayout.findViewById(R.id.imvPlayButton);

		final PCFile item = fileIds[position];
		String link = fileLinksCache[position];
		SLog.d("getting link", item.name);
		SLog.d("item", item.name);

		// Offline, favourites are decoded from their stored path at screen size; other files try
		// the full-size cached bitmap, then a cached bitmap of any size, and if both are missing
		// the image stays empty.
		if (!MobileinnoNetworking.haveInternet()) {
			if (item.isFavourite) {
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

				final String filePath = DB_link.getFavPath(item.id);
				if (filePath != null) {
					Bitmap bitmap = RetrivalUtils.getBitmapFromFile(filePath, width, height);
					imageView.setImageBitmap(bitmap);

				}
			}
			else {

				Bitmap bmp = RetrivalUtils.getImageBitmap("" + item.hash, size);
				if (bmp != null) {
					imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
					imageView.setImageBitmap(bmp);
				}
				else {

					Bitmap thumb_bmp = RetrivalUtils.getSomeSizeImageBitmap(item);
					if (thumb_bmp != null) {
						imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

						imageView.setImageBitmap(thumb_bmp);
					}
				}

			}
		}
		else {

			// Online order: a full-size cached bitmap is shown at once; else a cached smaller
			// bitmap is shown while a screen-size link is requested; else, with no known link, one
			// is requested; else the known link is loaded.
			Bitmap bmp = RetrivalUtils.getImageBitmap("" + item.hash, size);
			if (bmp != null) {
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				imageView.setImageBitmap(bmp);
			}
			else {

				Bitmap thumb_bmp = RetrivalUtils.getSomeSizeImageBitmap(item);
				if (thumb_bmp != null) {
					spinner.setVisibility(View.VISIBLE);
					imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

					imageView.setImageBitmap(thumb_bmp);
					// On success the link is loaded over the placeholder and stored in both
					// caches, so a page later rebuilt at this position with no cached bitmap loads
					// it without a request.
					ResultHandler getLinkHandler = new ResultHandler() {

						@Override
						public void onSuccess(Object data) {
							String link;

							link = ( String )data;
							SLog.d("link", link);
							imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

							loadImageViewWithPic(imageView, spinner, link, false, item);
							linksMap.put(item.fileId, link);
							fileLinksCache[position] = link;

						}

						@Override
						public void onFailure(Object data) {
							// Storing null makes containsKey true, so a later page for this file
							// shows the category icon while it asks again.
							linksMap.put(item.fileId, null);

							spinner.setVisibility(View.GONE);
							Toast.makeText(act, R.string.error_cant_get_userinfo, Toast.LENGTH_SHORT).show();

						}
					};

					GetThumbResponseHandlerTask getThumbTask = new GetThumbResponseHandlerTask(getLinkHandler, DB_link
							.getAccessToken(), item, width, height);
					APIConnector.execute(getThumbTask);
				}
				else if (link == null) {
					spinner.setVisibility(View.VISIBLE);
					long fileId = item.fileId;
					// A link stored earlier, or null after a failure, is shown at thumbSize
					// without a spinner while a new request runs; a null entry shows the category
					// icon.
					if (linksMap.containsKey(fileId)) {
						String filelink = linksMap.get(fileId);

						loadImageViewWithPic(imageView, null, filelink, false, item, thumbSize);

					}

					ResultHandler getLinkHandler = new ResultHandler() {

						@Override
						public void onSuccess(Object data) {
							String link;

							link = ( String )data;
							imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

							loadImageViewWithPic(imageView, spinner, link, false, item);
							linksMap.put(item.fileId, link);
							fileLinksCache[position] = link;

						}

						@Override
						public void onFailure(Object data) {
							linksMap.put(item.fileId, null);

							spinner.setVisibility(View.GONE);
							Toast.makeText(act, R.string.error_cant_get_userinfo, Toast.LENGTH_SHORT).show();

						}
					};

					GetThumbResponseHandlerTask getThumbTask = new GetThumbResponseHandlerTask(getLinkHandler, DB_link
							.getAccessToken(), item, width, height);
					APIConnector.execute(getThumbTask);

				}
				else {
					// thumb_bmp is always null in this branch, so the known link is loaded with
					// the fade-in.
					imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
					spinner.setVisibility(View.GONE);
					if (thumb_bmp == null) {
						loadImageViewWithPic(imageView, spinner, link, true, item);
					}
					else {
						loadImageViewWithPic(imageView, spinner, link, false, item);
					}
				}

			}
		}
		// Only video and audio pages keep this; image and other pages turn clicks off again below.
		imageView.setClickable(true);

		// Image pages and unknown categories hide the play button; video and audio show it and
		// route taps to playVideo or startAudioPlayer.
		if (item.category == Constants.CATEGORY_IMAGES) {
			imageView.setOnClickListener(null);
			imageView.setClickable(false);
			imvPlayButton.setVisibility(View.GONE);
		}
		else if (item.category == Constants.CATEGORY_VIDEO) {
			imvPlayButton.setVisibility(View.VISIBLE);
			imvPlayButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					playVideo(item);
				}
			});
		}
		else if (item.category == Constants.CATEGORY_AUDIO) {
			imvPlayButton.setVisibility(View.VISIBLE);
			imvPlayButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startAudioPlayer(item);
				}
			});
		}
		else {
			imageView.setOnClickListener(null);
			imageView.setClickable(false);
			imvPlayButton.setVisibility(View.GONE);
		}

		( ( ViewPager )view ).addView(imageLayout, 0);
		return imageLayout;
	}

	/**
	 * Loads at the full screen size string.
	 */
	private void loadImageViewWithPic(ImageView imageView, final ProgressBar spinner, String link,
			final boolean doAnim, final PCFile file) {
		loadImageViewWithPic(imageView, spinner, link, doAnim, file, size);
	}

	/**
	 * A null link shows the category's gallery icon with no load; otherwise the loader shows the
	 * image and turns the spinner on and off, and the spinner may be null.
	 */
	private void loadImageViewWithPic(final ImageView imageView, final ProgressBar spinner, String link,
			final boolean doAnim, final PCFile file, String size) {

		if (link == null) {
			imageView.setImageResource(PCloudIconUtils.determineGalleryFileIcon(file.category));
		}
		else {
			SLog.d("images", "trying to load " + link);

			loader.displayImage(link, imageView, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					if (spinner != null)

						spinner.setVisibility(View.VISIBLE);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					if (spinner != null)
						spinner.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					if (spinner != null)
						spinner.setVisibility(View.GONE);

					// With doAnim the loaded bitmap is set here and faded in with the platform
					// fade_in animation.
					if (doAnim) {
						imageView.setImageBitmap(null);
						imageView.setImageBitmap(loadedImage);
						Animation anim = AnimationUtils.loadAnimation(act, android.R.anim.fade_in);
						imageView.setAnimation(anim);
						anim.start();
					}

				}
			}, file, size

			);
		}
	}

	/**
	 * Bad input throws IllegalArgumentException, which is caught below and only printed, so
	 * nothing is shown to the user. A favourite opens from its stored path, which is loaded from
	 * the database and kept on the PCFile; otherwise a fresh temp copy is opened, else a stream
	 * link is requested.
	 */
	public void playVideo(final PCFile file) {
		try {
			if (file.id == null)
				throw new IllegalArgumentException("No FileId");
			if (file.isFolder)
				throw new IllegalArgumentException("The parameter is a folder not file");
			if (file.category != Constants.CATEGORY_VIDEO)
				throw new IllegalArgumentException("The parameter is not a video");

			if (file.isFavourite)
			{
				if (file.favPath == null)
					file.favPath = DB_link.getFavPath(file.id);
				if (file.favPath != null)
					openVideo(file, new File(file.favPath));
				else
					InfoDialog.makeDialog(act, act.getString(R.string.error_cant_open_file), act.getString(R.string.ok_label));
			}
			else {

				File cacheFile = getFileFromCache(file);
				if (cacheFile != null) {
					openVideo(file, cacheFile);
				}
				else {

					ResultHandler getLinkHandler = new ResultHandler() {
						@Override
						public void onSuccess(Object data) {
							String link;

							link = ( String )data;
							SLog.d("videolink", link);
							if (file.category == Constants.CATEGORY_VIDEO) {
								IntentUtils.playVideo(link);

							}

						}

						@Override
						public void onFailure(Object data) {
							InfoDialog.makeDialog(act, act.getString(R.string.error_cant_get_userinfo), act
									.getString(R.string.ok_label));

						}
					};

					// QuickTime content types use the video-links task and all others the plain
					// link task; contentType is read here, so it must not be null.
					if (file.category == Constants.CATEGORY_VIDEO && file.contentType.contains("quicktime")) {
						GetVideoLinksResponseHandlerTask getLinkTask = new GetVideoLinksResponseHandlerTask(
								getLinkHandler, DB_link.getAccessToken(), file.fileId);
						APIConnector.execute(getLinkTask);
					}
					else {

						GetLinkResponseHandlerTask getLinkTask = new GetLinkResponseHandlerTask(getLinkHandler, DB_link
								.getAccessToken(), file.fileId);
						APIConnector.execute(getLinkTask);

					}
				}
			}
		}
		catch (IllegalArgumentException ex) {

			ex.printStackTrace();
		}

	}

	/**
	 * Same checks as playVideo, but a favourite with no stored path falls through to the cache and
	 * the network instead of showing an error; the return after openAudio stops that fallthrough.
	 */
	public void playAudio(final PCFile file) {
		try {
			if (file.id == null)
				throw new IllegalArgumentException("No FileId");
			if (file.isFolder)
				throw new IllegalArgumentException("The parameter is a folder not file");
			if (file.category != Constants.CATEGORY_AUDIO)
				throw new IllegalArgumentException("The parameter is not a audio");
			if (file.isFavourite) {
				if (file.favPath == null)
					file.favPath = DB_link.getFavPath(file.id);

				if (file.favPath != null) {
					openAudio(file, new File(file.favPath));
					return;
				}

			}
			File cacheFile = getFileFromCache(file);

			if (cacheFile != null) {
				// openVideo builds the same view intent as openAudio, so the cached file opens
				// with its own content type.
				openVideo(file, cacheFile);
			}
			else {

				ResultHandler getLinkHandler = new ResultHandler() {
					@Override
					public void onSuccess(Object data) {
						String link;

						link = ( String )data;
						SLog.d("link", link);
						IntentUtils.playAudio(link, file.contentType);

					}

					@Override
					public void onFailure(Object data) {
						InfoDialog.makeDialog(act, act.getString(R.string.error_cant_get_userinfo), act
								.getString(R.string.ok_label));

					}
				};

				GetLinkResponseHandlerTask getLinkTask = new GetLinkResponseHandlerTask(getLinkHandler, DB_link
						.getAccessToken(), file.fileId);
				APIConnector.execute(getLinkTask);

			}
		}
		catch (IllegalArgumentException ex) {

			ex.printStackTrace();
		}

	}

	/**
	 * Fires an ACTION_VIEW intent for the local file with its content type; if no app can handle
	 * it, an error dialog is shown.
	 */
	public void openVideo(PCFile metadata, File file) {
		try {

			SLog.d("Opening", file.getAbsolutePath());

			Intent intent = new Intent();
			intent.setAction(android.content.Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file), metadata.contentType);
			act.startActivity(intent);

		}
		catch (ActivityNotFoundException ex) {

			ex.printStackTrace();
			InfoDialog.makeDialog(act, act.getString(R.string.error_cant_open_file), act.getString(R.string.ok_label));
		}
	}

	public void openAudio(PCFile metadata, File file) {
		try {

			SLog.d("Opening", file.getAbsolutePath());

			Intent intent = new Intent();
			intent.setAction(android.content.Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file), metadata.contentType);
			act.startActivity(intent);

		}
		catch (ActivityNotFoundException ex) {

			ex.printStackTrace();
			InfoDialog.makeDialog(act, act.getString(R.string.error_cant_open_file), act.getString(R.string.ok_label));
		}
	}

	/**
	 * Matches because instantiateItem returns the page view itself as the key.
	 */
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}

	/**
	 * The adapter saves no state, so restoring does nothing.
	 */
	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}

	/**
	 * Gives a "file:" path, a fetched link, or null when nothing is known for that position.
	 */
	public String getLinkForPosition(int position) {
		return fileLinksCache[position];
	}

	public long getFileIdForPosition(int position) {
		return fileIds[position].fileId;
	}

	/**
	 * If the player already plays this file's folder, only the song changes; otherwise the
	 * folder's audio files are loaded from the database and given to the player with the clicked
	 * song's index.
	 */
	public void startAudioPlayer(PCFile clickedFile) {
		PCloudMusicPlayer musicPlayer = PCloudMusicPlayer.getInstance();
		if (clickedFile.parentfolder_id == musicPlayer.getPlayedFolderId()) {

			musicPlayer.playSpecificSong(clickedFile);

		}
		else {
			try {
				PCFile parent = DB_link.getFolderById(clickedFile.parentfolder_id);
				// index counts only audio files; for [a.mp3, pic.jpg, b.mp3], clicking b.mp3 gives
				// index 1 in a list of two, and a file not found leaves index 0 so the first song
				// plays.
				int index = 0;
				int pos = 0;
				ArrayList<PCFile> files = new ArrayList<PCFile>();
				for (PCFile file : parent.files) {
					if (file.category == Constants.CATEGORY_AUDIO) {
						if (clickedFile.fileId == file.fileId) {
							index = pos;
						}
						files.add(file);
						pos++;
					}
				}
				if (files.size() == 0)
					Toast.makeText(act, R.string.error_cant_load_song, Toast.LENGTH_SHORT).show();
				else {
					if (index >= files.size())
						index = 0;
					musicPlayer.setSongList(files, index, parent.folderId);
					musicPlayer.doPlay();
				}

			}
			catch (PCloudMusicPlayer.PCloudMusicPlayerException ex) {
				// Player errors are logged and shown as a short toast; the page stays as it is.
				Logger.getLogger(SlidingPagerAdapter.class.getName()).log(Level.SEVERE, null, ex);
				Toast.makeText(act, R.string.error_cant_load_song, Toast.LENGTH_SHORT).show();

			}

		}

	}
}
