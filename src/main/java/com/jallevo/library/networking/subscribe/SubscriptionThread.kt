/*
 * Runs subscribe rounds on a dedicated thread while the run flag is set and waits on a condition
 * while it is clear. setRunning and terminate pass their work to a single-thread executor, so
 * start, stop and shutdown run one at a time under the same lock the loop waits on. Before a Diff
 * response is written to the diff database, snapshots of the affected files are attached to it;
 * the listener is told afterwards. Notification and client-data responses go straight to the
 * listener. API and I/O failures are reported and followed by a ten-second pause before the loop
 * continues.
 */
package com.jallevo.library.networking.subscribe

import com.jallevo.library.database.PCDatabase
import com.jallevo.library.model.PCDiffEntry
import com.jallevo.library.networking.api.ApiException
import com.jallevo.library.utils.SLog
import java.io.IOException
import java.util.concurrent.Executors
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class SubscriptionThread(private val db: PCDatabase,
                         private val updater: DiffDbUpdater,
                         private val subscription: Subscription,
                         private val subscriptionListener: SubscriptionListener) : Thread() {

    /**
     * These flags are volatile because executor tasks write them and this thread reads them
     * outside the lock.
     */
    @Volatile private var isTerminated = false
    @Volatile private var shouldRunNextRequest = false

    private val lock = ReentrantLock()
    private val shouldRunCondition = lock.newCondition()

    private val threadController = Executors.newSingleThreadExecutor()

    override fun run() {
        while (!isTerminated) {
            SLog.i(TAG, "shouldRunNextRequest $shouldRunNextRequest")
            if (shouldRunNextRequest) {
                doSubscribeRequest()
            } else {
                // The flags are checked again inside the lock so that a signal sent between the
                // outer check and await is not lost. The outer loop handles spurious wakeups and
                // interrupts.
                while (!shouldRunNextRequest && !isTerminated) {
                    try {
                        lock.withLock {
                            if (!shouldRunNextRequest && !isTerminated) {
                                shouldRunCondition.await()
                            }
                        }
                    } catch (e: InterruptedException) {
                        // An interrupt ends only the current wait, and the loop then checks the
                        // flags again.
                        e.printStackTrace()
                    }

                }
            }
        }
    }

    fun doSubscribeRequest() {
        try {
            val subscribeResponse = subscription.getNextResponse()
            // A response that arrives after terminate is dropped without touching the database or
            // the listener.
            if (isTerminated) {
                return
            }
            when (subscribeResponse.type) {
                SubscribeResponse.Type.Diff -> {
                    // Snapshots must be taken before updateDiffsDb because they read the database
                    // state that the diff is about to change.
                    populateTargetBeforeDiffFields(subscribeResponse)
                    updater.updateDiffsDb(subscribeResponse)
                    subscriptionListener.onDiff(subscribeResponse)
                }
                SubscribeResponse.Type.Notifications -> subscriptionListener.onNotifications(subscribeResponse)
                SubscribeResponse.Type.ClientData -> subscriptionListener.onClientData(subscribeResponse)
                else -> SLog.w(TAG, "Unrecognized response type: " + subscribeResponse.type)
            }
        } catch (e: ApiException) {
            SLog.w(TAG + this.toString(), "caught exception", e)
            subscriptionListener.onFailure(e)

            try {
                sleep((10 * 1000).toLong()) // Don't flood server with requests
            } catch (e1: InterruptedException) {
                e1.printStackTrace()
                // Sets the interrupt status again on this thread after the sleep was cut short.
                interrupt()
            }

        } catch (e: IOException) {
            SLog.w(TAG + this.toString(), "caught exception", e)
            subscriptionListener.onFailure(e)

            try {
                sleep((10 * 1000).toLong()) // Don't flood server with requests
            } catch (e1: InterruptedException) {
                e1.printStackTrace()
                interrupt()
            }

        }

    }

    private fun populateTargetBeforeDiffFields(subscribeResponse: SubscribeResponse) {
        for (d in subscribeResponse.diffs) {
            val diff = d as PCDiffEntry
            val couldHaveReplacedFile = PCDiffEntry.isFileOperation(diff.event)

            if (couldHaveReplacedFile) {
                // For a diff that deleted a file, the lookup uses that file's id with an f prefix;
                // for example, deleteFileId 12 gives f12. A value of -1 means no deleted file, so
                // the target's own id is used.
                val id = if (diff.deleteFileId != -1L) "f" + diff.deleteFileId else diff.target.id
                diff.targetBeforeDiff = db.getPCFileById(id, true, true)
            }
        }
    }

    @Synchronized
    fun setRunning(running: Boolean) {
        SLog.i(TAG + this.toString(), "setRunning $running")
        if (running) {
            // The run flag is set only after start succeeds. If start throws an IOException, the
            // flag is not set and the failure goes to the listener.
            threadController.submit {
                lock.withLock {
                    try {
                        subscription.start()
                        shouldRunNextRequest = true
                        shouldRunCondition.signalAll()
                    } catch (e: IOException) {
                        e.printStackTrace()
                        subscriptionListener?.onFailure(e)
                    }
                }
            }
        } else threadController.submit {
            // Clearing the flag under the lock makes the loop wait once its current request
            // finishes.
            lock.withLock {
                shouldRunNextRequest = false
                subscription.stop()
            }
        }
    }

    fun terminate() {
        SLog.w(TAG + this.toString(), "terminate")
        // This task runs after any pending start or stop task. It wakes a waiting loop, stops the
        // subscription and shuts down the executor.
        threadController.submit {
            lock.withLock {
                isTerminated = true
                shouldRunNextRequest = false
                shouldRunCondition.signalAll()
                subscription.stop()

                threadController.shutdownNow()
            }
        }
        // The interrupt breaks a sleep or wait so the thread can see isTerminated. join then
        // blocks until run returns.
        interrupt()

        try {
            join()
        } catch (e: InterruptedException) {
            SLog.w(TAG, "terminate interrupted", e)
            // Restores the caller's interrupt status after an interrupted join.
            Thread.currentThread().interrupt()
        }

    }

    companion object {
        private val TAG = SubscriptionThread::class.java.simpleName
    }
}
