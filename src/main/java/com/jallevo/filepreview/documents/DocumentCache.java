/*
 * Maps a file to its local PDF path and checks whether that copy is already present. Favourite
 * PDFs are stored under the favourites folder by their own name. Everything else is stored in the
 * file's temp folder as the hash plus ".pdf", so a new hash yields a new name. When the expected
 * copy is absent, other entries in that temp folder are deleted as leftovers.
 */
package com.jallevo.filepreview.documents;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jallevo.library.model.PCFile;
import com.jallevo.library.utils.FileUtils;
import com.jallevo.utils.MimeTypeDeterminer;

import java.io.File;

public class DocumentCache {
    private String PDF_EXTENSION = "pdf";

    public String getFilePath(PCFile file) {
        String filePath;
        // Only a favourite whose name has the pdf extension uses the favourites path. A non-PDF
        // favourite still uses the hash path.
        if (isPDF(file) && file.isFavourite) {
            filePath = FileUtils.getFileFavPath(file) + "/" + file.name;
        } else {
            filePath = getHashFilePath(file);
        }
        return filePath;
    }

    @NonNull
    public String getHashFilePath(PCFile file) {
        return createTempFileDirIfNotExist(file) + "/" + getFileNameForHash(file);
    }

    public String getFileNameForHash(PCFile file) {
        // Always uses the pdf extension whatever the source type, e.g. hash "ab12" gives
        // "ab12.pdf".
        return file.hash + "." + PDF_EXTENSION;
    }

    private String createTempFileDirIfNotExist(PCFile file) {
        File f = new File(FileUtils.getFileTempPath(file));
        // Creates the whole directory chain on demand. A failed mkdirs is not detected here.
        if (!f.exists()) {
            f.mkdirs();
        }
        return f.getAbsolutePath();
    }

    @Nullable
    public Uri getFileIfExistOnDevice(PCFile file) {
        Uri uri = null;
        String filePath = getFilePath(file);
        File f = new File(filePath);
        if (f.exists()) {
            uri = Uri.fromFile(f);
        } else {
            // A missing copy triggers removal of stale names before a fresh download writes the
            // current one.
            clearCacheForOldHash(file);
        }
        return uri;
    }

    private void clearCacheForOldHash(PCFile file) {
        File dir = new File(FileUtils.getFileTempPath(file));
        if (dir.isDirectory()) {
            String[] children = dir.list();
            String currentName = getFileNameForHash(file);
            for (int i = 0; i < children.length; i++) {
                // Keeps only the current hash name, e.g. "old.pdf" beside "ab12.pdf" is deleted.
                // File.delete does not remove non-empty subdirectories.
                if (!currentName.equals(children[i])) {
                    new File(dir, children[i]).delete();
                }
            }
        }
    }

    public boolean isPDF(PCFile file) {
        return MimeTypeDeterminer.getFileNameExtension(file.name).equals(PDF_EXTENSION);
    }
}
