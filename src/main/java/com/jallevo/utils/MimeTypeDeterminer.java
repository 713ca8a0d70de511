package com.jallevo.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.jallevo.library.utils.SLog;

import java.io.File;
import java.util.Locale;

public class MimeTypeDeterminer {
    private static final String MIME_TYPE_ANY = "*/*";

    private static String getMimeTypeForFile(File file) {
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(getFileNameExtension(file.getName()));
    }

    private static String getMimeTypeFromContentResolver(Context ctx, File file) {
        Uri uri = Uri.fromFile(file);
        ContentResolver contentResolver = ctx.getContentResolver();
        return contentResolver.getType(uri);
    }

    /**
     * A non-null supplied type wins even when the extension would give another type.
     */
    public static String getMimeType(Context ctx, File downloadedFile, String hfFileSupposedMime) {
        String type = null;
        if (hfFileSupposedMime != null) {
            type = hfFileSupposedMime;
            SLog.i("mime", hfFileSupposedMime);
        } else {
            type = getMimeTypeForFile(downloadedFile);
            if (type != null) {
                SLog.i("mime", type);
            } else {
                type = getMimeTypeFromContentResolver(ctx, downloadedFile);
                if (type != null) {
                    SLog.i("mime", type);
                } else {
                    type = MIME_TYPE_ANY;
                }
            }
        }
        return type;
    }

    public static String getMimeType(String fileName) {
        String extension = getFileNameExtension(fileName);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (type == null) {
            type = MIME_TYPE_ANY;
        }
        return type;
    }

    /**
     * Lower-cases the text after the last dot, so "Song.MP3" gives "mp3" and "a.tar.gz" gives
     * "gz"; a name with no dot, or a null or empty name, gives "".
     */
    public static String getFileNameExtension(String fileName) {
        String extension = "";
        if (!TextUtils.isEmpty(fileName)) {
            int dotIndex = fileName.lastIndexOf(".");
            if (dotIndex >= 0) {
                extension = fileName.substring(dotIndex + 1).toLowerCase(Locale.US);
            }
        }
        return extension;
    }
}
