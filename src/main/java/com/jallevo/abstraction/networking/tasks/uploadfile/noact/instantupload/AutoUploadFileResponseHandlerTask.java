package com.jallevo.abstraction.networking.tasks.uploadfile.noact.instantupload;

import android.net.Uri;

import com.jallevo.abstraction.networking.tasks.diff.blocking.BlockingResponseHandlerTask;
import com.jallevo.abstraction.networking.tasks.getfilebychecksum.GetFileByChecksumResponseHandlerTask;
import com.jallevo.library.BaseApplication;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.networking.ResultHandler;
import com.jallevo.library.networking.task.BackgroundTasksManager2;
import com.jallevo.library.networking.task.PCBackgroundTask;
import com.jallevo.library.networking.task.PCBackgroundTaskInfo;
import com.jallevo.library.networking.task.TaskTarget;
import com.jallevo.library.utils.SLog;
import com.jallevo.observers.MediaContentObserver;

import java.io.File;

/**
 * Use this class to check a media entry and schedule it for instant upload
 * via a blocking (synchronous) checksum request.
 */
public class AutoUploadFileResponseHandlerTask extends BlockingResponseHandlerTask {

	private static final String TAG = AutoUploadFileResponseHandlerTask.class.getSimpleName();

	/**
     * The DB helper
     */
    private DBHelper DB_link;

    /**
     * A reference to the auth token
     */
    private String token;

    /**
     * The media entry to upload
     */
    private MediaContentObserver.Media media;

    /**
     * Might be a folderId or a rootFolderId
     */
    private long folderId;

    /**
     * Checks the given media entry against the server and schedules it for
     * instant upload if needed.
     *
     * @param handler
     * @param media
     * @param folderId
     */
    public AutoUploadFileResponseHandlerTask(ResultHandler handler, MediaContentObserver.Media media, long folderId) {
        // The token is read once here. A token stored later is not used by this task.
        super(handler);

        // init variables
        this.media = media;
        this.folderId = folderId;

        // init the DB Helper
        DB_link = DBHelper.getInstance();

        // get auth token
        this.token = DB_link.getAccessToken();
    }

    @Override
    public void run() {
        // Thread.interrupted() clears the interrupt flag. Any interrupt stops the task here,
        // whether or not instant upload is enabled.
        if (Thread.interrupted()) {
			SLog.w(TAG, "Upload interrupted");
		} else {
            if (BaseApplication.getInstance().getBackgroundTasksManager() != null) {
                if (BaseApplication.getInstance().getBackgroundTasksManager().getInstantUploadEnabled()) {
                    // Because the flag was cleared above, this only sees an interrupt that arrived
                    // after the first check.
                    if (!Thread.interrupted() && BaseApplication.getInstance()
                            .getBackgroundTasksManager().getInstantUploadEnabled()) {
                        // Blocks this thread until the checksum request finishes; the outcome
                        // arrives through onFileChecked.
                        checkFileExists(media.getFile().getPath(), media);
                    } else {
                        SLog.w(TAG, "Upload interrupted");
                    }
                }
            }
        }
	}

	@Override
	public void pauseTask() {
		// nothing yet
	}

	@Override
	public void resumeTask() {
		// nothing yet
	}

	@Override
	public void cancelTask() {
		// nothing yet
	}

	@Override
	public void restartTask() {
		// nothing yet
	}

	/**
     * This method checks a few things: 1.) To be scheduled for instant upload, the
     * entry has to be newer than the last recorded instant upload file add date.
     * 2.) The file has to actually exist 3.) Instant upload has to be still enabled
     */
    private boolean scheduleForUpload(MediaContentObserver.Media entry) {
        // if we didn't add it, then we say it wasn't added...
        boolean added = false;

        // when was the entry put inside the DCIM folder?
        // when was the last image in the DCIM folder created?
        if (isEntryNewerThanLast(entry)) {
            // make sure this file actually exists before we're
            // actually scheduling this file for upload
            File toBeUploaded = entry.getFile();

            // The file is checked again because it may have been removed since the media entry was
            // recorded.
            if (isFileFound(toBeUploaded)) {
                Uri photoUri = Uri.fromFile(toBeUploaded);

                TaskTarget taskTarget = new TaskTarget(folderId, photoUri.getPath());
                PCBackgroundTaskInfo.Builder builder = null;

                builder = new PCBackgroundTaskInfo.Builder(taskTarget);

                builder.setFileUri(photoUri).setFileName(toBeUploaded.getName()).setFileDir(toBeUploaded.getAbsolutePath())
                        .setParentFolderId(folderId).setActionId(PCBackgroundTaskInfo.ACTION_INSTANT_UPLOAD);

                // we only submit the job if the manager is present
                if (BaseApplication.getInstance().getBackgroundTasksManager() != null) {
                    final PCBackgroundTaskInfo upTask = builder.build();

                    // now, let's check and see if AU is still on...
                    boolean isAutoUploadEnabled = BaseApplication.getInstance()
                            .getBackgroundTasksManager().getInstantUploadEnabled();

                    // The enabled state and interrupt are checked again just before posting, since
                    // the checksum request may have taken a while.
                    if (!Thread.interrupted() && isAutoUploadEnabled) {
                        // Set as soon as the job is posted. Submission runs later on the handler's
                        // thread and skips itself if the manager is gone by then.
                        added = true;

                        // now post the instant upload job to the manager
                        // through the handler
                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                // The manager is checked again because this runs later, on the
                                // handler's thread.
                                BackgroundTasksManager2 manager = BaseApplication.getInstance().getBackgroundTasksManager();
                                if (manager != null) {
                                    // Named as the auto-upload scan names its tasks, e.g. "x_5".
                                    upTask.setTaskName(upTask.getTaskName() + "_" + upTask.getTargetId());
                                    PCBackgroundTask task = manager.createTask(upTask);
                                    if (task != null) {
                                        manager.addTask(task);
                                    }
                                }
                            }
                        });

                    } else {
                        SLog.w(TAG, "Upload interrupted");
                    }
                }
            }
        }

        return added;
    }

    private boolean isEntryNewerThanLast(MediaContentObserver.Media entry) {
        // Any type other than Image is compared against the video upload time.
        long lastRecord = 0;
        if (entry.getMedType() == MediaContentObserver.Media.Type.Image) {
            lastRecord = DB_link.getLastImageUploadTime();
        } else {
            lastRecord = DB_link.getLastVideoUploadTime();
        }

        // Only strictly older entries are rejected. With a last time of 1000, an entry at 1000 is
        // still accepted.
        if (lastRecord > entry.getDateModified()) {
            SLog.e(TAG, "Time not correct! Last recorded is " + lastRecord + " vs. entry's " + entry.getDateModified());
            return false;
        }

        return true;
    }

    private boolean isFileFound(File f) {
        if (f != null && f.exists()) {
            return true;
        }

        SLog.w(TAG, "File not found!");
        return false;
    }
    /**
     * Called when we receive a result back from the server
     * @param exists
     */
    private void onFileChecked(boolean exists, MediaContentObserver.Media entry) {
        // The DB lookup goes by file name only. Resulting rules: not in DB means upload; in DB and
        // not on the server means upload; in DB and on the server means skip.
        boolean fileExistInDB = DB_link.fileAlreadyExists(entry.getFile().getName());
        boolean shouldUpload = false;

        // if it exists AND EXISTS IN THE DB, we don't need AU
        if (fileExistInDB && !exists) {
            // we should upload this file after all
            shouldUpload = true;
        }

        // if the file doesn't exist in the database
        // then it has to be autouploaded
        if (!fileExistInDB) {
            shouldUpload = true;
        }

        if (shouldUpload) {
            if (scheduleForUpload(entry)) {
                SLog.d(TAG, "I scheduled " + entry.getFile().getName() + " added at "
                        + entry.getDateModified());
                // The watermark advances only after scheduling succeeds, so an entry that could
                // not be scheduled is not hidden by its own time.
                updateLastUploadTime(entry);
            } else {
                SLog.e(TAG, "Could not schedule for AU " + entry.getFile().getName()
                        + " added at " + entry.getDateModified());
            }
        }
    }

    private void updateLastUploadTime(MediaContentObserver.Media entry) {
        if (entry.getMedType() == MediaContentObserver.Media.Type.Image) {
            // update most recent IU time
            if (DB_link.getLastImageUploadTime() < entry.getDateModified()) {
                // update the value
                DB_link.IOReplaceLastImageUploadTime(entry.getDateModified());
            }

        } else if (entry.getMedType() == MediaContentObserver.Media.Type.Video) {
            // update most recent IU time
            if (DB_link.getLastVideoUploadTime() < entry.getDateModified()) {
                // update the value
                DB_link.IOReplaceLastVideoUploadTime(entry.getDateModified());
            }
        }
    }

    private void checkFileExists(String path, final MediaContentObserver.Media entry) {
        // we need to wait for this checksum function to return
        ResultHandler checksumHandler = new ResultHandler() {

            @Override
            public void onSuccess(Object result) {
                // a non-null result means the file exists on the server
                if (result == null) {
                    // A null result counts as "not on the server", the same as a failure. A failed
                    // check can therefore lead to an upload of a file the DB already lists.
                    onFileChecked(false, entry);
                } else {
                    onFileChecked(true, entry);
                }
            }

            @Override
            public void onFailure(Object error) {
                onFileChecked(false, entry);
            }
        };

        // now perform the actual check synchronously on this thread
        GetFileByChecksumResponseHandlerTask task = new GetFileByChecksumResponseHandlerTask(
                checksumHandler, token, path);
        // run() is called directly rather than submitted, so the check and any scheduling finish
        // on this thread before this method returns.
        task.run();
    }
}
