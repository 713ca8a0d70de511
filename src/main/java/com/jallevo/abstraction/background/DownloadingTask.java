/*
 * Downloads one file over HTTP into a local directory, resuming from the byte count saved in the
 * task info and recovering from dropped connections. download(PCBackgroundTaskInfo) wraps the info
 * in a DownloadTask, fetches a link through getLinkTask when no URL is set, opens a Range request
 * with connect, and copies the body in 64 KiB chunks while reporting percentage progress. On read
 * failures or lost connectivity, reconnect waits, asks for a new link and reopens the stream at
 * the current offset. A set shouldStop flag surfaces as InterruptedException, and I/O failures end
 * with a null result.
 */
package com.jallevo.abstraction.background;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.jallevo.abstraction.networking.tasks.getfile.PCGetLinkSetupNoAct;
import com.jallevo.library.BaseApplication;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.model.PCUser;
import com.jallevo.library.networking.task.PCBackgroundTask;
import com.jallevo.library.networking.task.PCBackgroundTaskInfo;
import com.jallevo.library.utils.IOUtils;
import com.jallevo.library.utils.MobileinnoNetworking;
import com.jallevo.library.utils.SLog;
import com.jallevo.library.utils.SettingsUtils;
import com.jallevo.networking.client.EndpointOverride;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

abstract public class DownloadingTask extends PCBackgroundTask
{
    public static final String TAG = "DownloadingTask";

    BufferedInputStream input;
    /**
     * Size of both the read buffer and the output buffer, so each chunk is at most 65536 bytes.
     */
    private final int wordSize = 64 * 1024;
    /**
     * Last reported percentage, kept on the instance; a value reached in an earlier call on the
     * same object suppresses lower reports later.
     */
    private int currentProgress = 0;
    DownloadTask task;

    public DownloadingTask(PCBackgroundTaskInfo pcBackgroundTaskInfo)
    {
        super(pcBackgroundTaskInfo, BaseApplication.getInstance().getBackgroundTasksManager());
    }

    /**
     * Throws InterruptedException when shouldStop is set, clearing the flag first so the next run
     * of this task does not stop at once; otherwise returns false.
     */
    private boolean checkPause() throws InterruptedException
    {
        if (shouldStop)
        {
            shouldStop = false;
            throw new InterruptedException("Task interrupted by user");
        }
        return false;
    }

    /**
     * Asks the server for a download link for fileId using the stored access token. Returns null
     * when the query returns nothing, when it throws IllegalArgumentException, or when the
     * response cannot be parsed.
     */
    public String getLinkTask(long fileId)
    {
        PCGetLinkSetupNoAct getLinkSetup = new PCGetLinkSetupNoAct();

        Object getLinkResponse = null;

        try
        {
            getLinkResponse = getLinkSetup.doGetLinkQuery(DBHelper.getInstance().getAccessToken(), fileId);

            if (getLinkResponse == null)
            {
                return null;
            }
        }
        catch (IllegalArgumentException e)
        {
            SLog.e(TAG, "Login Error: " + e.getMessage());
            return null;
        }

        String getLinkResult = getLinkSetup.parseResponse(getLinkResponse);

        if (getLinkResult == null)
        {
            return null;
        }

        return getLinkResult;
    }

    /**
     * The info must not be null, because the DownloadTask constructor reads its fields straight
     * away.
     */
    public File download(PCBackgroundTaskInfo pcbti) throws InterruptedException, OutOfMemoryError
    {
        DownloadTask task = new DownloadTask(pcbti);

        return download(task);
    }

    /**
     * Returns the written file, or null when there is neither a URL nor a target id, when no link
     * can be obtained, or when any IOException ends the copy. InterruptedException and
     * OutOfMemoryError pass to the caller, and the finally block closes both streams in every
     * case.
     */
    @SuppressLint("NewApi")
    private File download(DownloadTask task) throws InterruptedException, OutOfMemoryError
    {
        File dataFile = null;
        BufferedInputStream input = null;
        FileOutputStream fileOutput = null;
        try
        {
            File fileDirectory = new File(task.fileDir);
            if (!fileDirectory.exists()) fileDirectory.mkdirs();

            dataFile = new File(fileDirectory, task.fileName);

            // A target id of -1 means there is nothing to request a link for, so without a URL the
            // download cannot start.
            if (task.downloadUrl == null && task.target_id == -1)
            {
                return null;
            }

            if (task.downloadUrl == null)
            {
                task.downloadUrl = getLinkTask(task.target_id);
            }

            if (task.downloadUrl == null)
            {
                return null;
            }


            int count;
            long pause = 0;
            long total = 0;
            long startTime = System.currentTimeMillis();

            if (task.pcBackgroundTaskInfo != null)
            {
                // Resume offset: the bytes already saved by an earlier run, sent as the Range
                // start and used as the starting total.
                total = task.pcBackgroundTaskInfo.progress_bytes;
                pause = total;
            }

            URLConnection urlCon = connect(task, pause);

            // A server that ignores the Range header sends the whole file (200). It is then
            // written again from the start instead of after the partial bytes.
            if (((HttpURLConnection) urlCon).getResponseCode() == HttpURLConnection.HTTP_OK)
            {
                pause = 0;
            }

            // For a 206 reply this is only the length of the remaining bytes, so the free-space
            // check below covers just what is still to be written.
            int fileLength = urlCon.getContentLength();

            if (Build.VERSION.SDK_INT > 8)
            {
                SLog.d(TAG, "Free Space: " + fileDirectory.getFreeSpace());
                SLog.d(TAG, "File Length: " + fileLength);
                if (fileLength > fileDirectory.getFreeSpace())
                {
                    throw new OutOfMemoryError("Not enough space to save the file");
                }
            }

            if (pause > 0)
            {
                // Turns the remaining length into the full file size so percentages cover the
                // whole file; for example, 400 bytes saved and a 206 body of 600 give 1000.
                fileLength += pause;
            }

            SLog.d(TAG, "File Length Total: " + fileLength);

            SLog.d(TAG, "DownloadManager, started downloading");

            if (checkPause())
            {
                this.input = reconnect(task, urlCon, this.input, 0);
            }

            byte dataIn[] = new byte[wordSize];
            // Check for thread interruption and throw appropriate exception

            if (Thread.interrupted())
            {
                throw new InterruptedException("Interrupted");
            }


            input = new BufferedInputStream(urlCon.getInputStream());

            // Opened in append mode when resuming, so new bytes land after the `pause` bytes
            // already written by an earlier run.
            fileOutput = new FileOutputStream(dataFile, pause > 0);
            BufferedOutputStream output = new BufferedOutputStream(fileOutput, wordSize);

            count = input.read(dataIn);
            // Counting restarts from the resume offset, which is zero after a 200 reply, to match
            // the bytes already in the file.
            total = pause;

            while (count != -1)
            {
                try
                {
                    if (checkPause())
                    {
                        input = reconnect(task, urlCon, input, total);
                        if (input == null)
                        {
                            break;
                        }
                    }

                    try
                    {
                        output.write(dataIn, 0, count);
                        total += count;
                    }
                    catch (IOException e2)
                    {
                        // Setting output to null marks a local write failure, which the catch
                        // below rethrows instead of reconnecting.
                        output = null;
                        throw new IOException("Cannot write");
                    }

                    // Percentage of the full file: with a length of 1000 and total at 500 after a
                    // chunk, d is 50.
                    Integer d = (int) ((total * 100) / fileLength);

                    // Only report upon change
                    if (currentProgress < d)
                    {
                        currentProgress = d;
                        onProgress(currentProgress, total);
                    }

                    count = input.read(dataIn);

                    if (checkPause())
                    {
                        input = reconnect(task, urlCon, input, total);
                        if (input == null)
                        {
                            break;
                        }
                    }

                    // Lost connectivity is raised as an IOException so the catch below reconnects
                    // at the current total.
                    if (!MobileinnoNetworking.haveInternet())
                    {
                        throw new IOException("No internet");
                    }
                }
                catch (IOException e1)
                {
                    if (output == null)
                    {
                        throw e1;
                    }

                    // Reopens the stream at total. reconnect may itself throw IOException, and
                    // that exception goes to the outer catch.
                    input = reconnect(task, urlCon, input, total);
                    if (input == null)
                    {
                        e1.printStackTrace();
                        throw new IOException("Bad IO");
                    }
                    // The buffered chunk is either already written or served again by the new
                    // stream, so nothing is written before the next read.
                    count = 0;
                }
            }

            output.flush();
            output.close();
            input.close();

            Log.d(TAG, "DownloadManager, download ready in: " + (System.currentTimeMillis() - startTime) / 1000 + " sec");
            Log.d(TAG, "DownloadManager, downloaded: " + dataFile.length() + " bytes");
            // modified is in seconds and setLastModified takes milliseconds, hence the factor of
            // 1000; a value of zero or less leaves the file's time unchanged.
            if (task.modified > 0)
            {
                SLog.d(TAG, "lastModified set to: " + task.modified * 1000);
                dataFile.setLastModified(task.modified * 1000);
            }
        }
        catch (IOException e)
        {
            Log.e(TAG, "DownloadManager Error: ", e);
            // Any I/O failure, including the rethrown write and reconnect errors, makes the method
            // return null.
            dataFile = null;
        }
        finally
        {
            IOUtils.closeQuietly(input);
            IOUtils.closeQuietly(fileOutput);
        }

        return dataFile;
    }

    /**
     * Passes the URL through EndpointOverride.link, then opens an HTTP connection that asks for
     * bytes from pause onward, so bytes=0- requests the whole file. Only a 200 or 206 reply is
     * accepted; any other code becomes an IOException.
     */
    private URLConnection connect(DownloadTask task, long pause) throws IOException
    {
        URLConnection urlCon;
        URL url = new URL(EndpointOverride.link(task.downloadUrl));
        SLog.d(TAG, "DownloadManager, download begining");
        SLog.d(TAG, "DownloadManager, download url: " + url);
        SLog.d(TAG, "DownloadManager, downloaded file name: " + task.fileName);

        HttpURLConnection httpCon = (HttpURLConnection) url.openConnection();
        httpCon.setRequestProperty("Range", "bytes=" + pause + "-");
        httpCon.connect();
        SLog.d(TAG, "Download Task, Starting from : " + pause);
        final int code = httpCon.getResponseCode();

        if (code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_PARTIAL)
        {

            urlCon = httpCon;
        }
        else
        {
            throw new IOException("Response code not OK");
        }

        return urlCon;
    }

    /**
     * Returns null at once when there is no cached user. Otherwise it sleeps two seconds before
     * each attempt and retries while canSyncFiles is false, for up to five attempts (countDown
     * from 4 to 0), about ten seconds in all. The first attempt where syncing is allowed fetches a
     * new link and ends the loop: a null link gives null, and otherwise a new connection replaces
     * the old stream.
     */
    private BufferedInputStream reconnect(DownloadTask task, URLConnection urlCon, BufferedInputStream input, long total) throws InterruptedException, IOException
    {

        PCUser defaultUser;
        BufferedInputStream newInput = null;

        defaultUser = DBHelper.getInstance().getCachedUser();

        if(defaultUser == null)
        {
            return newInput;
        }

        int countDown = 4;
        while (countDown >= 0)
        {
            // Wait before each retry
            Thread.sleep(2000);

            if (!MobileinnoNetworking.canSyncFiles())
            {
                countDown--;
                continue;
            }

            task.downloadUrl = getLinkTask(task.target_id);

            if (task.downloadUrl != null)
            {
                URLConnection urlCon2;
                if (task.pcBackgroundTaskInfo != null)
                {
                    // When task info is present, the Range start is its stored progress_bytes
                    // rather than the caller's total.
                    urlCon2 = connect(task, task.pcBackgroundTaskInfo.progress_bytes);
                }
                else
                {
                    urlCon2 = connect(task, total);
                }

                // A whole file (200) cannot continue the bytes already written.
                if (total > 0 && ((HttpURLConnection) urlCon2).getResponseCode() == HttpURLConnection.HTTP_OK)
                {
                    // Thrown out of reconnect, so the caller's catch passes it on and the download
                    // ends with a null file.
                    throw new IOException("Range not served");
                }

                if (input != null)
                {
                    try
                    {
                        // The old stream is closed only after the new connection has succeeded,
                        // and a failure to close it is ignored.
                        input.close();
                    }
                    catch (IOException e)
                    {
                        // Allow
                    }
                }

                newInput = new BufferedInputStream(urlCon2.getInputStream());
                SLog.d(TAG, "inetCame, continuing");
            }
            break;
        }

        return newInput;
    }

    public SharedPreferences getSettings(Context ctx)
    {
    	return SettingsUtils.getSettings();
    }

    /**
     * Holds the per-download parameters copied from a PCBackgroundTaskInfo. downloadUrl starts
     * null and is filled in by the download code when a link is fetched.
     */
    public static class DownloadTask
    {
        public final PCBackgroundTaskInfo pcBackgroundTaskInfo;
        protected String downloadUrl;
        protected String fileDir;
        protected String fileName;
        protected long target_id = -1;
        /**
         * Modification time in seconds, converted to milliseconds when it is applied to the saved
         * file.
         */
        protected long modified;
        protected boolean overwrite;

        public DownloadTask(PCBackgroundTaskInfo task)
        {
            pcBackgroundTaskInfo = task;
            this.target_id = pcBackgroundTaskInfo.getTargetId();
            this.fileDir = pcBackgroundTaskInfo.fileDir;
            this.fileName = pcBackgroundTaskInfo.getFileName();
            this.modified = pcBackgroundTaskInfo.modified;
            this.overwrite = pcBackgroundTaskInfo.overwrite;
        }
    }

}
