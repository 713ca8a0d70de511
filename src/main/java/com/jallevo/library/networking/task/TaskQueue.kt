/*
 * Keeps background tasks in a priority queue guarded by one reentrant lock, ordered by the
 * supplied comparator (by default high-priority actions first, then lower task number). Every
 * public operation takes the lock, and the lock is exposed so callers can share it or group
 * several operations through doLocked. Workers block in takeNextPending on the hasPending
 * condition until a pending task exists. That condition is signalled when a pending task is added
 * or when signalForPending is called.
 */
package com.jallevo.library.networking.task

import java.util.PriorityQueue
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock

/**
 * The lock may be supplied from outside so that other code can guard its own state with the same
 * lock.
 */
class TaskQueue @JvmOverloads constructor(
        capacity: Int = 16,
        val comparator: Comparator<PCBackgroundTask> = TaskComparator(),
        lock: ReentrantLock = ReentrantLock()
) : Iterable<PCBackgroundTask> {
    private val priorityQueue = PriorityQueue<PCBackgroundTask>(capacity, comparator)
    val lock: ReentrantLock
    /**
     * Bound to the lock, so waiting on it releases the lock and waking reacquires it.
     */
    private val hasPending: Condition

    init {
        this.lock = lock
        hasPending = lock.newCondition()
    }

    fun getTaskByName(taskName: String?): PCBackgroundTask? {
        lock.lock()

        try {
            // Iterates this queue in heap order and returns null when no task or more than one
            // task has the name.
            return singleOrNull { it.taskName == taskName }
        } finally {
            lock.unlock()
        }
    }

    /**
     * Removes the specified task from the queue. Returns the same task if it was found in the queue, null otherwise.
     */
    fun remove(task: PCBackgroundTask?): PCBackgroundTask? {
        lock.lock()
        try {
            // A null argument or a task not present yields null.
            if (task != null && priorityQueue.remove(task)) {
                return task
            }
        } finally {
            lock.unlock()
        }

        return null
    }

    @Throws(InterruptedException::class)
    fun removeTaskByName(taskName: String?): PCBackgroundTask? {
        lock.lock()
        try {
            // The lock is reentrant, so this nested call can take it again; when the name is not
            // found nothing is removed and null is returned.
            val temp = getTaskByName(taskName)
            priorityQueue.remove(temp)
            return temp
        } finally {
            lock.unlock()
        }
    }

    fun add(task: PCBackgroundTask): Boolean {
        lock.lock()
        try {
            val result = priorityQueue.add(task)
            // Only pending tasks wake a waiter, and signal wakes just one of them.
            if (task.status == PCBackgroundTaskInfo.FLAG_PENDING) {
                hasPending.signal()
            }
            return result
        } finally {
            lock.unlock()
        }
    }

    @get:Throws(InterruptedException::class)
    val isEmpty: Boolean
        get() {
            lock.lock()
            try {
                return priorityQueue.isEmpty()
            } finally {
                lock.unlock()
            }
        }

    @Throws(InterruptedException::class)
    fun contains(task: PCBackgroundTask): Boolean {
        lock.lock()
        try {
            return priorityQueue.contains(task)
        } finally {
            lock.unlock()
        }
    }

    fun size(): Int {
        lock.lock()
        try {
            return priorityQueue.size
        } finally {
            lock.unlock()
        }
    }

    @Deprecated("")
    @Throws(InterruptedException::class)
    fun poll(): PCBackgroundTask? {
        lock.lock()
        try {
            return priorityQueue.poll()
        } finally {
            lock.unlock()
        }
    }

    @JvmOverloads
    @Throws(InterruptedException::class)
    fun takeNextPending(remove: Boolean = true): PCBackgroundTask {
        // Interruptible, so a blocked worker can be stopped while it waits for the lock.
        lock.lockInterruptibly()
        try {
            var task = findPending(remove)
            // Rechecks after each wakeup because another taker may have claimed the task first.
            // With remove false, the same pending task keeps being returned.
            while (task == null) {
                hasPending.await()
                task = findPending(remove)
            }
            return task
        } finally {
            lock.unlock()
        }
    }

    fun peekRunning(): PCBackgroundTask? {
        lock.lock()
        try {
            // Scans in heap order, not sorted order, so with several running tasks any of them may
            // be returned.
            return firstOrNull { it.status == PCBackgroundTaskInfo.FLAG_RUNNING }
        } finally {
            lock.unlock()
        }
    }

    fun findPending(remove: Boolean = true): PCBackgroundTask? {
        lock.lock()
        try {
            // Uses the sorted snapshot so the pending task with the best comparator rank is
            // picked.
            val filtered = asList().find { it.status == PCBackgroundTaskInfo.FLAG_PENDING }
            if (remove) {
                priorityQueue.remove(filtered)
            }
            return filtered
        } finally {
            lock.unlock()
        }
    }

    override fun iterator(): Iterator<PCBackgroundTask> {
        // Returns the raw queue iterator without locking; the in-class callers iterate while
        // holding the lock.
        return priorityQueue.iterator()
    }

    fun asList(): List<PCBackgroundTask> {
        lock.lock()
        try {
            // The queue's own array is only heap-ordered, so the copy is sorted to give full
            // comparator order.
            val tasks = priorityQueue.toTypedArray<PCBackgroundTask>()
            tasks.sortWith(comparator)
            return tasks.asList()
        } finally {
            lock.unlock()
        }
    }

    @Throws(InterruptedException::class)
    inline fun <T> doLocked(interruptible: Boolean = false, body: () -> T): T {
        if (interruptible) {
            lock.lockInterruptibly()
        } else {
            lock.lock()
        }
        try {
            return body()
        } finally {
            lock.unlock()
        }
    }

    @Throws(InterruptedException::class)
    fun signalForPending() {
        lock.lock()
        try {
            // Wakes one waiter, for example after a queued task's status has been changed to
            // pending.
            hasPending.signal()
        } finally {
            lock.unlock()
        }
    }

    fun peek(): PCBackgroundTask? {
        lock.lock()
        try {
            return priorityQueue.peek()
        } finally {
            lock.unlock()
        }
    }

    fun removeAll(items: Collection<PCBackgroundTask>) {
        lock.lock()
        try {
            priorityQueue.removeAll(items)
        } finally {
            lock.unlock()
        }
    }

    internal class TaskComparator : Comparator<PCBackgroundTask> {
        override fun compare(lhs: PCBackgroundTask, rhs: PCBackgroundTask): Int {
            val leftPrio = normalizePriority(lhs)
            val rightPrio = normalizePriority(rhs)
            // Higher priority sorts first: a high left (2) against a low right (1) gives -1,
            // placing the left task ahead.
            var priorityDiff = rightPrio - leftPrio
            if (priorityDiff == 0) {
                // Ties go to the lower task number; the long difference is clamped to the Int
                // range to keep its sign, for example 5 - 9 gives -4.
                var number = lhs.taskNumber - rhs.taskNumber
                if (number < Integer.MIN_VALUE) {
                    number = Integer.MIN_VALUE.toLong()
                } else if (number > Integer.MAX_VALUE) {
                    number = Integer.MAX_VALUE.toLong()
                }
                priorityDiff = number.toInt()
            }
            return priorityDiff
        }

        private fun normalizePriority(task: PCBackgroundTask): Int {
            return if (isHighPriorityAction(task)) PRIORITY_HIGH else PRIORITY_LOW
        }

        private fun isHighPriorityAction(task: PCBackgroundTask): Boolean {
            // Favourite and upload actions rank high; every other action ranks low.
            return task.actionId == PCBackgroundTaskInfo.ACTION_FAVOURITE || task.actionId == PCBackgroundTaskInfo.ACTION_UPLOAD
        }

        companion object {
            private val PRIORITY_LOW = 1
            private val PRIORITY_HIGH = 2
        }
    }
}
