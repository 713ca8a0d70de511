/*
 * Fills two in-memory SQLite tables, one for images and one for video, behind a content provider
 * registered under the media authority. It then asks MediaStoreTargetProvider for the upload
 * targets changed after a cutoff, for images alone and for every type. The assertions check which
 * ids pass the folder and date filters, and check the size, path, date and content Uri carried by
 * the targets that come back.
 */
package com.jallevo.autoupload.uploadedfilesidentification;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import com.jallevo.autoupload.cache.FileTarget;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static org.junit.Assert.assertEquals;

/**
 * The automatic upload's media scan: photos and videos of the camera and pictures folders,
 * changed after the given date, read from the device's media store.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediaStoreTargetProviderTest {

    /**
     * The cutoff is in seconds, like the date_modified column; the test multiplies it by 1000 only
     * where a Date, which takes milliseconds, is built.
     */
    private static final long SINCE_SECONDS = 1_500_000_000L;

    @Before
    public void setUp() {
        // This must run before any add: onCreate clears the static map and creates both tables,
        // and add looks its table up in that map. Because the map is static, each test's setUp
        // starts from freshly made tables.
        Robolectric.buildContentProvider(MediaTables.class).create(MediaStore.AUTHORITY);
        MediaTables.add("images", 1, "/storage/emulated/0/DCIM/Camera/new.jpg", 10, SINCE_SECONDS + 60);
        MediaTables.add("images", 2, "/storage/emulated/0/Pictures/Screenshots/shot.png", 20, SINCE_SECONDS + 120);
        // Milliseconds where seconds belong: read as seconds.
        MediaTables.add("images", 3, "/storage/1234-5678/DCIM/card.jpg", 30, (SINCE_SECONDS + 180) * 1000);
        // Sixty seconds before the cutoff, so the expected image ids leave out 4.
        MediaTables.add("images", 4, "/storage/emulated/0/DCIM/Camera/old.jpg", 40, SINCE_SECONDS - 60);
        // Newer than the cutoff but in Download, not a camera or pictures folder, so the expected
        // ids leave out 5.
        MediaTables.add("images", 5, "/storage/emulated/0/Download/saved.jpg", 50, SINCE_SECONDS + 60);
        MediaTables.add("video", 6, "/storage/emulated/0/DCIM/Camera/clip.mp4", 60, SINCE_SECONDS + 60);
        // A video outside the camera folder: the all-types result expects 6 but not 7.
        MediaTables.add("video", 7, "/storage/emulated/0/Movies/film.mp4", 70, SINCE_SECONDS + 60);
    }

    @Test
    public void uploadTargets_newMediaOfCameraAndPictureFolders_byType() {
        MediaStoreTargetProvider provider = new MediaStoreTargetProvider(RuntimeEnvironment.getApplication());
        Date since = new Date(SINCE_SECONDS * 1000);

        // toList().toBlocking().single() waits for the Observable to complete and returns
        // everything it emitted as one list.
        Map<Long, FileTarget> photos = byId(provider.getUploadTargets(EnumSet.of(FileTargetType.IMAGE), since)
                .toList().toBlocking().single());
        Map<Long, FileTarget> all = byId(provider.getUploadTargets(EnumSet.allOf(FileTargetType.class), since)
                .toList().toBlocking().single());

        // byId keys a TreeMap, so the ids print in ascending order and the string comparison does
        // not depend on the order the provider emits.
        assertEquals("[1, 2, 3]", photos.keySet().toString());
        assertEquals("[1, 2, 3, 6]", all.keySet().toString());
        // The row was stored as (SINCE_SECONDS + 180) * 1000, and the target is expected to report
        // SINCE_SECONDS + 180.
        assertEquals(SINCE_SECONDS + 180, photos.get(3L).dateModified());
        assertEquals(30, photos.get(3L).fileSize());
        assertEquals("/storage/emulated/0/Pictures/Screenshots/shot.png", photos.get(2L).filePath());
        // A video target's Uri is expected to be the external video content Uri with the row id
        // appended.
        assertEquals(Uri.parse("content://media/external/video/media/6"), all.get(6L).uri());
    }

    /**
     * If two targets shared an id, the later one would replace the earlier in the map.
     */
    private static Map<Long, FileTarget> byId(List<FileTarget> targets) {
        Map<Long, FileTarget> map = new TreeMap<>();
        for (FileTarget target : targets) {
            map.put(target.id(), target);
        }
        return map;
    }

    /**
     * The device's media store as the test's host lacks one: an images and a video table that
     * answer the queries (selection and arguments) with SQLite.
     */
    public static class MediaTables extends ContentProvider {
        /**
         * Static so that add, which is static, can reach the tables the provider instance created;
         * the keys are the type segments images and video.
         */
        private static final Map<String, SQLiteDatabase> tables = new HashMap<>();

        static void add(String type, long id, String path, long size, long modified) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns._ID, id);
            values.put(MediaStore.MediaColumns.DATA, path);
            values.put(MediaStore.MediaColumns.SIZE, size);
            values.put(MediaStore.MediaColumns.DATE_MODIFIED, modified);
            // type must be a key that onCreate created; any other value finds no database.
            tables.get(type).insert("media", null, values);
        }

        @Override
        public boolean onCreate() {
            tables.clear();
            for (String type : new String[]{"images", "video"}) {
                // SQLiteDatabase.create(null) opens a database held only in memory, so the rows
                // vanish with it.
                SQLiteDatabase db = SQLiteDatabase.create(null);
                // The column names are those of MediaStore.MediaColumns, so the projection and
                // selection the provider sends resolve against this table.
                db.execSQL("CREATE TABLE media (_id INTEGER PRIMARY KEY, _data TEXT, _size INTEGER, date_modified INTEGER)");
                tables.put(type, db);
            }
            return true;
        }

        /**
         * groupBy and having are passed as null; only projection, selection, arguments and sort
         * order come from the caller.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // content://media/external/<type>/media
            return tables.get(uri.getPathSegments().get(1)).query("media", projection, selection, selectionArgs,
                    null, null, sortOrder);
        }

        @Override
        public String getType(Uri uri) {
            // Nothing in these tests asks for a MIME type.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Only reads are served; AutoUploadJobTest's DeviceMedia subclass overrides delete and
            // openFile for its own needs.
            throw new UnsupportedOperationException();
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            throw new UnsupportedOperationException();
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            throw new UnsupportedOperationException();
        }
    }
}
