package com.jallevo.library.filepicker;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.jallevo.library.utils.SortUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Loads the entries of one local directory: folders first, then files, each group by name in the
 * same order as the cloud folder lists. The list is a fresh ArrayList, because the pickers remove
 * unreadable entries from it in place.
 */
public class FileLoader extends AsyncTaskLoader<List<File>> {

    /**
     * Folders before files; within a group, names compare case-insensitively first.
     */
    static final Comparator<File> FOLDERS_FIRST_BY_NAME = (lhs, rhs) -> {
        if (lhs.isDirectory() != rhs.isDirectory()) {
            return lhs.isDirectory() ? -1 : 1;
        }
        return SortUtils.nameComparator.compare(lhs.getName(), rhs.getName());
    };

    private final String path;
    private List<File> data;

    public FileLoader(Context context, String path) {
        super(context);
        this.path = path;
    }

    @Override
    public List<File> loadInBackground() {
        File[] entries = new File(path).listFiles();
        // listFiles gives null for a path that is no directory or cannot be read.
        List<File> files = new ArrayList<>();
        if (entries != null) {
            Collections.addAll(files, entries);
            Collections.sort(files, FOLDERS_FIRST_BY_NAME);
        }
        return files;
    }

    @Override
    public void deliverResult(List<File> data) {
        if (isReset()) {
            return;
        }
        this.data = data;
        if (isStarted()) {
            super.deliverResult(data);
        }
    }

    @Override
    protected void onStartLoading() {
        // A loaded list is delivered again at once; the directory is read when there is none yet
        // or its contents may have changed.
        if (data != null) {
            deliverResult(data);
        }
        if (takeContentChanged() || data == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        onStopLoading();
        data = null;
    }
}
