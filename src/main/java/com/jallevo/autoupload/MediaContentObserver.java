/*
 * Watches the media store and turns new photos and videos into auto-upload tasks. The constructor
 * and every change notification call doMediaWork. It submits a scan to one single-thread executor
 * and a consumer to another, and the two share a bounded queue. The scan reads images and then
 * videos modified after per-user watermarks stored in the database. It keeps files in monitored
 * folders, builds a task for each and queues it, then raises the watermark. The consumer takes
 * tasks and passes them to the background task manager. stopInstantUpload shuts both executors
 * down.
 */
package com.jallevo.autoupload;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.Nullable;

import com.jallevo.PCloudApplication;
import com.jallevo.library.BaseApplication;
import com.jallevo.library.settings.UserSettings;
import com.jallevo.library.database.PCDatabase;
import com.jallevo.library.networking.task.AutoUploadTask;
import com.jallevo.library.networking.task.BackgroundTaskFactory;
import com.jallevo.library.networking.task.BackgroundTasksManager2;
import com.jallevo.library.networking.task.PCBackgroundTask;
import com.jallevo.library.networking.task.PCBackgroundTaskInfo;
import com.jallevo.library.utils.FileUtils;
import com.jallevo.library.utils.SLog;
import com.jallevo.utils.MimeTypeDeterminer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

public class MediaContentObserver extends ContentObserver {

    private static final String TAG = MediaContentObserver.class.getSimpleName();
    /**
     * Each name is checked in turn by FileUtils.isFileInDirectory, stopping at the first match.
     */
    private static final String[] MONITORED_DIRECTORIES = {"DCIM", "Pictures", "Screenshots"};

    /**
     * With 50 tasks waiting, put in readCursor blocks the scan until the consumer takes one.
     */
    private LinkedBlockingQueue<PCBackgroundTask> runnableBlockingQueue = new LinkedBlockingQueue<>(50);

    /**
     * Single-thread executors run jobs one at a time in submit order. A later scan waits for the
     * previous one, and a later consumer only starts once an earlier one returns.
     */
    private final ExecutorService readService = Executors.newSingleThreadExecutor();
    private final ExecutorService writeService = Executors.newSingleThreadExecutor();

    @AutoUploadTask
    private BackgroundTaskFactory uploadTaskFactory;
    private PCDatabase DB_link;

    /**
     * A value of -1 makes createAutoUploadTask throw, so each scan stops at its first uploadable
     * file.
     */
    private long target_folder_id;

    public MediaContentObserver(Handler handler, PCDatabase DB_link, @AutoUploadTask BackgroundTaskFactory uploadTaskFactory, long target_folder_id) {
        super(handler);
        this.uploadTaskFactory = uploadTaskFactory;
        this.DB_link = DB_link;
        this.target_folder_id = target_folder_id;
        SLog.d(TAG, "create MediaContentObserver");
        // A first scan starts right away, before any change notification arrives.
        doMediaWork();
    }

    @Override
    public void onChange(boolean selfChange) {
        // Both overloads end in the same scan; the uri is never used.
        this.onChange(selfChange, null);
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        // Passes only selfChange to the one-argument super method.
        super.onChange(selfChange);
        SLog.d(TAG, "onChange called");
        doMediaWork();
    }

    /**
     * synchronized keeps concurrent callers from interleaving the two submits, so write and read
     * jobs are queued in matching order.
     */
    private synchronized void doMediaWork() {
        SLog.d(TAG, "doMediaWork");
        writeService.submit(new WriteToQueueRunnable(runnableBlockingQueue));
        readService.submit(new ReadFromQueueRunnable(runnableBlockingQueue));
    }

    /**
     * Any IOException thrown here, other than a missing file, ends the current scan in readCursor. The causes are a target
     * folder of -1, auto upload turned off for the cached user, or a null task from the factory.
     */
    public PCBackgroundTask createAutoUploadTask(Media media) throws IOException {

        // The checks run in this order: target folder, user setting, file existence (in
        // generateTaskInfo), then the factory result.
        if (target_folder_id == -1) {
            throw new IOException("target_folder_id == -1");
        }

        UserSettings userSettings = PCloudApplication.getInstance().getApplicationComponent().getUserSettings();
        // The cached user and setting are read for every file, so turning auto upload off stops
        // the scan at its next file.
        if (!userSettings.isAutoUploadEnabled(DB_link.getCachedUser().userid)) {
            throw new IOException("Instant upload disabled");
        }

        PCBackgroundTaskInfo taskInfo = generateTaskInfo(media, target_folder_id);
        PCBackgroundTask uploadTask = uploadTaskFactory.createTask(taskInfo);

        if (uploadTask == null) {
            throw new IOException("Cannot create auto Upload task for media.");
        }

        return uploadTask;
    }

    /**
     * A missing file raises FileNotFoundException, which readCursor catches to skip only that
     * row.
     */
    private PCBackgroundTaskInfo generateTaskInfo(Media entry, long folderId) throws FileNotFoundException,
            IllegalArgumentException {
        File file = entry.getFile();
        if (!isFileFound(file)) {
            throw new FileNotFoundException("File with path " + entry.getFile().getPath() + " doesn't exists");
        }

        Uri uri = Uri.fromFile(file);
        PCBackgroundTaskInfo upTaskInfo = PCBackgroundTaskInfo.Builder
                .createAutoUploadTaskInfo(uri, folderId, file.getName())
                .setFileName(file.getName())
                .setFileDir(file.getAbsolutePath())
                .build();
        // Appends an underscore and the info's target id to the name the builder produced.
        String taskName = upTaskInfo.getTaskName() + "_" + upTaskInfo.getTargetId();
        upTaskInfo.setTaskName(taskName);

        return upTaskInfo;
    }

    private void readFromMediaStore(LinkedBlockingQueue<PCBackgroundTask> sharedQueue) {
        Cursor cursorImages;
        Cursor cursorVideos;


        // Images and videos keep separate watermarks, so a new video older than the newest
        // uploaded image is still found.
        long userId = DB_link.getCachedUser().userid;
        long lastImageUploadTime = DB_link.getLastImageUploadTime(userId);
        // The video scan runs even if the image scan broke early, since a break in readCursor only
        // ends that cursor.
        cursorImages = getCursorForMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, lastImageUploadTime);
        readCursor(sharedQueue, cursorImages);

        long lastVideoUploadTime = DB_link.getLastVideoUploadTime(userId);
        cursorVideos = getCursorForMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, lastVideoUploadTime);
        readCursor(sharedQueue, cursorVideos);

    }

    private Cursor getCursorForMedia(Uri CONTENT_URI, long lastUploadTime) {
        // With ascending order the watermark only climbs. For rows at 100, 200 and 300 with a last
        // time of 150, the filter "> 150" yields 200 then 300. A row whose time equals the stored
        // value is skipped.
        String order = MediaStore.MediaColumns.DATE_MODIFIED + " ASC";
        String selection = MediaStore.MediaColumns.DATE_MODIFIED + " > " + lastUploadTime;
        SLog.i(TAG,"getCursorForMedia " + CONTENT_URI + " last upload time: "+lastUploadTime);
        ContentResolver cr = BaseApplication.getInstance().getContentResolver();
        // A null projection returns all columns; the query may return null, which readCursor
        // accepts.
        return cr.query(CONTENT_URI, null, selection, null, order);
    }

    private void readCursor(LinkedBlockingQueue<PCBackgroundTask> sharedQueue, @Nullable Cursor cursor) {
        if (cursor != null) {
            try {
                SLog.d(TAG, "readFromMediaStore cursor with count " + cursor.getCount() + " and position " + cursor
                        .getPosition());
                int count = 0;
                long time = System.currentTimeMillis();
                // An IllegalArgumentException or a missing file skips only this row. An
                // interruption or any other IOException ends the whole scan. In every case the
                // cursor is closed in the finally block.
                while (cursor.moveToNext()) {
                    try {
                        String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
                        long dateModified = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns
                                .DATE_MODIFIED));
                        File file = new File(filePath);
                        String mimeType = MimeTypeDeterminer.getMimeType(BaseApplication.getInstance(), file, null);
                        boolean upload = shouldUploadFile(file, mimeType);
                        SLog.d(TAG, "Will" + (upload ? " " : " NOT ") + "upload file " + file + " with timestamp " +
                                "" + dateModified);
                        if (upload) {
                            Media.Type fileType = Media.Type.forMimeType(mimeType);
                            Media media = new Media(file, mimeType, dateModified, fileType);
                            PCBackgroundTask autoUploadTask = createAutoUploadTask(media);
                            // Blocks while the queue is full; an interrupt here becomes
                            // InterruptedException and ends the scan.
                            sharedQueue.put(autoUploadTask);

                            // The watermark moves only after the task is queued, so a file whose
                            // put was interrupted is found again on the next scan.
                            updateLastUploadTime(fileType, dateModified);
                            count++;
                        }
                    } catch (IllegalArgumentException e) {
                        SLog.e(TAG, e.toString(), e);
                    } catch (FileNotFoundException e) {
                        SLog.w(TAG, "Skipping missing file: " + e.toString());
                    } catch (InterruptedException | IOException e) {
                        SLog.e(TAG, "Breaking from loop: " + e.toString(), e);
                        break;
                    }
                }

                // count covers only queued files; rows filtered out, skipped or left after a break
                // are not counted.
                SLog.d(TAG, "readFromMediaStore enqueued " + count + " out of " + cursor.getCount());
                SLog.w(TAG,"time taken: " + (System.currentTimeMillis()-time));
            } finally {
                cursor.close();
            }
        }
    }

    /**
     * Only raises the stored time. A dateModified at or below the current value leaves the
     * database unchanged.
     */
    private void updateLastUploadTime(Media.Type mediaType, long dateModified) {
        SLog.w(TAG, "for mimetype " + mediaType.name() + "  update last record with" + dateModified);
        long userId = DB_link.getCachedUser().userid;
        if(mediaType == Media.Type.Image) {
            if(DB_link.getLastImageUploadTime(userId)<dateModified) {
                DB_link.IOReplaceLastImageUploadTime(dateModified,userId);
            }
        }
        else if(mediaType == Media.Type.Video) {
            if(DB_link.getLastVideoUploadTime(userId)<dateModified) {
                DB_link.IOReplaceLastVideoUploadTime(dateModified,userId);
            }
        }
    }

    private boolean isFileFound(File file) {
        // A null file or a path that does not exist counts as not found.
        boolean fileFound = file != null && file.exists();

        if (!fileFound) {
            SLog.w(TAG, "File not found!");
        }

        return fileFound;
    }

    /**
     * shutdownNow interrupts both jobs: take or put throws InterruptedException and the loops end.
     * Queued tasks are not handed on, and a later doMediaWork submit is rejected by the stopped
     * executors.
     */
    public void stopInstantUpload() {
        writeService.shutdownNow();
        readService.shutdownNow();
    }

    /**
     *
     * Return true if the parameter file is from an IMAGE or VIDEO mimetype and lies in one of
     * the monitored directories "DCIM", "Pictures" or "Screenshots".
     * Otherwise it returns false.
     *
     */
    private static boolean shouldUploadFile(File file, String mimeType) {
        // For example "image/png" passes this test; the folder check runs only for images and
        // videos.
        boolean isImageOrVideo = mimeType.startsWith("image") ||  mimeType.startsWith("video");
        return isImageOrVideo && isInMonitoredFolder(file);
    }

    private static boolean isInMonitoredFolder(File file) {
        boolean found = false;
        for (String parent : MONITORED_DIRECTORIES) {
            if (FileUtils.isFileInDirectory(parent, file)) {
                found = true;
                break;
            }
        }

        return found;
    }

    private class ReadFromQueueRunnable implements Runnable {
        /**
         * The manager is fetched when the runnable is built, inside doMediaWork.
         */
        private final BackgroundTasksManager2 backgroundTasksManager = BaseApplication.getInstance()
                .getBackgroundTasksManager();
        private final LinkedBlockingQueue<PCBackgroundTask> sharedQueue;

        public ReadFromQueueRunnable(LinkedBlockingQueue<PCBackgroundTask> sharedQueue) {
            super();
            this.sharedQueue = sharedQueue;
        }

        @Override
        public void run() {
            // take blocks while the queue is empty, so in practice this loop ends through
            // interruption, not the shutdown check.
            while (!readService.isShutdown()) {
                try {
                    PCBackgroundTask task = sharedQueue.take();
                    backgroundTasksManager.addTask(task);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return;
                }
            }
        }
    }

    private class WriteToQueueRunnable implements Runnable {
        private final LinkedBlockingQueue<PCBackgroundTask> sharedQueue;

        public WriteToQueueRunnable(LinkedBlockingQueue<PCBackgroundTask> sharedQueue) {
            super();
            this.sharedQueue = sharedQueue;
        }

        @Override
        public void run() {
            // Runs the whole images-then-videos scan on the write executor's thread.
            readFromMediaStore(sharedQueue);
        }
    }
}
