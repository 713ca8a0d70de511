package com.jallevo.universalimageloader.core.download;

import android.content.Context;

import com.jallevo.networking.client.EndpointOverride;

import java.io.IOException;
import java.io.InputStream;

/**
 * Fetches images for the loader with the given connect and read timeouts (milliseconds). An image
 * asked for by its cache key, which has no scheme, is fetched from the link carried as the
 * downloader's extra.
 */
public class BaseImageDownloader extends com.nostra13.universalimageloader.core.download.BaseImageDownloader {

	public BaseImageDownloader(Context context, int connectTimeout, int readTimeout) {
		super(context, connectTimeout, readTimeout);
	}

	@Override
	protected InputStream getStreamFromOtherSource(String imageUri, Object extra) throws IOException {
		if (extra instanceof String) {
			return getStream(EndpointOverride.link((String) extra), null);
		}
		return super.getStreamFromOtherSource(imageUri, extra);
	}
}
