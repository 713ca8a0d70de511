package com.jallevo.abstraction.networking;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.jallevo.abstraction.networking.tasks.getfile.PCGetLinkSetupNoAct;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.model.PCUser;
import com.jallevo.library.networking.ResponseHandlerTask;
import com.jallevo.library.networking.ResultHandler;
import com.jallevo.library.utils.FileUtils;
import com.jallevo.library.utils.IOUtils;
import com.jallevo.library.utils.MobileinnoNetworking;
import com.jallevo.library.utils.SLog;
import com.jallevo.library.utils.TaskProgressHandler;
import com.jallevo.networking.client.EndpointOverride;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

/**
 * This class is the "Executer" of the download request.
 * It connects to the BE and downloads the file
 */
public class DownloadFileResponseHandlerTask extends ResponseHandlerTask {

    protected String link;
    /**
     * File name on the device
     */
    protected String filename;
    /**
     * Location path on the device
     */
    protected String path;
    /**
     * <Boolean> of if we need to overwrite the file
     * or keep both
     */
    protected boolean overwrite = false;


    protected TaskProgressHandler progressHandler;

    protected long fileId;

    /**
     * Time in seconds
     */
    protected long lastModifiedSeconds;

    private int currentProgress = 0;
    private BufferedOutputStream output;
    private BufferedInputStream input;
    /**
     * Volatile because interrupt() is called from another thread while run() is downloading; the
     * loop checks it before every write.
     */
    private volatile boolean interrupt;
    /**
     * Size of both the read buffer and the output stream buffer, 65536 bytes.
     */
    private final int wordSize = 65536;

    /**
     * Initialises the class' variables.
     *
     * @param resultHandler    (ResultHandlerInterface) Register a runnable to the handler
     * @param link             (String) The URL of the file
     * @param path             (String) Location on the device
     * @param filename         (String) Filename on the device
     * @param progressHandler  (TaskProgressHandler) Progress handler
     * @param lastModifiedSecs (long) Time modified in seconds
     */
    public DownloadFileResponseHandlerTask(ResultHandler resultHandler, String link, String path, String filename,
                                           TaskProgressHandler progressHandler, long lastModifiedSecs, boolean overwrite, long fileid) {
        super(resultHandler);
        this.link = link;
        this.path = path;
        // filename always holds the result of FileUtils.restrictFileName, not the raw argument.
        this.filename = FileUtils.restrictFileName(filename);
        this.progressHandler = progressHandler;
        this.lastModifiedSeconds = lastModifiedSecs;
        this.overwrite = overwrite;
        this.fileId = fileid;
    }

    /**
     * Set the progress handler on runtime so we can attach/detach
     * the activity/fragment to it dynamically
     *
     * @param progressHandler (TaskProgressHandler)
     */
    public void setProgressHandler(TaskProgressHandler progressHandler) {
        this.progressHandler = progressHandler;
    }

    /**
     * Command to stop the DM download
     */
    public void interrupt() {
        interrupt = true;
    }

    /**
     * Calls the download method.
     * The object that asks for download needs to handle
     * the success or failure handlers
     */
    @Override
    public void run() {
        // If interrupted before starting, nothing is downloaded and neither success nor failure is
        // reported.
        if (!interrupt) {
            try {
                File downloadedFile = download();
                if (downloadedFile == null) {
                    // A null result after an interrupt is not reported as failure, because the
                    // interrupt path already called onFailedMainThread.
                    if (!interrupt)
                        fail(null);
                } else
                    success(downloadedFile);
            } catch (OutOfMemoryError e) {
                fail(e.getMessage());
                progressHandler.onFailedMainThread();
            }
        }
    }

    /**
     * The main method for the file download
     *
     * @return (File) The downloaded file, or null on failure
     */
    @SuppressLint("NewApi")
    private File download() throws OutOfMemoryError {
        File fileDownloaded = null;
        try {
            File writeFolder = new File(path);
            if (!writeFolder.exists())
                writeFolder.mkdirs();
            fileDownloaded = new File(writeFolder, filename);
            // Without overwrite both files are kept: the new one takes the first free numbered name.
            while (!overwrite && fileDownloaded.exists())
                fileDownloaded = new File(writeFolder, FileUtils.addNumber(fileDownloaded.getName()));
            // The target folder is created before this check, even when there is nothing to fetch.
            if (link == null && fileId == -1)
                return null;
            // The fetched link is stored in the field, so connect() and later reconnects use it.
            if (link == null) {
                link = getLinkTask(fileId);
            }
            if (link == null) {
                return null;
            }
            long announceTime = System.currentTimeMillis();
            long downloadedSize = 0;
            URLConnection connection = connect(downloadedSize);

            /**
             *  Here we get the size of the file and check if we have enough space
             *  on the device to download the file.
             */
            final int FILE_SIZE = connection.getContentLength();
            SLog.d("ResponseHandlerTask", "Free Space: " + writeFolder.getFreeSpace());
            SLog.d("ResponseHandlerTask", "File Length: " + FILE_SIZE);

            // getContentLength is -1 when the server sends no length, in which case this check
            // always passes.
            if (FILE_SIZE > writeFolder.getFreeSpace()) {
                throw new OutOfMemoryError("Not enough space to save the file");
            }

            SLog.d("ResponseHandlerTask", "DownloadManager, started downloading");
            final byte data[] = new byte[wordSize];
            int count;
            input = new BufferedInputStream(connection.getInputStream());
            output = new BufferedOutputStream(new FileOutputStream(fileDownloaded), wordSize);
            count = input.read(data);
            while (count != -1) {
                try {
                    //Prior writing to the file, check if we have to stop
                    if (interrupt) {
                        output.close();
                        input.close();
                        fileDownloaded.delete();
                        progressHandler.onFailedMainThread();
                        return null;
                    }
                    try {
                        output.write(data, 0, count);
                    } catch (IOException e) {
                        // A null output marks a write failure, so the catch below rethrows instead
                        // of reconnecting.
                        IOUtils.closeQuietly(output);
                        output = null;
                        throw new IOException("Cannot write");
                    }
                    //we need count since the bytes read must correspond with the downloaded file
                    downloadedSize += count;
                    // The product is computed as a long before narrowing, so large files do not
                    // overflow; for example 32768 of 131072 bytes gives 25.
                    Integer percentage = (int) ((100 * downloadedSize) / FILE_SIZE);
                    //reflect progress update
                    if (currentProgress < percentage) {
                        currentProgress = percentage;
                        final Bundle bundle = new Bundle();
                        bundle.putInt("progress", currentProgress);
                        bundle.putLong("bytes", downloadedSize);
                        Message msg = progressHandler.obtainMessage(0, bundle);
                        progressHandler.sendMessage(msg);
                    }
                    count = input.read(data);
                    // Connectivity is checked after every read; losing it takes the reconnect path
                    // below.
                    if (!MobileinnoNetworking.haveInternet())
                        throw new IOException("No internet");
                } catch (IOException e) {
                    // A failed write cannot be recovered, any other error tries to reconnect
                    if (output == null)
                        throw e;
                    // Resumes from downloadedSize; bytes already written stay in output, so the
                    // new stream must continue from exactly that offset.
                    BufferedInputStream resumed = reconnect(downloadedSize);
                    if (resumed == null) {
                        e.printStackTrace();
                        throw new IOException("Bad IO");
                    }
                    input = resumed;
                    // Nothing from the previous stream is pending; the next pass reads the new one.
                    count = 0;
                }
            }
            output.flush();
            /* Closing streams */
            output.close();
            input.close();
            Log.d("ResponseHandlerTask", "DownloadManager, download ready in: " + ((System.currentTimeMillis() - announceTime) / 1000) + " sec");
            Log.d("ResponseHandlerTask", "DownloadManager, downloaded: " + fileDownloaded.length() + " bytes");
            Log.d("ResponseHandlerTask", "DownloadManager, downloaded: " + fileDownloaded.getAbsolutePath());

            // The server time is in seconds, but setLastModified takes milliseconds, for example
            // 1500 becomes 1500000. Zero or negative values are skipped.
            if (lastModifiedSeconds > 0) {
                SLog.d("ResponseHandlerTask", "lastModified set to: " + lastModifiedSeconds * 1000);
                fileDownloaded.setLastModified(lastModifiedSeconds * 1000);
            }

            // Message 1 carries the path on success and null on error, while message 0 carries
            // progress.
            final Message msg = progressHandler.obtainMessage(1, fileDownloaded.getAbsolutePath());
            progressHandler.sendMessage(msg);

        } catch (IOException e) {
            Log.e("ResponseHandlerTask", "DownloadManager, Error: ", e);
            IOUtils.closeQuietly(output);
            IOUtils.closeQuietly(input);
            final Message msg = progressHandler.obtainMessage(1, null);
            progressHandler.sendMessage(msg);
            fileDownloaded = null;
        }
        return fileDownloaded;
    }

    /**
     * Returns null when the query returns null, the response parses to null, or an
     * IllegalArgumentException is thrown. It uses the access token from DBHelper.
     */
    private String getLinkTask(long fileid) {
        PCGetLinkSetupNoAct task = new PCGetLinkSetupNoAct();
        Object result = null;
        try {
            result = task.doGetLinkQuery(DBHelper.getInstance().getAccessToken(), fileid);

            if (result == null) {
                return null;
            }
        } catch (IllegalArgumentException ex) {
            Log.e("ResponseHandlerTask", "Login Error: " + ex.getMessage());
            return null;
        }
        return task.parseResponse(result);
    }

    /**
     * This clever piece of code is used to reconnect to the server if connection
     * is lost or the internet is not fast.
     * We first update the link to the file.
     * We then try to reconnect (connect) to the new link.
     * We wait for 2 seconds before each try and retry while files cannot be synced,
     * at most 31 times. After that we totally give up.
     *
     * @param downloadedSize (long) Size of downloaded bytes so far
     * @return (BufferedInputStream)
     */
    private BufferedInputStream reconnect(long downloadedSize) throws IOException {
        BufferedInputStream input = null;
        PCUser cachedUser = DBHelper.getInstance().getCachedUser();
        // Without a cached user no retry is made; the caller turns the null into "Bad IO".
        if (cachedUser == null)
            return null;

        // 31 attempts (i from 30 down to 0), each after a 2 second sleep, so up to about 62
        // seconds. An InterruptedException only cuts a wait short and does not stop the loop.
        for (int i = 30; i >= 0; i--) {
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                SLog.d(getClass().getSimpleName(), e.toString());
            }
            boolean haveInternet = MobileinnoNetworking.canSyncFiles();

            if (haveInternet) {
                // A new link is requested by file id for every reconnect.
                link = getLinkTask(fileId);
                if (link != null) {
                    URLConnection urlConnect = connect(downloadedSize);
                    try {
                        // The old stream is closed with close errors ignored, and the field is
                        // cleared before it is replaced.
                        if (this.input != null)
                            this.input.close();
                    } catch (IOException e) {
                    } finally {
                        this.input = null;
                    }
                    this.input = new BufferedInputStream(urlConnect.getInputStream());
                    SLog.d("ResponseHandlerTask", "inetCame, continuing");
                    input = this.input;
                }
                // The loop ends after the first attempt that has connectivity, even if no link was
                // obtained; the method then returns null.
                break;
            }
        }
        return input;
    }

    /**
     * Initial connection to the server.
     * We provide to the server the size of file we have downloaded so far
     * so we don't download it from zero
     *
     * @param downloadedSize (long) Size in bytes
     * @return (URLConnection) Return the URLConnection object, otherwise throw Exception (IOException)
     * @throws IOException
     */
    private URLConnection connect(long downloadedSize) throws IOException {
        URL url = new URL(EndpointOverride.link(link));
        SLog.d("ResponseHandlerTask", "DownloadManager, download begining");
        SLog.d("ResponseHandlerTask", "DownloadManager, download url: " + url);
        SLog.d("ResponseHandlerTask", "DownloadManager, downloaded file name: " + filename);
        URLConnection connection = url.openConnection();
        // Asks the server to start at downloadedSize, which is 0 on the first connection.
        connection.setRequestProperty("Range", "bytes=" + downloadedSize + "-");
        connection.connect();
        return connection;
    }
}
