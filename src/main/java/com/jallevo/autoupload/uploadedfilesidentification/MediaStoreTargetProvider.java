/*
 * Queries Android's MediaStore for image and video rows in the DCIM and Pictures folders modified
 * after a given date, and emits each row as a DefaultUploadTarget. Upload and delete lookups share
 * one query and differ only in how the folder patterns are built. getTargets creates one
 * cursor-backed stream per requested type and merges them with flatMap. Each row is mapped by
 * column position to an id, path, size, modification time in seconds and a per-item content URI.
 */
package com.jallevo.autoupload.uploadedfilesidentification;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;

import com.jallevo.autoupload.cache.DefaultUploadTarget;
import com.jallevo.autoupload.cache.FileTarget;
import com.jallevo.library.graph.qualifier.Global;
import com.jallevo.library.rx.CursorMapperOnSubscribe;

import java.io.File;
import java.util.Date;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Func0;
import rx.functions.Func1;

public class MediaStoreTargetProvider implements TargetProvider {
    /**
     * Threshold above which date_modified is taken as milliseconds rather than seconds.
     */
    private static final long END_OF_TIME = 9_999_999_999L;
    /**
     * The argument arrays fill these placeholders in order: modification time in seconds, then the
     * DCIM path pattern, then the Pictures path pattern.
     */
    private static final String MEDIA_STORE_SELECTION = "date_modified > ? AND _data NOT NULL AND (_data LIKE ? OR _data LIKE ?)";
    /**
     * Column order matters, because mapUploadTarget reads these columns by index 0 to 3.
     */
    private static final String[] MEDIA_STORE_PROJECTION = {
            MediaStore.MediaColumns._ID,
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.SIZE,
            MediaStore.MediaColumns.DATE_MODIFIED
    };
    private Context context;

    @Inject
    public MediaStoreTargetProvider(@Global Context context) {
        this.context = context;
    }

    @Override
    public Observable<FileTarget> getUploadTargets(@NonNull Set<FileTargetType> targetTypes, @NonNull Date date) {
        return getTargets(targetTypes, getUploadArguments(date));
    }

    @Override
    public Observable<FileTarget> getDeleteTargets(@NonNull Set<FileTargetType> targetTypes, @NonNull Date date) {
        return getTargets(targetTypes, getDeleteArguments(date));
    }

    private Observable<FileTarget> getTargets(@NonNull Set<FileTargetType> targetTypes, String[] arguments) {
        // defer reads the set only on subscription, and an empty set gives an empty stream.
        return Observable.defer(() -> Observable.from(targetTypes))
                         .flatMap(type -> createStream(type, arguments));
    }

    private String[] getUploadArguments(@NonNull Date date) {
        // Milliseconds are truncated to seconds to match date_modified; for example,
        // 1,500,000,000,999 ms becomes "1500000000".
        long secondsTime = TimeUnit.MILLISECONDS.toSeconds(date.getTime());

        // The % wildcards let LIKE match the folder on any volume under /storage.
        String DCIM_DIR = "/storage/%/" + Environment.DIRECTORY_DCIM + "/%";
        String PICTURES_DIR = "/storage/%/" + Environment.DIRECTORY_PICTURES + "/%";
        return new String[]{String.valueOf(secondsTime), DCIM_DIR, PICTURES_DIR};
    }

    private String[] getDeleteArguments(@NonNull Date date) {
        long secondsTime = TimeUnit.MILLISECONDS.toSeconds(date.getTime());

        // Unlike the upload patterns, these match only under the public directory of the primary
        // external storage.
        String DCIM_DIR = getDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/%";
        String PICTURES_DIR = getDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/%";
        return new String[]{String.valueOf(secondsTime), DCIM_DIR, PICTURES_DIR};
    }

    private File getDirectory(String dirName) {
        return Environment.getExternalStoragePublicDirectory(dirName);
    }

    @NonNull
    private Observable<FileTarget> createStream(FileTargetType targetType, String[] selectionArguments) {
        final Uri uri = getContentUri(targetType);

        // Both functions are handed to CursorMapperOnSubscribe; the query runs only when it calls
        // cursorProvider.
        Func0<Cursor> cursorProvider = () -> queryMedia(uri, selectionArguments);
        Func1<Cursor, FileTarget> itemCreator = cursor -> mapUploadTarget(cursor, uri);

        return Observable.create(new CursorMapperOnSubscribe(cursorProvider, itemCreator));
    }

    @NonNull
    private static DefaultUploadTarget mapUploadTarget(Cursor cursor, Uri uri) {
        long id = cursor.getLong(0);
        long dateModified = cursor.getLong(3);
        // For example, 1,500,000,000,000 exceeds the threshold and becomes 1,500,000,000 seconds;
        // smaller values are kept as they are.
        if (dateModified > END_OF_TIME) {
            dateModified /= 1000; // convert milliseconds to seconds
        }
        // The item URI is the collection URI with the row id appended as a path segment.
        return new DefaultUploadTarget(
                id,
                cursor.getString(1),
                cursor.getLong(2),
                dateModified,
                uri.buildUpon().appendPath(String.valueOf(id)).build());
    }

    private Uri getContentUri(@NonNull FileTargetType targetType) {
        Uri uri;
        switch (targetType) {
            case IMAGE:
                uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                break;
            case VIDEO:
                uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                break;
            default:
                throw new UnsupportedOperationException("Type " + targetType + "is not supported.");
        }
        return uri;
    }

    private Cursor queryMedia(Uri uri, String[] selectionArguments) {
        return context.getContentResolver()
                      .query(uri, MEDIA_STORE_PROJECTION, MEDIA_STORE_SELECTION,
                              selectionArguments, null);
    }
}
