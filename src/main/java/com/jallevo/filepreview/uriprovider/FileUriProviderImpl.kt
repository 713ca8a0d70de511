/*
 * Runs at most one FetchUriTask per PCFile on the executor and forwards its progress and result to
 * whichever client callback is currently attached. runningTasks and clientCallbacks are kept in
 * step under one lock, and cleanUp removes both entries together after success, error or
 * cancellation. Each event is posted to callbackHandler, and the delegate is read only when the
 * posted block runs.
 */
package com.jallevo.filepreview.uriprovider

import android.net.Uri
import android.os.Handler
import com.jallevo.filepreview.FetchUriTask
import com.jallevo.library.filepreview.PreviewCallback
import com.jallevo.library.model.PCFile
import java.util.HashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class FileUriProviderImpl(private val taskFactory: FetchUriTaskFactory,
                          private val executor: ExecutorService,
                          private val callbackHandler: Handler) : FileUriProvider {

    /**
     * Holds an entry from getUri until the task finishes or is cancelled.
     */
    val runningTasks: HashMap<PCFile, FetchUriTask> = hashMapOf()
    val clientCallbacks: HashMap<FetchUriTask, DelegatingPreviewCallback> = hashMapOf()
    private val lock: ReentrantLock = ReentrantLock()

    /**
     * Lets the client callback be swapped or cleared while the fetch is still running.
     */
    inner class DelegatingPreviewCallback(val file: PCFile) : PreviewCallback<Uri> {

        var delegate: PreviewCallback<Uri>? = null

        override fun onProgress(progress: Int) {
            callbackHandler.post {
                delegate?.onProgress(progress)
            }
        }

        override fun onError(errorCode: Int) {
            callbackHandler.post {
                delegate?.onError(errorCode)
                cleanUpIfCurrent()
            }
        }

        private fun cleanUpIfCurrent() {
            lock.withLock {
                // Identity check: if the file was cancelled and requested again, the maps hold a
                // newer task, so a late result from the old task must not remove the newer
                // entries.
                if (clientCallbacks[runningTasks[file]] === this) cleanUp(file)
            }
        }

        override fun onSuccess(uri: Uri?) {
            callbackHandler.post {
                delegate?.onSuccess(uri)
                cleanUpIfCurrent()
            }
        }

    }

    override fun getUri(file: PCFile, callback: PreviewCallback<Uri>) {
        lock.withLock {
            // A second request for the same file replaces the earlier client callback instead of
            // starting another fetch, and the earlier callback hears nothing more.
            if (runningTasks[file] != null) {
                val task = runningTasks[file]
                val delegatingCallback = clientCallbacks[task]
                delegatingCallback?.delegate = callback
            } else {
                val task: FetchUriTask = taskFactory.taskForFile(file)
                val delegatingCallback = DelegatingPreviewCallback(file)
                delegatingCallback.delegate = callback

                // Both entries are stored before submit, so callbacks from the running task always
                // find them.
                runningTasks[file] = task
                clientCallbacks[task] = delegatingCallback

                executor.submit {
                    task.fetchUri(delegatingCallback)
                }
            }
        }
    }

    override fun cancelAllTasks() {
        lock.withLock {
            // Iterates over a copy because cancelTask removes keys from runningTasks during the
            // loop.
            runningTasks.keys.toList().forEach { cancelTask(it) }
        }
    }

    override fun cancelTask(file: PCFile) {
        lock.withLock {
            val task = runningTasks[file]
            if (task != null) {
                task.cancel()
                // This nulls the delegate, so results the cancelled task posts afterwards reach no
                // one.
                cleanUp(file)
            }
        }
    }

    /**
     * Does nothing if no task is running for the file.
     */
    override fun registerCallback(file: PCFile, callback: PreviewCallback<Uri>) {
        lock.withLock {
            val task = runningTasks[file]
            val previewCallback = clientCallbacks[task]
            previewCallback?.delegate = callback
        }
    }

    override fun unregisterCallback(file: PCFile) {
        lock.withLock {
            val task = runningTasks[file]
            if (task != null) {
                val cb = clientCallbacks[task]
                cb?.delegate = null
            }
        }
    }

    internal fun cleanUp(file: PCFile) {
        // ReentrantLock lets this run when callers such as cancelTask already hold the lock.
        lock.withLock {
            val task = runningTasks.remove(file)
            if (task != null) {
                val cb = clientCallbacks.remove(task)
                cb?.delegate = null
            }
        }
    }
}
