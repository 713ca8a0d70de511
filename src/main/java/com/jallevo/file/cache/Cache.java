/*
 * Declares a closeable store of byte entries addressed by comparable keys, with lookup by one key,
 * listing entries between two keys, deletion and clearing; each entry exposes its size and
 * contents as streams.
 */
package com.jallevo.file.cache;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.Closeable;
import java.io.InputStream;
import java.util.List;

import okio.Source;

public interface Cache extends Closeable{

	@Nullable
	Entry get(@NonNull Key key);

	@NonNull
	List<Entry> getBetween(Key key1, Key key2);

	void delete(@NonNull Key key);

	void clear();

	void close();

	interface Entry{

		Key key();

		InputStream byteStream();

		long size();

		Source source();
	}
}
