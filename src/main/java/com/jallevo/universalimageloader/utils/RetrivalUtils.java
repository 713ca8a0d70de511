/*
 * Reads cached images from the Constants.ImagesPath directory, where each file name begins with a
 * hash and an underscore. getImageBitmap opens the exact name hash_uri. getSomeSizeImageBitmap
 * takes the first file with the hash prefix and falls back to a favourite's own path. Stream
 * decodes use RGB_565, while getBitmapFromFile decodes the bounds first and then samples down by
 * the factor from calculateInSampleSize. A caught error is logged and yields null.
 */
package com.jallevo.universalimageloader.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jallevo.library.constants.Constants;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.utils.SLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class RetrivalUtils {
    
    private static final String TAG = RetrivalUtils.class.getSimpleName();

    /**
     * Returns null when no file named hash_uri exists or when the stream cannot be decoded.
     */
    public static Bitmap getImageBitmap(String hash, String uri) {
        Bitmap bitmap = null;
        FileInputStream is = null;
        try {
            File f = getImageFileInDiscCache(hash, uri);
            if (f != null) {
                is = new FileInputStream(f);
                final BitmapFactory.Options options = new BitmapFactory.Options();
                // RGB_565 uses two bytes per pixel and drops alpha, so transparent areas decode as
                // opaque.
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                bitmap = BitmapFactory.decodeStream(is, null, options);
            }
        } catch (FileNotFoundException ex) {
            Logger.getLogger(RetrivalUtils.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            // Closing in finally releases the stream on success and on failure; a close error is
            // only logged.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ex) {
                    Logger.getLogger(RetrivalUtils.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
        return bitmap;
    }

    public static File getImageFileInDiscCache(String hash, String uri) {
        // For example, hash "42" and uri "thumb" give "42_thumb" under the images directory.
        String fileName = hash + "_" + uri;
        File f = new File(Constants.ImagesPath, fileName);
        return f.exists() ? f : null;
    }

    public static Bitmap getSomeSizeImageBitmap(PCFile pcFile) {
        Bitmap bitmap = null;
        FileInputStream is = null;
        String hash = pcFile.hash + "";
        try {
            File f = getImageFileInSomeSize(hash);
            // When no cached file has this hash, only a favourite with a stored path is tried; any
            // other file yields null.
            if (f == null) {
                if (pcFile.isFavourite && pcFile.favPath != null) {
                    f = new File(pcFile.favPath);
                    // The path must name an existing regular file, or null is returned.
                    if (f == null || !f.exists() || !f.isFile()) {
                        return bitmap;
                    }

                } else {
                    return bitmap;
                }
            }
            is = new FileInputStream(f);
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            bitmap = BitmapFactory.decodeStream(is, null, options);
        } catch (FileNotFoundException ex) {
            Logger.getLogger(RetrivalUtils.class.getName()).log(Level.SEVERE, null, ex);
        } catch (OutOfMemoryError ex) {
            Logger.getLogger(RetrivalUtils.class.getName()).log(Level.SEVERE, null, ex);
            ex.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ex) {
                    Logger.getLogger(TAG).log(Level.SEVERE, null, ex);
                }
            }
        }
        return bitmap;
    }

    public static File getImageFileInSomeSize(String hash) {
        SLog.d("hash", hash);
        File cachedir = new File(Constants.ImagesPath);
        // listFiles returns null for a missing or unreadable directory, which is treated as no
        // match.
        File[] files = cachedir.listFiles();
        if (files != null) {
            for (File f : files) {
                // The underscore stops hash "12" from matching a file of hash "123". The first
                // match wins, and listFiles has no set order, so with several sizes any one of
                // them may come back.
                if (f.getName().startsWith(hash + "_")) {
                    SLog.d("name", f.getName());
                    return f;
                }
            }
        }

        return null;
    }

    public static Bitmap getBitmapFromFile(String pathName, int reqWidth, int reqHeight) {
        Bitmap bitmap = null;
        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // The bounds-only pass fills outWidth and outHeight without allocating pixels, so the
            // sample size is known before the real decode.
            options.inJustDecodeBounds = true;

            BitmapFactory.decodeFile(pathName, options);
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(pathName, options);
        } catch (OutOfMemoryError ex) {
            Logger.getLogger(RetrivalUtils.class.getName()).log(Level.SEVERE, null, ex);
            ex.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Expects bounds from an inJustDecodeBounds decode. An image no larger than the request on
     * either side gets 1, meaning full size.
     */
    protected static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        SLog.d("inSampleSize", "original height: " + height + ", original width: " + width);
        SLog.d("inSampleSize", "required height: " + reqHeight + ", required width: " + reqWidth);
        // For example, 4000x3000 with a 500x500 request gives halves of 2000 and 1500. Sizes 1 and
        // 2 keep both above 500, but at 4 the height half is 375. So 4 is returned, and the decode
        // is 1000x750.
        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Double the power-of-2 sample size while both halved dimensions
            // still exceed the requested size.
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        SLog.d("inSampleSize", "" + inSampleSize);
        return inSampleSize;
    }

}
