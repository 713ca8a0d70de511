/*
 * Holds the mutable state of one background upload, download or favourite task: target, action,
 * file location, progress, status and failure code. The constructor is private, so instances come
 * from the nested Builder, which mutates a single instance in place and returns it from build.
 * Task numbers come from a shared counter unless one is given explicitly. equals and hashCode use
 * the target, action, file and option fields and leave out progress, status, start and end flags,
 * failure code and task number, so the same work compares equal at any stage.
 */
package com.jallevo.library.networking.task;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;

import com.jallevo.library.model.PCFile;
import com.jallevo.library.utils.FileUtils;

import java.util.concurrent.atomic.AtomicLong;

public class PCBackgroundTaskInfo {

    /**
     * FLAG_RUNNING is 0 while new infos default to FLAG_PENDING (1), and FLAG_CANCELED is the only
     * negative value.
     */
    public static final int FLAG_PENDING = 1;
    public static final int FLAG_RUNNING = 0;
    public static final int FLAG_PAUSED = 2;
    public static final int FLAG_FAILED = 3;
    public static final int FLAG_WAITINGWIFI = 4;
    public static final int FLAG_FINISHED = 5;
    public static final int FLAG_CANCELED = -1;

    /**
     * Stored in the byte action_id; PCBackgroundTask treats 14 and 13 as automatic tasks.
     */
    public static final byte ACTION_DOWNLOAD = 17;
    public static final byte ACTION_UPLOAD = 16;
    public static final byte ACTION_FAVOURITE = 15;
    public static final byte ACTION_LOW_FAVOURITE = 13;
    public static final byte ACTION_INSTANT_UPLOAD = 14;

    /**
     * hasEnded is set through the Builder's setHasFinished.
     */
    public boolean hasStarted = false, hasEnded = false;
    public int progress = 0;
    public long progress_bytes = 0;
    public String fileDir = "";
    public String encryptedRemoteName = "";
    public Uri fileURI;
    /**
     * -1 means unset; the factory methods fill in parentFolderId, and createFavouriteTaskInfo also
     * fills in modified, while encryptedFileSize stays -1 unless setEncryptedFileSize is called.
     */
    public long modified = -1, encryptedFileSize = -1, parentFolderId = -1;
    public boolean overwrite;
    public boolean forceStart = false;

    @Action
    public byte action_id;

    @StatusFlag
    public volatile int statusFlag = PCBackgroundTaskInfo.FLAG_PENDING;

    /**
     * Not used by equals or hashCode.
     */
    public final long taskNumber;

    /**
     * Supplies the task name and target id, and must be non-null because equals and hashCode call
     * it without a check.
     */
    private final TaskTarget taskTarget;
    private String fileName = "";
    /**
     * 0 means no failure is recorded; restartTask resets it to 0.
     */
    private int failureErrorCode;

    private PCBackgroundTaskInfo(TaskTarget taskTarget, long taskNumber) {
        this.taskTarget = taskTarget;
        this.taskNumber = taskNumber;
    }

    public String getTaskName() {
        // The task name is delegated to taskTarget and is separate from fileName, so the two can
        // differ.
        return taskTarget.getName();
    }

    public void setTaskName(String name) {
        // Renames the shared TaskTarget object rather than a copy held here.
        taskTarget.setName(name);
    }

    public byte getActionId() {
        return action_id;
    }

    public long getTargetId() {
        return taskTarget.getId();
    }

    public String getFileDir() {
        return fileDir;
    }

    public String getFileName() {
        return fileName;
    }

    public Uri getFileURI() {
        return fileURI;
    }

    public int getFailureErrorCode() {
        return failureErrorCode;
    }

    public void setFailureErrorCode(int failureErrorCode) {
        this.failureErrorCode = failureErrorCode;
    }

    @Override
    public String toString() {
        return "PCBackgroundTaskInfo{" +
                "taskTarget=" + taskTarget +
                ", action_id=" + action_id +
                ", fileDir='" + fileDir + '\'' +
                ", fileName='" + fileName + '\'' +
                ", fileURI=" + fileURI +
                ", failureErrorCode=" + failureErrorCode +
                ", statusFlag=" + statusFlag +
                ", taskNumber=" + taskNumber +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PCBackgroundTaskInfo that = (PCBackgroundTaskInfo) o;

        if (action_id != that.action_id) return false;
        if (modified != that.modified) return false;
        if (encryptedFileSize != that.encryptedFileSize) return false;
        if (parentFolderId != that.parentFolderId) return false;
        if (overwrite != that.overwrite) return false;
        if (forceStart != that.forceStart) return false;
        if (!taskTarget.equals(that.taskTarget)) return false;
        // Null-safe comparison: two null fileDir values count as equal, and the same holds for
        // fileName, encryptedRemoteName and fileURI.
        if (fileDir != null ? !fileDir.equals(that.fileDir) : that.fileDir != null) return false;
        if (fileName != null ? !fileName.equals(that.fileName) : that.fileName != null)
            return false;
        if (encryptedRemoteName != null ? !encryptedRemoteName.equals(that.encryptedRemoteName) : that.encryptedRemoteName != null)
            return false;
        return fileURI != null ? fileURI.equals(that.fileURI) : that.fileURI == null;

    }

    @Override
    public int hashCode() {
        int result = taskTarget.hashCode();
        // Mixes exactly the fields equals compares, so equal infos always hash equally.
        result = 31 * result + (int) action_id;
        result = 31 * result + (fileDir != null ? fileDir.hashCode() : 0);
        result = 31 * result + (fileName != null ? fileName.hashCode() : 0);
        result = 31 * result + (encryptedRemoteName != null ? encryptedRemoteName.hashCode() : 0);
        // Folds a 64-bit long into an int by XORing its high and low halves, as Long.hashCode
        // does; for -1, 0xFFFFFFFFFFFFFFFF ^ 0x00000000FFFFFFFF gives 0xFFFFFFFF00000000, which
        // casts to 0.
        result = 31 * result + (int) (modified ^ (modified >>> 32));
        result = 31 * result + (int) (encryptedFileSize ^ (encryptedFileSize >>> 32));
        result = 31 * result + (int) (parentFolderId ^ (parentFolderId >>> 32));
        result = 31 * result + (overwrite ? 1 : 0);
        result = 31 * result + (fileURI != null ? fileURI.hashCode() : 0);
        result = 31 * result + (forceStart ? 1 : 0);
        return result;
    }

    /**
     * Lint checks that assigned values come from these lists; nothing is enforced at run time.
     */
    @IntDef({FLAG_PENDING, FLAG_FINISHED, FLAG_RUNNING, FLAG_PAUSED, FLAG_FAILED, FLAG_WAITINGWIFI, FLAG_CANCELED})
    @interface StatusFlag {
    }

    @SuppressLint("UniqueConstants")
    @IntDef({ACTION_DOWNLOAD, ACTION_UPLOAD, ACTION_FAVOURITE, ACTION_LOW_FAVOURITE, ACTION_INSTANT_UPLOAD})
    public @interface Action {
    }

    /**
     * Each Builder creates one info in its constructor; setters mutate it and build returns that
     * same object, so setters called after build still change the built info.
     */
    public static class Builder {
        private PCBackgroundTaskInfo task;
        /**
         * Static and shared by every Builder; auto-numbered tasks start at Long.MIN_VALUE and
         * count up, so the first two get Long.MIN_VALUE and Long.MIN_VALUE + 1. getAndIncrement
         * gives distinct numbers even across threads.
         */
        private static AtomicLong uploadTaskNumber = new AtomicLong(Long.MIN_VALUE);

        public Builder(TaskTarget target, long taskNumber) {
            task = new PCBackgroundTaskInfo(target, taskNumber);
        }

        public Builder(TaskTarget target) {
            // Takes the next number from the shared counter.
            this(target, uploadTaskNumber.getAndIncrement());
        }

        public Builder(String target, long targetId, long taskNumber) {
            this(new TaskTarget(target, targetId), taskNumber);
        }

        public Builder(String target, long targetId) {
            this(new TaskTarget(target, targetId), uploadTaskNumber.getAndIncrement());
        }

        public Builder setActionId(byte action_id) {
            task.action_id = action_id;
            return this;
        }

        public Builder setFileDir(String fileDir) {
            task.fileDir = fileDir;
            return this;
        }

        public Builder setFileName(String fileName) {
            task.fileName = fileName;
            return this;
        }

        public Builder setModified(long modified) {
            task.modified = modified;
            return this;
        }

        public Builder setOverwrite(boolean overwrite) {
            task.overwrite = overwrite;
            return this;
        }

        public Builder setHasStarted(boolean hasStarted) {
            task.hasStarted = hasStarted;
            return this;
        }

        public Builder setHasFinished(boolean hasFinished) {
            task.hasEnded = hasFinished;
            return this;
        }

        public Builder setFileUri(Uri fileURI) {
            task.fileURI = fileURI;
            return this;
        }

        public Builder setProgress(int progress) {
            task.progress = progress;
            return this;
        }

        public Builder setProgressBytes(long progress_bytes) {
            task.progress_bytes = progress_bytes;
            return this;
        }

        public Builder setForceStart(boolean forceStart) {
            task.forceStart = forceStart;
            return this;
        }

        public Builder setStatusFlag(int statusFlag) {
            task.statusFlag = statusFlag;
            return this;
        }

        public Builder setEncryptedName(String name) {
            task.encryptedRemoteName = name;
            return this;
        }

        public Builder setEncryptedFileSize(long size) {
            task.encryptedFileSize = size;
            return this;
        }

        public Builder setParentFolderId(long parentFolderId) {
            task.parentFolderId = parentFolderId;
            return this;
        }

        /**
         * Returns void, unlike the other setters, so it cannot be chained.
         */
        public void setFailureErrorCode(int failureErrorCode) {
            task.setFailureErrorCode(failureErrorCode);
        }

        public PCBackgroundTaskInfo build() {
            return task;
        }

        public static Builder createAutoUploadTaskInfo(@NonNull Uri uri, long folderId, @NonNull String remoteName) {
            // Starts from a regular upload and switches the action to instant upload; status, file
            // name, folder id and URI are set again to the same values, and forceStart stays true
            // from createUploadTaskInfo.
            return createUploadTaskInfo(uri, folderId, remoteName)
                    .setActionId(PCBackgroundTaskInfo.ACTION_INSTANT_UPLOAD)
                    .setStatusFlag(PCBackgroundTaskInfo.FLAG_PENDING)
                    .setFileName(remoteName)
                    .setParentFolderId(folderId)
                    .setFileUri(uri);
        }

        public static PCBackgroundTaskInfo.Builder createUploadTaskInfo(@NonNull Uri uri, long folderId, @NonNull String remoteName) {
            // Uses target id -1 and an auto-numbered task, with the remote name as both the target
            // name and the file name.
            return new PCBackgroundTaskInfo.Builder(remoteName, -1)
                    .setActionId(PCBackgroundTaskInfo.ACTION_UPLOAD)
                    .setForceStart(true)
                    .setStatusFlag(PCBackgroundTaskInfo.FLAG_PENDING)
                    .setFileName(remoteName)
                    .setParentFolderId(folderId)
                    .setFileUri(uri);
        }

        public static Builder createFavouriteTaskInfo(PCFile file, String downloadPath) {
            // Only the local file name is passed through restrictFileName; the target comes from
            // the file's id and fileId, the task number from the shared counter, and the status
            // stays at the default pending.
            String cleanFileName = FileUtils.restrictFileName(file.name);

            return new PCBackgroundTaskInfo.Builder(file.id, file.fileId)
                    .setProgress(0)
                    .setProgressBytes(0)
                    .setHasStarted(false)
                    .setHasFinished(false)
                    .setParentFolderId(file.parentfolder_id)
                    .setFileDir(downloadPath)
                    .setFileName(cleanFileName)
                    .setModified(file.modified)
                    .setOverwrite(false)
                    .setActionId(PCBackgroundTaskInfo.ACTION_FAVOURITE);
        }
    }
}
