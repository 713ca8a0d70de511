package com.jallevo.universalimageloader.core;

import android.content.Context;

import com.jallevo.universalimageloader.cache.disc.impl.TotalSizeLimitedDiscCache;
import com.jallevo.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

/**
 * Settings of {@link PCImageLoader}: threads, caches, downloader and the default display options,
 * held as the served loader's configuration.
 */
public final class ImageLoaderConfiguration {

	private final com.nostra13.universalimageloader.core.ImageLoaderConfiguration configuration;
	private final com.nostra13.universalimageloader.core.DisplayImageOptions defaultDisplayImageOptions;

	private ImageLoaderConfiguration(com.nostra13.universalimageloader.core.ImageLoaderConfiguration configuration,
			com.nostra13.universalimageloader.core.DisplayImageOptions defaultDisplayImageOptions) {
		this.configuration = configuration;
		this.defaultDisplayImageOptions = defaultDisplayImageOptions;
	}

	com.nostra13.universalimageloader.core.ImageLoaderConfiguration getConfiguration() {
		return configuration;
	}

	com.nostra13.universalimageloader.core.DisplayImageOptions getDefaultDisplayImageOptions() {
		return defaultDisplayImageOptions;
	}

	public static class Builder {

		private final com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder builder;
		private FileNameGenerator discCacheFileNameGenerator;
		private TotalSizeLimitedDiscCache discCache;
		private com.nostra13.universalimageloader.core.DisplayImageOptions defaultDisplayImageOptions =
				com.nostra13.universalimageloader.core.DisplayImageOptions.createSimple();

		public Builder(Context context) {
			builder = new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(context);
		}

		public Builder threadPoolSize(int threadPoolSize) {
			builder.threadPoolSize(threadPoolSize);
			return this;
		}

		public Builder threadPriority(int threadPriority) {
			builder.threadPriority(threadPriority);
			return this;
		}

		public Builder memoryCache(MemoryCache memoryCache) {
			builder.memoryCache(memoryCache);
			return this;
		}

		public Builder discCacheFileNameGenerator(FileNameGenerator fileNameGenerator) {
			discCacheFileNameGenerator = fileNameGenerator;
			return this;
		}

		public Builder discCache(TotalSizeLimitedDiscCache discCache) {
			this.discCache = discCache;
			return this;
		}

		public Builder denyCacheImageMultipleSizesInMemory() {
			builder.denyCacheImageMultipleSizesInMemory();
			return this;
		}

		public Builder imageDownloader(ImageDownloader imageDownloader) {
			builder.imageDownloader(imageDownloader);
			return this;
		}

		public Builder defaultDisplayImageOptions(DisplayImageOptions options) {
			defaultDisplayImageOptions = options.getOptions();
			return this;
		}

		/**
		 * The file name generator names the files of the given disc cache; without a disc cache
		 * it names the files of the served loader's default one.
		 */
		public ImageLoaderConfiguration build() {
			if (discCache != null) {
				if (discCacheFileNameGenerator != null) {
					discCache.setFileNameGenerator(discCacheFileNameGenerator);
				}
				builder.diskCache(discCache);
			} else if (discCacheFileNameGenerator != null) {
				builder.diskCacheFileNameGenerator(discCacheFileNameGenerator);
			}
			builder.defaultDisplayImageOptions(defaultDisplayImageOptions);
			return new ImageLoaderConfiguration(builder.build(), defaultDisplayImageOptions);
		}
	}
}
