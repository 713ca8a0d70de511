/*
 * Contract for the app's local store. It covers the cached user and access token, automatic-upload
 * folders and per-user last-upload times, persisted background tasks, and lookups of files and
 * folders with their favourite and encryption state. Implementations come through DatabaseModule's
 * factory, which rejects a null PCDatabase. Lookups marked @NonNull never return null, while
 * single file and folder lookups are @Nullable and must be checked.
 */
package com.jallevo.library.database;

import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jallevo.library.model.PCFile;
import com.jallevo.library.model.PCUser;
import com.jallevo.library.networking.task.PCBackgroundTask;
import com.jallevo.library.networking.task.PCBackgroundTaskInfo;

import java.util.List;

public interface PCDatabase {
    SQLiteDatabase getInstanceWritableDB();

    PCUser getCachedUser();

    String getAccessToken();

    long getRootFolderIdForAutoUpload();

    long getFolderIdForAutoUpload(String parentFolder, long currentFolderId);

    boolean fileNameAlreadyExistsInFolder(String fileName, long folderId);

    /**
     * The MediaStore date_modified, in seconds, of the newest image or video that the automatic
     * upload took for this user; 0 before the first one.
     */
    long getLastImageUploadTime(long userId);

    long getLastVideoUploadTime(long userId);

    void IOReplaceLastImageUploadTime(long time, long userId);

    void IOReplaceLastVideoUploadTime(long time, long userId);

    void putTask(PCBackgroundTask task);

    void putTask(PCBackgroundTaskInfo pcBackgroundTaskInfo);

    void removeTask(String taskId);

    List<PCBackgroundTaskInfo> loadTasks();

    @NonNull
    List<PCFile> getFolderAndSubfolders(PCFile folder);

    @NonNull
    List<PCBackgroundTaskInfo> reloadAutomaticUploadTasks();

    void removeAutoUploadTasks();

    /**
     * The argument and the result are both declared non-null, so an empty folder list still yields
     * a list rather than null.
     */
    @NonNull
    List<PCFile> getFilesInFolders(@NonNull List<PCFile> folders);

    @Nullable
    PCFile getPCFileById(String id);

    /**
     * May return null like the one-argument form, so callers must check before use.
     */
    @Nullable
    PCFile getPCFileById(String id, boolean publicFile, boolean observableProperties);

    void unfavourite(String id);

    void unfavouriteRecoursively(String folderIdService, boolean onlyParent);

    @Nullable
    PCFile getFolderById(long folderId);

    @Nullable
    PCFile getFolderById(long folderId, boolean fetchChildren, boolean observableProperties);

    boolean isFolderEncrypted(long folderId);

    @Nullable
    PCFile getCryptoFolderById(long folderId);
}
