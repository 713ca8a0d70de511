/*
 * Carries out save, open, export and open-with requests for one file at a time. openFile reuses a
 * file already on disk, copies one from the favourites cache or streams it through a
 * NativeCryptoDownload, and each path ends in onProgress, onFinish or onError, which fan out to
 * the registered listeners. Copies and streams run on one single-thread executor, and their
 * callbacks take this object's lock and are dropped unless their job is still the tracked one. A
 * job that ends while no listener is attached is kept, and the next addDownloadListener replays
 * its state. For every action except SAVE, a finished file is wrapped in a content URI and passed
 * to the listeners as an intent.
 */
package com.jallevo.library.download;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.jallevo.library.BaseApplication;
import com.jallevo.library.R;
import com.jallevo.library.constants.Constants;
import com.jallevo.library.constants.CryptoConstants;
import com.jallevo.library.constants.ErrorCodes;
import com.jallevo.library.crypto.CryptoManager;
import com.jallevo.library.crypto.CryptoNetworkIoListener;
import com.jallevo.library.crypto.NativeCryptoDownload;
import com.jallevo.library.graph.qualifier.AccessToken;
import com.jallevo.library.graph.qualifier.Global;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.utils.FileSystemInteractor;
import com.jallevo.library.utils.FileUtils;
import com.jallevo.library.utils.IOUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.inject.Singleton;

/**
 * FileDownloader - it can download, export a file, or open it with third party app.
 * Favourite files are copied from the local favourites cache instead of being downloaded.
 */
@Singleton
public class FileDownloader implements CryptoNetworkIoListener {
    public static final String TAG = FileDownloader.class.getSimpleName();

    /**
     * One thread runs every copy and stream, so a new job's work waits behind any earlier job
     * still running on it.
     */
    ExecutorService executorService = Executors.newSingleThreadExecutor();

    private Context context;
    @AccessToken
    private Provider<String> tokenProvider;

    /**
     * Only one job is tracked at a time. A new openFile call replaces it, and it is cleared once
     * listeners have been told of a finish or an error. The job and the listener set are read and
     * changed only while holding this object's lock, as the executor thread's callbacks use them
     * too.
     */
    private Downloadable downloadable;

    /**
     * Every listener receives each callback, and because this is a set, adding the same listener
     * twice registers it only once.
     */
    private Set<FileDownloadListener> fileDownloadListeners = new HashSet<>();
    private CryptoManager cryptoManager;
    private FileSystemInteractor fileSystemInteractor;


    @Inject
    public FileDownloader(@Global Context context, @AccessToken Provider<String> tokenProvider,
                          CryptoManager cryptoManager, FileSystemInteractor fileSystemInteractor) {
        this.context = context;
        this.tokenProvider = tokenProvider;
        this.cryptoManager = cryptoManager;
        this.fileSystemInteractor = fileSystemInteractor;
    }

    //------------------------ENTRY POINTS-----------------------------------------------------------
    /**
     * Saves, opens or exports a file, downloading it only when no local copy exists.
     *
     * @param file file to open
     * @param path file path
     * @param type the action to take with the file
     **/
    public synchronized void openFile(PCFile file, String path, @Downloadable.DownloadType int type) {
        // The restricted name is written back into the caller's PCFile, so every path built below
        // uses it.
        file.name = FileUtils.restrictFileName(file.name);
        File downloadDir = FileUtils.createNewDirectory(path);
        // The job is tracked before any branch, because composeFileIntent and the callbacks read
        // its type and content type.
        downloadable = new Downloadable(file, path, type);
        if (type == Downloadable.SAVE) {
            initiateDownloadIfNeeded(file, downloadDir, path, type);
        } else {
            if (file.isFavourite) {
                File localFile = fileSystemInteractor.getFileFromFavCache(file);
                // A favourite already in the cache needs no transfer. The job is marked started
                // and finished at once, which also hands the file to other apps when listeners are
                // attached.
                if (localFile != null && localFile.isFile() && localFile.exists()) {
                    downloadable = new Downloadable(file, localFile.getPath(), type);
                    downloadable.setIsStarted(true);
                    onFinish(localFile.getPath());
                    return;
                }
            }
            File cachedFile = new File(downloadDir, file.name);
            if (cachedFile.exists()) {
                composeFileIntent(cachedFile); //hands the existing file to a third party app
                // The intent is composed first because composeFileIntent reads the tracked job;
                // clearing the job afterwards leaves nothing to replay.
                downloadable = null;
            } else {
                initiateDownload(file, downloadDir, path, type);
            }
        }
    }


    //------------------------------------INITIAL ---------------------------------------------
    private void initiateDownloadIfNeeded(PCFile file, File downloadDir, String path, int type) {
        File f = new File(path, file.name);
        // A file already at the path is kept and the user is told so. Under the temporary path,
        // though, an existing file is downloaded again.
        if (f.exists() && !path.contains(Constants.TempPath)) {
            downloadable = null;
            Toast.makeText(context, context.getResources().getString(R.string.file_found, file.name), Toast.LENGTH_LONG).show();
        } else {
            initiateDownload(file, downloadDir, path, type);
        }
    }

    private void initiateDownload(PCFile file, File downloadDir, String path, int type){
        // Compares the free bytes on the directory's partition with the file size. For example, 10
        // MB free and a 12 MB file stop here with INSUFFICIENT_DEVICE_STORAGE.
        if (downloadDir.getFreeSpace() < file.size) {
            BaseApplication.toast(R.string.error_no_space);
            onError(ErrorCodes.INSUFFICIENT_DEVICE_STORAGE);
            if (!fileDownloadListeners.isEmpty()) downloadable = null;
        } else {
            if (file.isFavourite) {
                File localFile = fileSystemInteractor.getFileFromFavCache(file);
                if (localFile != null && localFile.isFile() && localFile.exists()) {
                    // A favourite found in the cache is duplicated into the download directory
                    // instead of being fetched again.
                    File destinationFile = new File(downloadDir, file.name);
                    downloadable = new Downloadable(file, destinationFile.getPath(), type);
                    startCopy(localFile, destinationFile);
                    return;
                }
            }
            // The access token is read here, when each download starts.
            NativeCryptoDownload download = NativeCryptoDownload.newDownload(cryptoManager, tokenProvider.get(), file, path, file.name);
            downloadable.setDownload(download);
            // If no listener is attached yet, startDownload does nothing. The job then waits
            // unstarted, with its download attached, until addDownloadListener starts it.
            startDownload(downloadable);
        }

    }

    //-------------------------------- CANCEL------------------------------------------------------
    public synchronized void cancelDownload() {
        // With no listeners or no tracked job, cancelling does nothing. Otherwise the stream is
        // stopped and the job is reported as TASK_CANCELLED and cleared, so any callback still
        // coming from the executor no longer matches and is dropped.
        if (!fileDownloadListeners.isEmpty() && downloadable != null) {
            if (downloadable.getDownload() != null) downloadable.getDownload().stopDownload(true);
            downloadable.setHasFinished(true);
            onError(CryptoConstants.TASK_CANCELLED);
        }
    }
    //----------------------- ATTACH/REMOVE LISTENER-----
    public synchronized void addDownloadListener(FileDownloadListener fileDownloadListener) {
        fileDownloadListeners.add(fileDownloadListener);
        // A newly added listener gets the job's current state. An unstarted download is started
        // now, a finished job is reported as finished, a failed one reports its error code, and
        // any other job reports its last progress.
        if(fileDownloadListener!=null && downloadable!=null ) {
            if (!downloadable.isStarted() && downloadable.getDownload() != null) startDownload(downloadable);
            else if (downloadable.hasFinished()) onFinish(downloadable.getFilePath());
            else if (downloadable.getErrorCode() != 0) onError(downloadable.getErrorCode());
            else onProgress(downloadable.getProgress(), 0, 0);
        }
    }

    public synchronized void removeDownloadListener(FileDownloadListener fileDownloadListener) {
        fileDownloadListeners.remove(fileDownloadListener);
    }

    //---------------------------COPY DOWNLOAD------------------------------------------------------

    private void startCopy(final File file, File destinationFile) {
        // The copy is reported as started on the calling thread, before any bytes move.
        downloadable.setIsStarted(true);
        for (FileDownloadListener listener : fileDownloadListeners) {
            listener.onDownloadStarted(downloadable.getFileForDownload());
        }

        // A copy that was cancelled meanwhile has been reported and cleared; it reports nothing.
        final Downloadable copy = downloadable;
        this.executorService.execute(() -> {
            InputStream in = null;
            OutputStream out = null;

            try {
                in = new BufferedInputStream(new FileInputStream(file), 4096);
                // Passing false truncates an existing destination instead of appending to it.
                out = new BufferedOutputStream(new FileOutputStream(destinationFile, false), 4096);
                int len;
                byte[] buf = new byte[4096];
                // Copies in 4096-byte chunks until read returns -1 at the end of the file.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
                // Closing here flushes the buffered tail before the finish is reported, so
                // listeners are told only once all bytes are written.
                out.close();
                synchronized (FileDownloader.this) {
                    // The finish is reported only if this copy is still the tracked job; otherwise
                    // a cancel or a newer openFile has replaced or cleared it.
                    if (downloadable == copy) onFinish(destinationFile.getPath());
                }
            } catch (Exception e) {
                synchronized (FileDownloader.this) {
                    // Any failure, such as a missing source or a full disk, is reported as
                    // ErrorCodes.UNKNOWN.
                    if (downloadable == copy) onError(ErrorCodes.UNKNOWN);
                }
            } finally {
                IOUtils.closeQuietly(in);
                IOUtils.closeQuietly(out);
            }
        });
    }

    //---------------------------CRYPTO------------------------------------------------------------
    private void startDownload(final Downloadable downloadable) {
        // Nothing starts while no listener is attached; the job stays unstarted so that
        // addDownloadListener can start it later.
        if (!fileDownloadListeners.isEmpty()) {
            for (FileDownloadListener listener : fileDownloadListeners) {
                listener.onDownloadStarted(downloadable.getFileForDownload());
            }
            downloadable.setIsStarted(true);
            // readStream runs on the executor thread. Its callbacks reach this object only while
            // this download is still the tracked job, so a cancelled or replaced one reports
            // nothing.
            executorService.execute(() -> downloadable.getDownload().readStream(new CryptoNetworkIoListener() {
                @Override
                public void onProgress(int percent, long bytesTransferred, long bytesTotal) {
                    synchronized (FileDownloader.this) {
                        if (FileDownloader.this.downloadable == downloadable) FileDownloader.this.onProgress(percent, bytesTransferred, bytesTotal);
                    }
                }

                @Override
                public void onFinish(String path) {
                    synchronized (FileDownloader.this) {
                        if (FileDownloader.this.downloadable == downloadable) FileDownloader.this.onFinish(path);
                    }
                }

                @Override
                public void onError(int error) {
                    synchronized (FileDownloader.this) {
                        if (FileDownloader.this.downloadable == downloadable) FileDownloader.this.onError(error);
                    }
                }
            }));
        }
    }

    @Override
    public void onProgress(int progress, long current, long total) {
        // Only the percentage is stored and forwarded, and the byte counts are dropped. Like
        // onFinish and onError, this is called while this object's lock is held.
        downloadable.setProgress(progress);
        for (FileDownloadListener fileDownloadListener : fileDownloadListeners) {
            fileDownloadListener.onDownloadProgress(progress);
        }
    }

    @Override
    public void onError(int errorCode) {
        // The error is always recorded on the job, but the job is cleared only after some listener
        // has heard it. With none attached, it stays for addDownloadListener to replay.
        downloadable.setErrorCode(errorCode);
        if (!fileDownloadListeners.isEmpty()) {
            for (FileDownloadListener fileDownloadListener : fileDownloadListeners) {
                fileDownloadListener.onDownloadError(errorCode);
            }
            downloadable = null;
        }
    }

    @Override
    public void onFinish(String filePath) {
        downloadable.setHasFinished(true);
        // The file is passed to the media scanner whether or not anyone is listening, so the
        // system media index learns of it.
        MediaScannerConnection.scanFile(context, new String[] { filePath }, null, null);
        if (!fileDownloadListeners.isEmpty()) {
            File cachedFile = new File(filePath);
            for (FileDownloadListener fileDownloadListener : fileDownloadListeners) {
                fileDownloadListener.onDownloadFinished(cachedFile);
            }
            // The intent must be composed before the job is cleared, because composeFileIntent
            // reads the job's type and content type.
            if (downloadable.getType() != Downloadable.SAVE) composeFileIntent(cachedFile);
            downloadable = null;
        }
    }

    // -------------------------------- OPEN FILE WITH THIRD PARTY APP-------------------------------
    /**
     * Redirect to third party apps to open,or export downloaded file
     */
    private void composeFileIntent(File downloadedFile) {
        // The package name serves as the FileProvider authority, so a provider must be declared
        // under that authority or this call throws.
        Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName(), downloadedFile);
        String type = downloadable.getFileForDownload().contentType;
        Intent intent;
        // EXPORT shares the file through ACTION_SEND, while OPEN and OPEN_WITH view it. Every
        // listener receives the same intent.
        if (downloadable.getType() == Downloadable.EXPORT) intent = createExportIntent(contentUri, type);
        else  intent = createOpenIntent(contentUri, type);
        for (FileDownloadListener fileDownloadListener : fileDownloadListeners) {
            fileDownloadListener.launchThirdPartyIntent(intent);
        }
    }

    private Intent createExportIntent(Uri contentUri, String contentType) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType(contentType);
        intent.putExtra(Intent.EXTRA_STREAM, contentUri);
        return intent;
    }

    private Intent createOpenIntent(Uri contentUri, String contentType) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // The read grant lets the receiving app open the content URI.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(contentUri, contentType);
        if (downloadable.getType() == Downloadable.OPEN_WITH) {
            String title = BaseApplication.getInstance().getResources().getString(R.string.select_application);
            // For OPEN_WITH, the view intent is wrapped in a chooser, so the user picks the app.
            intent = Intent.createChooser(intent, title);
        }
        return intent;
    }

    //-----------------DESTROY------------------------------------------------------------------
    public void destroyDownloader() {
        // After shutdown, queued work still runs but the executor rejects any new job, so this
        // downloader cannot start further transfers.
        executorService.shutdown();
    }

    //------------------------INTERFACE---------------------------------------------------------------

    public interface FileDownloadListener {
        /**
         * Every callback here is made while the downloader's lock is held. It comes either on the
         * thread that called into the downloader or on the executor thread.
         */
        void onDownloadStarted(PCFile file);

        void onDownloadProgress(int progress);

        void onDownloadError(int errorCode);

        void onDownloadFinished(File downloadedFile);

        void launchThirdPartyIntent(Intent fileIntent);
    }
}
