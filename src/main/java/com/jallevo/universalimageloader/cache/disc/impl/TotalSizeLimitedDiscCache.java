package com.jallevo.universalimageloader.cache.disc.impl;

import android.graphics.Bitmap;

import com.jallevo.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.jallevo.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.disc.impl.BaseDiskCache;
import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Disc cache in one folder whose files together stay under sizeLimit bytes: after each save the
 * least recently used files are deleted until the total fits. A file is named by the file name
 * generator alone, so other code can find it by that name.
 */
public class TotalSizeLimitedDiscCache extends BaseDiskCache {

	private final long sizeLimit;
	private FileNameGenerator nameGenerator = new HashCodeFileNameGenerator();

	public TotalSizeLimitedDiscCache(File cacheDir, int sizeLimit) {
		super(cacheDir);
		this.sizeLimit = sizeLimit;
	}

	public void setFileNameGenerator(FileNameGenerator nameGenerator) {
		this.nameGenerator = nameGenerator;
	}

	@Override
	protected File getFile(String imageUri) {
		return new File(cacheDir, nameGenerator.generate(imageUri));
	}

	/**
	 * A file that is read counts as used now.
	 */
	@Override
	public File get(String imageUri) {
		File file = super.get(imageUri);
		if (file.exists()) {
			file.setLastModified(System.currentTimeMillis());
		}
		return file;
	}

	@Override
	public boolean save(String imageUri, InputStream imageStream, IoUtils.CopyListener listener) throws IOException {
		boolean saved = super.save(imageUri, imageStream, listener);
		trimToSize();
		return saved;
	}

	@Override
	public boolean save(String imageUri, Bitmap bitmap) throws IOException {
		boolean saved = super.save(imageUri, bitmap);
		trimToSize();
		return saved;
	}

	private synchronized void trimToSize() {
		File[] files = cacheDir.listFiles();
		if (files == null) {
			return;
		}
		long total = 0;
		for (File file : files) {
			total += file.length();
		}
		if (total <= sizeLimit) {
			return;
		}
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File first, File second) {
				return Long.compare(first.lastModified(), second.lastModified());
			}
		});
		for (File file : files) {
			if (total <= sizeLimit) {
				break;
			}
			long length = file.length();
			if (file.delete()) {
				total -= length;
			}
		}
	}
}
