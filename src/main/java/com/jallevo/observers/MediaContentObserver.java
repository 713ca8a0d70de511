/*
 * Finds media-store images and videos modified after the last recorded upload time and turns each
 * into an auto-upload task. On construction, when a target folder is set, and on every change
 * notification, it starts that work only while MobileinnoNetworking reports internet access and
 * file sync allowed. doMediaWork then starts a producer thread that scans images and then videos
 * and puts one task per row into a queue bounded at 50. One consumer thread takes tasks from the
 * queue and submits them to the executor. A successful image upload posts a notification that
 * opens the target folder.
 */
package com.jallevo.observers;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.NotificationCompat;

import com.jallevo.HomeFolderActivity;
import com.jallevo.R;
import com.jallevo.abstraction.menu.MenuActivity;
import com.jallevo.abstraction.networking.tasks.uploadfile.noact.instantupload.AutoUploadFileResponseHandlerTask;
import com.jallevo.library.BaseApplication;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.model.PCUser;
import com.jallevo.library.networking.ResultHandler;
import com.jallevo.library.utils.MobileinnoNetworking;
import com.jallevo.library.utils.SLog;
import com.jallevo.library.utils.SettingsUtils;
import com.jallevo.utils.ThreadUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;

public class MediaContentObserver extends ContentObserver {

    private static final String TAG = "MediaContentObserver";
    private Context ctx;
    private NotificationManager mNotifyManager;
    private DBHelper DB_link;
    /**
     * This is the cached user's id as a string, used as the prefix of the target-folder setting
     * key. It stays null when no user is cached.
     */
    private String user_id;
    /**
     * This is the folder that uploads go to. It is -1 when the setting is absent, and the
     * upload-work methods then throw IOException.
     */
    private long target_folder_id;

    /**
     * The queue is bounded to 50 tasks. When it is full, a producer blocks in put until the
     * consumer takes one, so a large backlog is fed in at the consumer's pace.
     */
    private LinkedBlockingQueue<Runnable> runnableBlockingQueue = new LinkedBlockingQueue<>(50);
    private ExecutorService executorService = ThreadUtils.newLowPriorityExecutor(1);
    /**
     * This holds the one consumer thread, so doMediaWork can tell whether one is still alive.
     */
    private Thread readThread;


    /**
     * Needs a cached user in DB_link to read the target folder. Without a cached user, no scan
     * starts here.
     */
    public MediaContentObserver(Context ctx, Handler handler, DBHelper DB_link) {
        super(handler);
        this.ctx = ctx;
        this.DB_link = DB_link;

        SLog.d(getClass().getSimpleName(), "Content Observer created");
        this.mNotifyManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);

        PCUser user = DB_link.getCachedUser();

        if(user != null){
            this.user_id = user.userid + "";
            // The key is the user id followed by "IAFIx", so user 42 reads "42IAFIx". The default
            // is -1 when the key is unset.
            this.target_folder_id = SettingsUtils.getSettings().getLong(this.user_id + "IAFIx", -1);

            // When no folder is set, nothing is scanned at creation. Later change notifications
            // still scan, but the first row's upload-work call throws and ends that scan.
            if(this.target_folder_id != -1) {
                SLog.d("target", this.target_folder_id);
                if (MobileinnoNetworking.haveInternet() && MobileinnoNetworking.canSyncFiles()) {
                    doMediaWork(); //actual work of observer is here
                }
            }
        }
    }

    @Override
    public void onChange(boolean selfChange) {
        // The older callback is forwarded with a null URI, so both callbacks run the same
        // connectivity check.
        this.onChange(selfChange, null);
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange);

        SLog.d("ImageContentObserver", "change called");
        //call only if there is an internet connection

        if (MobileinnoNetworking.haveInternet() && MobileinnoNetworking.canSyncFiles()) {
            doMediaWork(); //actual work of observer is here
        }

    }


    // Starts a producer thread reading the media store and, when none is running, a consumer
    // thread submitting the uploads
    private synchronized void doMediaWork() {


        // Each call starts its own producer. All producers share one queue and one consumer.
        Thread writeThread = new Thread(new WriteToQueueRunnable(runnableBlockingQueue));

        writeThread.start();
        // Because the method is synchronized, two calls cannot both see no live consumer and start
        // two consumers.
        if (readThread == null || !readThread.isAlive()) {
            readThread = new Thread(new ReadFromQueueRunnable(runnableBlockingQueue));
            readThread.start();
        }


    }

    /**
     * Consumer: moves tasks one at a time from the shared queue to the executor. It stops when the
     * executor is shut down, when the thread is interrupted, or when a submission is rejected.
     */
    private class ReadFromQueueRunnable implements Runnable {

        private final LinkedBlockingQueue<Runnable> sharedQueue;

        public ReadFromQueueRunnable(LinkedBlockingQueue<Runnable> sharedQueue) {
            this.sharedQueue = sharedQueue;
        }

        @Override
        public void run() {
            while (!executorService.isShutdown()) {
                try {
                    // Blocks while the queue is empty, so the thread waits here between scans.
                    Runnable r = sharedQueue.take();
                    SLog.e(TAG, " readThread consumes  : " + r.toString());
                    executorService.submit(r);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                } catch (RejectedExecutionException e) {
                    break;
                }
            }
        }
    }

    /**
     * Producer: runs one scan of images and then videos for a single change notification.
     */
    private class WriteToQueueRunnable implements Runnable {

        private final LinkedBlockingQueue<Runnable> sharedQueue;

        public WriteToQueueRunnable(LinkedBlockingQueue<Runnable> sharedQueue) {
            this.sharedQueue = sharedQueue;
        }

        @Override
        public void run() {
            readImagesFromMediaStore(sharedQueue);
            // Videos are read only after the image scan returns, including when that scan ended
            // early on an exception.
            readVideosFromMediaStore(sharedQueue);
        }
    }


    /**
     * Builds the upload task for one image without running it. Its result handler posts the
     * instant-upload notification. Throws IOException when no target folder is set, or when a
     * background tasks manager exists and auto upload is off for this user.
     */
    public Runnable doImageUploadWork(final Media media) throws IOException {
        SLog.d("ImageContentObserver picture", "doing work");

        //  Image Progress and Notification
        ResultHandler fUpHandler = new ResultHandler() {


            @Override
            public void onSuccess(Object data) {

                // A null result returns before any bitmap is decoded, so no notification is
                // posted.
                if(data == null){
                    SLog.d("ImageContentObserver picture", "all uploaded");
                    return;
                }

                Media m = (Media) data;

                // The full file is decoded twice: once for the 100 by 100 large icon and once for
                // the 500 by 200 big picture.
                Bitmap bitmap = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(m.file.getAbsolutePath()), 100, 100);
                Bitmap bigbitmap = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(m.file.getAbsolutePath()), 500, 200);

                // Durations in milliseconds, alternating between waiting and vibrating, starting
                // with a wait.
                long[] pattern = {70, 70, 70, 70, 70, 70};
                SLog.d("ImageContentObserver picture", m.file.getName());
                NotificationCompat.Builder builder;

                //  Notification click opens the target folder
                Intent gotoFolder = new Intent(ctx, HomeFolderActivity.class);
                gotoFolder.putExtra(MenuActivity.EXTRA_LAYOUT, R.layout.home_folder);
                gotoFolder.putExtra("HomeRootFolder", target_folder_id);

                // Request code 0 with FLAG_UPDATE_CURRENT reuses a single pending intent and
                // refreshes its extras each time.
                PendingIntent pendingIntent = PendingIntent.getActivity(ctx, 0, gotoFolder, PendingIntent.FLAG_UPDATE_CURRENT);

                // The big-picture style is added only from Jelly Bean on. Both branches post under
                // id 52, so a new upload replaces the earlier notification instead of adding one.
                if (Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN)
                {
                    builder = new NotificationCompat.Builder(ctx);

                    builder.setContentTitle(ctx.getString(R.string.title_pcloud_instant))
                            .setContentText(ctx.getString(R.string.notif_text_small))
                            .setVibrate(pattern)
                            .setLargeIcon(bitmap)
                            .setAutoCancel(true)
                            .setContentIntent(pendingIntent)
                            .setSmallIcon(android.R.drawable.ic_menu_upload);

                    mNotifyManager.notify(52, builder.build());
                }
                else
                {
                    builder = new NotificationCompat.Builder(ctx)
                            .setContentTitle(ctx.getString(R.string.title_pcloud_instant))
                            .setContentText(ctx.getString(R.string.notif_text_small))
                            .setVibrate(pattern)
                            .setLargeIcon(bitmap)
                            .setAutoCancel(true)
                            .setContentIntent(pendingIntent)
                            .setSmallIcon(android.R.drawable.ic_menu_upload)
                            .setStyle(new NotificationCompat.BigPictureStyle()
                                    .bigPicture(bigbitmap)
                                    .setBigContentTitle(ctx.getString(R.string.title_pcloud_instant))
                                    .setSummaryText(ctx.getString(R.string.notif_text_big)));

                    mNotifyManager.notify(52, builder.build());

                }
            }


            @Override
            public void onFailure(Object data) {

            }
        };
        
        if (target_folder_id == -1) throw new IOException();
        // When no background tasks manager exists, the auto-upload setting is not consulted and
        // the task is built anyway.
        if (BaseApplication.getInstance().getBackgroundTasksManager() != null &&
                !SettingsUtils.isAutoUploadEnabled(user_id)) throw new IOException();
        AutoUploadFileResponseHandlerTask uploadTask = new AutoUploadFileResponseHandlerTask(
                fUpHandler, media, target_folder_id);

        return uploadTask;

    }


    /**
     * Applies the same checks and builds the same task type as doImageUploadWork, but its handler
     * ignores success and failure, so video uploads post no notification.
     */
    public Runnable doVideoUploadWork(final Media media) throws IOException {
        SLog.d("ImageContentObserver video", "doing work");

        ResultHandler fUpHandler = new ResultHandler() {


            @Override
            public void onSuccess(Object data) {

            }

            @Override
            public void onFailure(Object data) {

            }
        };

        if (target_folder_id == -1) throw new IOException();
        if (BaseApplication.getInstance().getBackgroundTasksManager() != null &&
                !SettingsUtils.isAutoUploadEnabled(user_id)) throw new IOException();

        AutoUploadFileResponseHandlerTask uploadTask = new AutoUploadFileResponseHandlerTask(
                fUpHandler, media, target_folder_id);

        return uploadTask;

    }

    //  ---------  Image Helper Functions  --------  //
    private void readImagesFromMediaStore(LinkedBlockingQueue<Runnable> sharedQueue) {
        // Only images modified strictly after this stored time are queued.
        long lastUploadTime = DB_link.getLastImageUploadTime();
        SLog.d("ImageContentObserver picture time", lastUploadTime);
        readFromMediaStore(Media.Type.Image, lastUploadTime, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, sharedQueue);
    }

    //  ---------  Video Helper Functions  --------  //

    private void readVideosFromMediaStore(LinkedBlockingQueue<Runnable> sharedQueue) {
        long lastUploadTime = DB_link.getLastVideoUploadTime();
        SLog.d("ImageContentObserver video time", lastUploadTime);
        readFromMediaStore(Media.Type.Video, lastUploadTime, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, sharedQueue);
    }

    /**
     * Queries one media table for rows modified after lastUploadTime, oldest first. It wraps each
     * row in a Media, builds its upload task, and puts the task into the queue, blocking when the
     * queue is full.
     */
    private void readFromMediaStore(Media.Type type, long lastUploadTime, Uri contentUri, LinkedBlockingQueue<Runnable> sharedQueue) {

        // Encode the query and do it
        String where = "date_modified > " + lastUploadTime;

        // A null projection returns every column, which includes the DATA, DATE_MODIFIED and
        // MIME_TYPE columns read below.
        String[] medCol = null;

        Cursor cursor = BaseApplication.getInstance().getContentResolver()
                .query(contentUri, medCol, where, null,
                        MediaStore.MediaColumns.DATE_MODIFIED + " ASC");


        // A null cursor or an empty result queues nothing. An empty cursor is closed before
        // returning.
        if (cursor == null) return;
        if (!cursor.moveToFirst()) {
            cursor.close();
            return;
        }

        try {
            while (!cursor.isAfterLast()) {
                //  Gather media info
                int dataColumn = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                // A missing date or MIME column makes getColumnIndexOrThrow throw
                // IllegalArgumentException. The catch below does not handle it, so it leaves the
                // method after finally closes the cursor.
                int date_added = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_MODIFIED);
                int mimeTypeColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE);

                String filePath = cursor.getString(dataColumn);
                long TMSTMP = cursor.getLong(date_added);
                String mimeType = cursor.getString(mimeTypeColumn);

                Media media = new Media(new File(filePath), mimeType, TMSTMP, type);

                Runnable r;
                if(type == Media.Type.Image){
                    // An IOException here, meaning no target folder or auto upload off, ends the
                    // whole scan at this row.
                    r = doImageUploadWork(media);
                } else{
                    r = doVideoUploadWork(media);
                }

                SLog.e(TAG, "writeThread produces  : " + r.toString());
                // Blocks while 50 tasks are waiting. An interrupt during the wait ends the scan.
                sharedQueue.put(r);
                cursor.moveToNext();

            }
        } catch (IOException | InterruptedException e) {
            // Either exception stops the scan. Tasks already put into the queue stay there for the
            // consumer.
            e.printStackTrace();
        } finally {
            cursor.close();
        }
    }

    /**
     * Shuts down the executor, which interrupts running uploads and drops its pending ones.
     * Producer threads keep scanning, and tasks still in the shared queue are not submitted.
     */
    public void stopInstantUpload() {
        // The consumer loop checks isShutdown before each take, and an item it takes after the
        // shutdown is rejected and ends it.
        executorService.shutdownNow();
    }

    /**
     * Holds one media-store row: the file, its MIME type string, the DATE_MODIFIED value, and
     * whether it is an image or a video.
     */
    public static class Media {

        /**
         * Holds the MIME type string from the media store, such as image/jpeg. The image or video
         * kind is kept in medtype.
         */
        private String type;
        private File file;
        private Type medtype;
        private long UTSTMP_modified;

        /**
         * readFromMediaStore passes the DATE_MODIFIED value as the third argument, and
         * getDateModified returns it.
         */
        public Media(File file, String type, long UTSTMP_added, Type mediaType) {
            this.file = file;
            this.type = type;
            this.medtype = mediaType;
            this.UTSTMP_modified = UTSTMP_added;
        }

        public String getType() {
            return type;
        }

        public File getFile() {
            return file;
        }

        public long getDateModified() {
            return UTSTMP_modified;
        }

        public Type getMedType() {
            return medtype;
        }

        public enum Type {
            Image, Video
        }
    }
}
