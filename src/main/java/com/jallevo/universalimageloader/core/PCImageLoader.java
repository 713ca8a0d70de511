package com.jallevo.universalimageloader.core;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.jallevo.library.model.PCFile;
import com.jallevo.universalimageloader.core.assist.FailReason;
import com.jallevo.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The app's image loader, one instance: thumbnails and previews of files, loaded in the
 * background by the served loader. An image of a file is cached under "<hash>_<size>", the name
 * that RetrivalUtils reads, and fetched from its link.
 */
public class PCImageLoader {

	private static volatile PCImageLoader instance;

	private final ImageLoader loader = new ImageLoader() {
	};
	private com.nostra13.universalimageloader.core.DisplayImageOptions defaultOptions;

	protected PCImageLoader() {
	}

	public static PCImageLoader getInstance() {
		if (instance == null) {
			synchronized (PCImageLoader.class) {
				if (instance == null) {
					instance = new PCImageLoader();
				}
			}
		}
		return instance;
	}

	/**
	 * Only the first call takes effect, as with the served loader.
	 */
	public synchronized void init(ImageLoaderConfiguration configuration) {
		if (!loader.isInited()) {
			defaultOptions = configuration.getDefaultDisplayImageOptions();
			loader.init(configuration.getConfiguration());
		}
	}

	public boolean isInited() {
		return loader.isInited();
	}

	/**
	 * A load still running for the view no longer reaches it.
	 */
	public void cancelDisplayTask(ImageView imageView) {
		loader.cancelDisplayTask(imageView);
	}

	/**
	 * Shows the image of file at the given size (e.g. "96x96") in the view: from the memory
	 * cache, the disc cache, or the link. The listener hears the cache key as the image URI.
	 */
	public void displayImage(String link, ImageView imageView, ImageLoadingListener listener, PCFile file, String size) {
		String key = file.hash + "_" + size;
		com.nostra13.universalimageloader.core.DisplayImageOptions options =
				new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
						.cloneFrom(defaultOptions).extraForDownloader(link).build();
		loader.displayImage(key, imageView, options, new ListenerAdapter(listener));
	}

	/**
	 * Hands the served loader's callbacks on to a listener of this package.
	 */
	private static class ListenerAdapter implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {

		private final ImageLoadingListener listener;

		ListenerAdapter(ImageLoadingListener listener) {
			this.listener = listener;
		}

		@Override
		public void onLoadingStarted(String imageUri, View view) {
			listener.onLoadingStarted(imageUri, view);
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
			listener.onLoadingFailed(imageUri, view, new FailReason(failReason.getType(), failReason.getCause()));
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			listener.onLoadingComplete(imageUri, view, loadedImage);
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
			listener.onLoadingCancelled(imageUri, view);
		}
	}
}
