/*
 * Runs an upload by handing the work to a task from getUploadTask, created on the first
 * runTaskWithEndpoint and kept in delegatedTask. That task's progress, finish, failure and
 * cancellation events are passed on to this task's own handlers. Pause, resume, restart and cancel
 * are forwarded under the same lock used to create it, and do nothing before the first run.
 */
package com.jallevo.library.networking.task.upload

import com.jallevo.library.crypto.CryptoUpload
import com.jallevo.library.model.PCFile
import com.jallevo.library.networking.task.PCBackgroundTask
import com.jallevo.library.networking.task.PCBackgroundTaskInfo
import com.jallevo.library.networking.task.TaskProgressListener

/**
 * UploadOrCopyTask.kt

 * Runs the upload through a delegated task and forwards its progress to this task.
 * The delegated task is dropped on restart, so the next run creates a new one.
 */
open class UploadOrCopyTask(taskInfo: PCBackgroundTaskInfo, val api: UploadApi, val token: String) : PCBackgroundTask(taskInfo) {
    /**
     * Runs the backend lookup for taskInfo.fileDir once, on first access, and caches the result.
     */
    val existingFiles: List<PCFile> by lazy {
        api.checkFileExistsOnBackEnd(taskInfo.fileDir)
    }

    /**
     * True when the lookup found at least one file. Reading this value triggers the lookup.
     */
    val fileExistsOnBackend: Boolean by lazy {
        existingFiles.size > 0
    }

    var delegatedTask : PCBackgroundTask?= null

    open fun getCopyTask() : CopyExistingFileTask {
        return CopyExistingFileTask(taskInfo)
    }

    /**
     * Open so that subclasses can supply a different upload task.
     */
    open fun getUploadTask() : CryptoUpload {
        return CryptoUpload.startNewUpload(taskInfo)
    }

    override fun runTaskWithEndpoint(endpoint: String) {

        // Creating the task under a lock on this means concurrent runs share one delegated task.
        // The run itself happens outside the lock, so pause, resume or cancel can reach the task
        // while it is running.
        val task: PCBackgroundTask = synchronized(this) {
            if (delegatedTask == null) {
                val created: PCBackgroundTask = getUploadTask()

                created.addTaskProgressListener(object : TaskProgressListener {
                    override fun onProgress(progress: Int, bytes: Long) {  this@UploadOrCopyTask.onProgress(progress, bytes) }
                    override fun onFinish(path: String?) {  this@UploadOrCopyTask.onFinish(path) }
                    override fun onFailed(errorCode: Int) {   this@UploadOrCopyTask.onFailed(errorCode) }
                    override fun onCancelled() {  this@UploadOrCopyTask.onCancelled() }
                })
                delegatedTask = created
            }
            delegatedTask!!
        }

        task.runTaskWithEndpoint(endpoint)
    }

    override fun pauseTask() {
        synchronized(this) {
            delegatedTask?.pauseTask()
        }
    }

    override fun resumeTask() {
        synchronized(this) {
            delegatedTask?.resumeTask()
        }
    }

    /**
     * Clearing the field after the restart makes the next run build a new upload with a new
     * listener.
     */
    override fun restartTask() {
        synchronized(this) {
            delegatedTask?.restartTask()
            delegatedTask = null
        }
    }

    override fun handleCancellationRequest() {
        synchronized(this){
            delegatedTask?.handleCancellationRequest()
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        if (!super.equals(other)) return false

        other as UploadOrCopyTask

        if (api != other.api) return false
        if (token != other.token) return false
        if (delegatedTask != other.delegatedTask) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result += 31 * result + api.hashCode()
        result += 31 * result + token.hashCode()
        result += 31 * result + (delegatedTask?.hashCode() ?: 0)
        return result
    }
}
