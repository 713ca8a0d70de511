/*
 * Started service that receives a list of PCFile through its start intent, packed by start() under
 * KEY_FILES. It also hands itself to bound clients through ImageBinder. Each start command
 * replaces the stored list and sets the downloading flag.
 */
package com.jallevo.crypto.gallery;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.jallevo.library.crypto.CryptoDownload;
import com.jallevo.library.model.PCFile;

import java.io.File;
import java.util.ArrayList;

public class CryptoImageDownloader extends Service {

    public static final String KEY_FILES = "files";

    private ArrayList<PCFile> filesForDownload;
    /**
     * volatile makes a write on one thread visible to reads on others, such as a bound client.
     */
    private volatile boolean isDownloading = false;

    @Override
    public int onStartCommand (Intent intent, int flags, int startId) {
        // A sticky restart delivers a null intent
        if (intent != null) {
            // Each new start replaces the earlier list with the one from this intent.
            filesForDownload = (ArrayList<PCFile>) intent.getSerializableExtra(KEY_FILES);
        }
        handleStart();
        // START_STICKY has the system recreate the service after its process is killed.
        return START_STICKY;
    }

    private void handleStart() {
        // The flag goes from false to true once, and later starts leave it true.
        if(!isDownloading) {
            isDownloading = true;
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Every bind returns a new binder, but each binder returns this same service instance.
        return new ImageBinder();
    }

    public static void start(Context context, ArrayList<PCFile> filesForDownload) {
        Intent intent = new Intent(context, CryptoImageDownloader.class);
        // ArrayList is Serializable, so putExtra stores the list through its Serializable
        // overload.
        intent.putExtra(KEY_FILES, filesForDownload);
        context.startService(intent);
    }

    public class ImageBinder extends Binder {

        public CryptoImageDownloader getDownloader() {
            return CryptoImageDownloader.this;
        }

    }

    public static class DownloadHandle {

        private File cacheFile;
        private CryptoDownload download;
        private boolean isDownloading;

    }

}
