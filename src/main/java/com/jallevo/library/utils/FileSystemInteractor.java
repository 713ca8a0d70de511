/*
 * Finds and deletes the local copies of a cloud file: its favourite copy, its temp copy and its
 * internal copy. Instance methods wrap java.io calls and static FileUtils helpers. Each
 * single-file delete returns whether File.delete succeeded, and false when nothing fitting was
 * found.
 */
package com.jallevo.library.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.jallevo.library.constants.Constants;
import com.jallevo.library.model.PCFile;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

public class FileSystemInteractor {

    /**
     * FileOutputStream creates the file or truncates an existing one, and throws
     * FileNotFoundException when the path cannot be opened, for example when its parent directory
     * does not exist.
     */
    public OutputStream outputStreamToPath(String path) throws FileNotFoundException {
        return new FileOutputStream(path);
    }

    public boolean deleteFavouriteFile(@NonNull PCFile file) {
        boolean deleted = false;
        // Folders, an empty favPath, a missing path or a directory at that path all return false
        // without touching the disk.
        if (!file.isFolder && !TextUtils.isEmpty(file.favPath)) {
            File favFileOnSystem = new File(file.favPath);
            if (favFileOnSystem.exists() && !favFileOnSystem.isDirectory()) {
                deleted = favFileOnSystem.delete();
            }
        }
        return deleted;
    }

    public boolean deleteTempFile(@NonNull PCFile file) {
        boolean deleted = false;

        if (!file.isFolder && !TextUtils.isEmpty(file.id) && !TextUtils.isEmpty(file.name)) {
            // The temp copy lives at TempPath/<id>/<name>; only that file is removed and its id
            // folder is left in place.
            File fileTempDirectory = new File(Constants.TempPath, file.id);
            File tempFile = new File(fileTempDirectory, file.name);
            if (tempFile.exists() && !tempFile.isDirectory()) {
                deleted = tempFile.delete();
            }
        }
        return deleted;
    }

    /**
     * Removes the favourite, temp and internal folders for the id whether or not the file is a
     * favourite.
     */
    public void deleteAllLocalCopies(@NonNull String fileId) {
        FileUtils.deleteFolder(FileUtils.getFileFavPath(fileId));
        FileUtils.deleteFolder(FileUtils.getFileTempPath(fileId));
        FileUtils.deleteFolder(FileUtils.getInternalPathForFile(fileId));
    }

    public void deleteAllLocalCopies(@NonNull PCFile file) {
        // Unlike the id variant, the favourite folder is removed only when the file is marked
        // favourite.
        if (file.isFavourite) {
            FileUtils.deleteFolder(FileUtils.getFileFavPath(file));
        }
        FileUtils.deleteFolder(FileUtils.getFileTempPath(file));
        FileUtils.deleteFolder(FileUtils.getInternalPathForFile(file));
    }

    @Nullable
    public File getFileFromFavCache(PCFile pcFile) {
        return FileUtils.getFileFromFavCache(pcFile);
    }

    @NonNull
    public String getFileFavPath(PCFile pcFile) {
        return FileUtils.getFileFavPath(pcFile);
    }

    @NonNull
    public String getInternalPathForFile(PCFile pcFile) {
        return FileUtils.getInternalPathForFile(pcFile);
    }

	/**
	 * Deletes a file
	 * @param file
	 */
	public boolean deleteFile(File file) {
        return file.delete();
    }

	/**
	 * Deletes a list of files
	 * @param files
	 */
	public void deleteFiles(List<File> files) {
		// Each delete result is ignored, so a file that fails to delete does not stop the loop.
		for(File file: files) {
			deleteFile(file);
		}
	}
}
