/*
 * Holds the state of one file transfer: the file, the path it is written to and the action to take
 * once it is on disk (save, open, export or open-with). It also holds the progress, start, finish
 * and error values that a downloader updates as the transfer runs. No access to these fields is
 * synchronized here.
 */
package com.jallevo.library.download;

import android.support.annotation.IntDef;

import com.jallevo.library.crypto.NativeCryptoDownload;
import com.jallevo.library.model.PCFile;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Downloadable, containing information about the file for download,a possible open/export action,
 * the download actual progress and error code if any.
 */

public class Downloadable {

    /**
     * SAVE, OPEN, EXPORT and OPEN_WITH are the only values that DownloadType admits.
     */
    public static final int SAVE = 0;

    public static final int OPEN = 1;

    public static final int EXPORT = 2;

    public static final int OPEN_WITH = 3;

    private NativeCryptoDownload download;
    private boolean hasFinished = false;
    private boolean isStarted = false;
    private PCFile fileForDownload;
    private String filepath;
    private int progress;
    private int type;
    /**
     * Zero means no error, and readers treat any nonzero code as a recorded failure. Like
     * progress, it starts at zero.
     */
    private int errorCode;

    public Downloadable(PCFile fileForDownload, String downloadPath, @DownloadType int type) {
        this.fileForDownload = fileForDownload;
        // The target path is the directory, a slash and the file name. For example, "/sdcard/Docs"
        // and "a.pdf" give "/sdcard/Docs/a.pdf".
        this.filepath = downloadPath + "/" + fileForDownload.name;
        this.type = type;
    }

    public void setDownload(NativeCryptoDownload download) {
        this.download = download;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setHasFinished(boolean hasFinished) {
        this.hasFinished = hasFinished;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public PCFile getFileForDownload() {
        return fileForDownload;
    }

    public String getFilePath() {
        return filepath;
    }

    @DownloadType
    public int getType() {
        return type;
    }

    public int getProgress() {
        return progress;
    }

    public boolean hasFinished() {
        return hasFinished;
    }

    public boolean isStarted() {
        return isStarted;
    }

    public void setIsStarted(boolean isStarted) {
        this.isStarted = isStarted;
    }

    public int getErrorCode() {
        return errorCode;
    }


    public NativeCryptoDownload getDownload() {
        return download;
    }

    /**
     * With source retention the constraint exists only for lint and compile-time checks, so at
     * runtime any int can still reach the constructor.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({SAVE, OPEN, EXPORT, OPEN_WITH})
    public  @interface DownloadType{}
}
