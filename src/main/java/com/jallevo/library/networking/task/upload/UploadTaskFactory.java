/*
 * Builds the upload task for a stored background-task record. createTask takes the record's file
 * URI and looks up its parent folder in the database. The folder's encryption flag is passed to
 * the task, and the URI scheme picks the task class: "content" gets a task that also takes a
 * Context, and "file" gets one that does not. The crypto, token and Context providers are read on
 * each call, while the database and conflict detector are fixed when the factory is built.
 */
package com.jallevo.library.networking.task.upload;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jallevo.library.crypto.Crypto;
import com.jallevo.library.database.PCDatabase;
import com.jallevo.library.graph.qualifier.AccessToken;
import com.jallevo.library.graph.qualifier.Global;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.networking.task.BackgroundTaskFactory;
import com.jallevo.library.networking.task.PCBackgroundTask;
import com.jallevo.library.networking.task.PCBackgroundTaskInfo;

import javax.inject.Inject;
import javax.inject.Provider;

public class UploadTaskFactory implements BackgroundTaskFactory {

    private Provider<Crypto> cryptoProvider;
    /**
     * Read through get() on each createTask call, so every new task takes the token the provider
     * returns at that moment.
     */
    private Provider<String> tokenProvider;
    private Provider<Context> contextProvider;
    private PCDatabase database;
    private CryptoUploadTask.ConflictDetector conflictDetector;

    @Inject
    public UploadTaskFactory(Provider<Crypto> cryptoProvider, @AccessToken Provider<String> tokenProvider,
                             @Global Provider<Context> contextProvider, PCDatabase database, CryptoUploadTask.ConflictDetector conflictDetector) {
        this.cryptoProvider = cryptoProvider;
        this.tokenProvider = tokenProvider;
        this.contextProvider = contextProvider;
        this.database = database;
        this.conflictDetector = conflictDetector;
    }

    @Nullable
    @Override
    public PCBackgroundTask createTask(@NonNull PCBackgroundTaskInfo taskInfo) {
        CryptoUploadTask task = null;
        Uri targetUri = taskInfo.getFileURI();

        if(targetUri != null) {
            PCFile targetFolderFile =  database.getFolderById(taskInfo.parentFolderId,false,true);
            if(targetFolderFile != null){
               // The parent folder's flag, not the file's own, decides whether the upload is
               // encrypted.
               boolean encryptionNeeded = targetFolderFile.isEcrypted;
                if("content".equals(targetUri.getScheme())){
                    task = new ContentUriUploadTask(contextProvider.get(),taskInfo,cryptoProvider.get(),tokenProvider.get(),encryptionNeeded, conflictDetector);
                }else if("file".equals(targetUri.getScheme())){
                    task = new FileUploadTask(taskInfo,cryptoProvider.get(),tokenProvider.get(),encryptionNeeded, conflictDetector);
                }
            }
        }
        return task;
    }
}
