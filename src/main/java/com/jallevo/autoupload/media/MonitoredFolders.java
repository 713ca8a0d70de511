/*
 * Tells whether a file lies in one of the DCIM, Pictures or Screenshots directories, as judged by
 * FileUtils.isFileInDirectory; the check stops at the first match and returns false if none match.
 */
package com.jallevo.autoupload.media;

import android.os.Environment;

import com.jallevo.library.utils.FileUtils;

import java.io.File;

/**
 * Class which provides information which files are in monitorred folder
 */

public class MonitoredFolders {

    private static final String[] MONITORED_DIRECTORIES = new String[]{Environment.DIRECTORY_DCIM, Environment.DIRECTORY_PICTURES, "Screenshots"};

    public static boolean isInMonitoredFolder(File file) {
        boolean isIntPictures = false;
        for (String dir : MONITORED_DIRECTORIES) {
            if (FileUtils.isFileInDirectory(dir, file)) {
                isIntPictures = true;
                break;
            }
        }
        return isIntPictures;
    }

}
