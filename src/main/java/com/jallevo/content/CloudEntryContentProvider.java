/*
 * Serves remote files to other apps through content URIs whose last path segment encodes a file
 * id, a hash and an encryption flag, decoded by PCloudContentContract.decodeFileInfo. query,
 * getType and getStreamTypes read file metadata from the "HFStruct" table of the app database.
 * openFile streams the file's bytes through a pipe that a background thread fills. onCreate must
 * run before the others, because it builds the matcher and sets the contract's default authority.
 * insert, delete and update change nothing and return null or 0.
 */
package com.jallevo.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jallevo.content.PCloudContentContract.FileInfo;
import com.jallevo.file.FileOperationsManager;
import com.jallevo.library.graph.BaseApplicationComponent;
import com.jallevo.library.graph.components.ComponentProvider;
import com.jallevo.library.utils.IOUtils;
import com.jallevo.library.utils.SLog;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

public class CloudEntryContentProvider extends ContentProvider {

    private static final String TAG = CloudEntryContentProvider.class.getSimpleName();

    /**
     * Built in onCreate; it recognizes only URIs of the form authority/files/segment.
     */
    private PCloudUriMatcher uriMatcher;

    @Override
    public boolean onCreate() {
        // For a package named "a.b" the authority is "a.b.files". Passing the same value to the
        // contract lets buildExternalFileUri produce URIs this matcher accepts.
        final String authority =  getContext().getPackageName() + ".files";
        uriMatcher = new PCloudUriMatcher(authority);
        PCloudContentContract.setDefaultAuthority(authority);
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {

        MatrixCursor cursor = null;

        // Any other URI returns a null cursor.
        if(uriMatcher.match(uri) == PCloudUriMatcher.FILE_BY_ID) {
            FileInfo fileInfo = PCloudContentContract.decodeFileInfo(uri);

            SQLiteDatabase database = getReadableDatabase();

            // Falls back to the encoded segment as the name when no row matches, and size stays
            // null.
            String displayName = uri.getLastPathSegment();
            Long size = null;

            // The encrypted flag is compared as the string "1" or "0", and the limit "1" keeps
            // only the first matching row.
            Cursor dbCursor = database.query("HFStruct",
                    new String[]{"name", "size"},
                    "file_id=? AND hash=? AND encrypted =?",
                    new String[]{String.valueOf(fileInfo.fileId()), String.valueOf(fileInfo.fileHash()), fileInfo.encrypted() ? "1" : "0"},
                    null, null, null, "1");

            try {
                if (dbCursor != null && dbCursor.moveToNext()) {
                    displayName = dbCursor.getString(0);
                    size = dbCursor.getLong(1);
                }
            } finally {
                IOUtils.closeQuietly(dbCursor);
            }

            // The projection, selection and sort order are not applied. The cursor always has
            // these two OpenableColumns and exactly one row.
            cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE}, 0);
            cursor.addRow(new Object[]{displayName, size});
        }

        return cursor;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {

        if (uriMatcher.match(uri) == PCloudUriMatcher.FILE_BY_ID) {
            FileInfo fileInfo = PCloudContentContract.decodeFileInfo(uri);

            SQLiteDatabase database = getReadableDatabase();
            // Matches on id and hash only. Returns the stored content_type, or null when no row is
            // found.
            Cursor dbCursor = database.query("HFStruct",
                    new String[]{"content_type"},
                    "file_id=? AND hash=?",
                    new String[]{String.valueOf(fileInfo.fileId()), String.valueOf(fileInfo.fileHash())},
                    null, null, null, "1");
            try {
                if (dbCursor.moveToNext()) {
                    return dbCursor.getString(0);
                }
            } finally {
                IOUtils.closeQuietly(dbCursor);
            }
        }

        return null;
    }

    @Nullable
    @Override
    public String[] getStreamTypes(@NonNull Uri uri, @NonNull String mimeTypeFilter) {
        FileInfo fileInfo = PCloudContentContract.decodeFileInfo(uri);

        SQLiteDatabase database = getReadableDatabase();
        Cursor dbCursor = database.query("HFStruct",
                new String[]{"thumb", "content_type"},
                "file_id=? AND hash=?",
                new String[]{String.valueOf(fileInfo.fileId()), String.valueOf(fileInfo.fileHash())},
                null, null, null, "1");

        String contentType;
        boolean hasThumb;

        try {
            if (dbCursor.moveToNext()) {
                contentType = dbCursor.getString(1);
                // Only a stored value of exactly 1 counts as having a thumbnail.
                hasThumb = dbCursor.getLong(0) == 1 ? true : false;
            } else {
                return null;
            }
        } finally {
            IOUtils.closeQuietly(dbCursor);
        }

        final String typeFilterStart = mimeTypeFilter.substring(0, mimeTypeFilter.indexOf('/'));
        final String fileTypeStart = contentType.substring(0, contentType.indexOf('/'));
        final List<String> supportedContentTypes = new ArrayList<>(3);

        if (typeFilterStart.equals("*") || typeFilterStart.equals(fileTypeStart)) {
            supportedContentTypes.add(contentType);
        }
        if (typeFilterStart.equals("image") && hasThumb) {
            supportedContentTypes.add("image/jpeg");
            supportedContentTypes.add("image/png");
        }

        // Returns null rather than an empty array when nothing fits the filter.
        return supportedContentTypes.isEmpty()? null : supportedContentTypes.toArray(new String[supportedContentTypes.size()]);
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Nullable
    @Override
    public ParcelFileDescriptor openFile(@NonNull Uri uri, @NonNull String mode) throws FileNotFoundException {
        // Only the read mode "r" is served, and any other mode returns null.
        if(mode.equals("r")) {
            if(uriMatcher.match(uri) == PCloudUriMatcher.FILE_BY_ID) {

                final FileInfo fileInfo = PCloudContentContract.decodeFileInfo(uri);
                ParcelFileDescriptor[] descriptors = null;

                try {
                    // A reliable pipe lets the writer report failure with closeWithError, which
                    // the reader sees. Element 0 is the read end and element 1 is the write end.
                    descriptors = ParcelFileDescriptor.createReliablePipe();
                    final ParcelFileDescriptor readSidePipe = descriptors[0];
                    final ParcelFileDescriptor writeSidePipe = descriptors[1];

                    // The copy runs on the shared AsyncTask pool, so the read end can be returned
                    // at once while bytes are still arriving.
                    AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
                        BufferedSource source = null;
                        try{
                            source = Okio.buffer(Okio.<InputStream>source(createDownloadStream(fileInfo.fileId(), fileInfo.fileHash(), fileInfo.encrypted())));
                            BufferedSink sink = Okio.buffer(Okio.sink(new ParcelFileDescriptor.AutoCloseOutputStream(writeSidePipe)));
                            // Copies until the download stream is exhausted. The returned count is
                            // used only for the log line.
                            long bytesCount = source.readAll(sink);
                            // Flushing before the finally block closes the pipe makes sure the
                            // buffered bytes reach the reader.
                            sink.flush();
                            SLog.d(TAG, "Sent %d bytes from fileid=%d to caller.", bytesCount, fileInfo.fileId());
                        } catch (Exception e) {
                            e.printStackTrace();
                            try {
                                // Passes the exception text to the reading side. A failure to
                                // report it is ignored, because the write end is closed in the
                                // finally block anyway.
                                writeSidePipe.closeWithError(e.toString());
                            } catch (IOException ignored) {
                            }
                        } finally {
                            // Closing the write end lets the reader see end of stream; when the
                            // download fails part way, the reader is told of the error.
                            IOUtils.closeQuietly(source);
                            IOUtils.closeQuietly(writeSidePipe);
                        }
                    });

                    // The caller owns the returned read end and must close it.
                    return readSidePipe;
                } catch (Exception e) {
                    // If setup fails, both pipe ends are closed and the method falls through to
                    // return null.
                    if(descriptors != null) {
                        for (ParcelFileDescriptor descriptor : descriptors) {
                            IOUtils.closeQuietly(descriptor);
                        }
                    }
                }
            }
        }

        return null;
    }

    private InputStream createDownloadStream(long fileId, long hash, boolean encrypted) throws IOException {
        return getFileOperationsManager().openByteStream(fileId, hash, 0, encrypted);
    }

    private FileOperationsManager getFileOperationsManager() {
        return getApplicationComponent().getFileOperationsManager();
    }

    private SQLiteDatabase getReadableDatabase() {
        return getApplicationComponent().getDatabase().getReadableDatabase();
    }

    private BaseApplicationComponent getApplicationComponent() {
        // The provider's Context must implement ComponentProvider, or this cast throws
        // ClassCastException. The database and the file operations manager both come from the
        // component it provides.
        return ((ComponentProvider) getContext()).provide(BaseApplicationComponent.class);
    }
}
