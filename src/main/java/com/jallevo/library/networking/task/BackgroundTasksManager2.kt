/*
 * Keeps a queue of background upload and download tasks, runs them one at a time on a worker
 * thread, and keeps each task's status in line with the network and the user's mobile-data
 * setting. The network subscription, the public add, cancel, pause, resume, restart and clear
 * methods, and the worker all change the same taskQueue, mostly inside its doLocked blocks. After
 * each change the tasks are saved or deleted through persistenceModel and broadcastTaskAction
 * tells observers, the event bus and the notification. The worker marks one pending task running,
 * hands it to a single-thread executor, then waits on taskLock's condition until a listener
 * callback or pauseTasks calls notifyTaskCompleted.
 */
package com.jallevo.library.networking.task

import com.jallevo.library.clients.EventDriver
import com.jallevo.library.events.BackgroundTaskEvent
import com.jallevo.library.model.PCFile
import com.jallevo.library.model.PCUser
import com.jallevo.library.networking.NetworkStateObserver
import com.jallevo.library.utils.SLog
import com.jallevo.library.utils.SettingsUtils
import java.util.Collections
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import javax.inject.Provider
import javax.inject.Singleton
import rx.Observable
import rx.subjects.PublishSubject
import rx.subjects.SerializedSubject
import rx.subjects.Subject

/**
 * Singleton manager for the task queue; only the secondary constructor subscribes to network
 * changes, so an instance built with the primary constructor alone never restarts its worker or
 * re-rates tasks when the connection changes.
 */
@Singleton
open class BackgroundTasksManager2(
        val networkStateObserver: NetworkStateObserver,
        var userProvider: Provider<PCUser>,
        protected val taskQueue: TaskQueue = TaskQueue(),
        val eventDriver: EventDriver,
        val persistenceModel: TaskPersistenceModel,
        val taskFactory: BackgroundTaskFactory,
        val taskActionSubject: Subject<Void, Void> = SerializedSubject(PublishSubject.create<Void>()),
        val notifier: BackgroundTaskNotifier) {

    /**
     * True from the moment the worker submits a task until notifyTaskCompleted runs;
     * waitForTaskToComplete only blocks while it is true.
     */
    @Volatile var hasRunningTask: Boolean = false

    /**
     * When true, addTasks rejects new tasks and a runnable already submitted skips execute and
     * only calls notifyTaskCompleted.
     */
    @Volatile internal var isShutDown: Boolean = false

    /**
     * Null after stopWorker, so the next startWorker builds a fresh thread, because a Java Thread
     * can be started only once.
     */
    protected var tasksConsumer: ConsumerThread? = null

    val taskLock = ReentrantLock()

    /**
     * The worker awaits this condition between tasks; notifyTaskCompleted signals it.
     */
    val canRunNextTask = taskLock.newCondition()

    constructor(
            networkStateObserver: NetworkStateObserver,
            userProvider: Provider<PCUser>,
            eventDriver: EventDriver,
            persistenceModel: TaskPersistenceModel,
            taskFactory: BackgroundTaskFactory,
            notifier: BackgroundTaskNotifier)
            : this(networkStateObserver, userProvider, TaskQueue(), eventDriver, persistenceModel, taskFactory, SerializedSubject(PublishSubject.create<Void>()), notifier) {
        // On every state change the running task is put back to pending and restarted under the
        // new network and the worker is stopped; the worker is started again for any state other
        // than NONE, including an event whose state did not change.
        networkStateObserver.stateObservable.map { Pair(it.oldState(), it.newState()) }
                .subscribe { (oldState, newState) ->
                    if (newState != oldState) {
                        // Read before stopWorker so the task that was running is still known after
                        // the worker thread is interrupted.
                        val lastRunningTask = runningTask
                        stopWorker()
                        lastRunningTask?.setStatus(PCBackgroundTaskInfo.FLAG_PENDING)
                        lastRunningTask?.restartTask()

                        setTasksWifiStatus()
                    }
                    if (newState != NetworkStateObserver.NONE) {
                        startWorker()
                    }
                }
    }

    /**
     * Called after the mobile-data setting changes: a running task the new setting forbids is
     * restarted, then every task's status is recomputed.
     */
    open fun toggleMobileDataUsage() {
        taskQueue.doLocked {
            val runningTask = runningTask
            if (runningTask != null && canUploadOrDownloadTask(runningTask).not()) {
                runningTask.restartTask()
            }

            setTasksWifiStatus()
        }
    }

    /**
     * Recomputes statuses for the current network. Connected on mobile, it selects pending,
     * running, waiting-for-Wi-Fi and network-failed tasks; on other connections only waiting and
     * network-failed ones. Each selected non-paused task becomes pending if allowed, else waiting
     * for Wi-Fi. Example: Wi-Fi drops to mobile, a pending automatic upload of a user without
     * mobile data becomes waiting. Disconnected, pending, running and non-paused network-failed
     * tasks become waiting.
     */
    fun setTasksWifiStatus() {
        val changedTasks = taskQueue.doLocked {
            if (networkStateObserver.isConnected()) {
                val changed = taskQueue.filter {
                    val waitingForWifi = (it.getStatus() == PCBackgroundTaskInfo.FLAG_WAITINGWIFI)
                    val failedWithNetError = it.failedWithNetError()
                    if (networkStateObserver.getCurrentState() == NetworkStateObserver.MOBILE) {
                        val pendingOrRunning = it.getStatus() == PCBackgroundTaskInfo.FLAG_PENDING || it.getStatus() == PCBackgroundTaskInfo.FLAG_RUNNING
                        pendingOrRunning || waitingForWifi || failedWithNetError
                    } else {
                        waitingForWifi || failedWithNetError
                    }
                }
                if (!changed.isEmpty()) {
                    changed.forEach {
                        val canDownloadOrUploadAutomatically = canUploadOrDownloadTask(it)
                        val isPausedTask = (it.getStatus() == PCBackgroundTaskInfo.FLAG_PAUSED)

                        if (it.failedWithNetError()) {
                            it.restartTask()
                        }
                        if (isPausedTask.not()) {
                            if (!canDownloadOrUploadAutomatically) {
                                it.setStatus(PCBackgroundTaskInfo.FLAG_WAITINGWIFI)
                            } else {
                                it.setStatus(PCBackgroundTaskInfo.FLAG_PENDING)
                            }
                        }
                    }
                    // Wakes anything waiting on the queue for a pending task, since some tasks may
                    // have just become pending.
                    taskQueue.signalForPending()
                }
                changed
            } else {
                val changed = taskQueue.filter { it.getStatus() == PCBackgroundTaskInfo.FLAG_PENDING || it.getStatus() == PCBackgroundTaskInfo.FLAG_RUNNING || (it.failedWithNetError() && it.getStatus() != PCBackgroundTaskInfo.FLAG_PAUSED) }
                changed.forEach { it.setStatus(PCBackgroundTaskInfo.FLAG_WAITINGWIFI) }
                changed
            }
        }
        // Saving and broadcasting happen after the doLocked block returns, with the list of tasks
        // whose status was touched.
        persistenceModel.saveTasks(changedTasks)
        broadcastTaskAction()
    }

    /**
     * Delegates to the factory; the result may be null.
     */
    fun createTask(taskInfo: PCBackgroundTaskInfo): PCBackgroundTask? {
        return taskFactory.createTask(taskInfo)
    }

    open fun addTask(task: PCBackgroundTask) {
        addTasks(listOf(task))
    }

    /**
     * Tasks already in the queue are skipped, so adding the same task twice is a no-op; new tasks
     * the network does not allow start as waiting for Wi-Fi. Nothing is saved or broadcast when no
     * task was added.
     */
    open fun addTasks(tasks: List<PCBackgroundTask>) {
        taskQueue.doLocked {
            val newItems = ArrayList<PCBackgroundTask>()
            tasks.forEach { task ->
                if (!taskQueue.contains(task)) {
                    if (isShutDown) {
                        SLog.w(TAG, "Rejecting task due to shutdown: " + task)
                    } else {
                        newItems.add(task)
                        taskQueue.add(task)

                        if (!canUploadOrDownloadTask(task)) {
                            task.setStatus(PCBackgroundTaskInfo.FLAG_WAITINGWIFI)
                        }
                    }
                }
            }
            if (!newItems.isEmpty()) {
                persistenceModel.saveTasks(newItems)
                broadcastTaskAction()
            }
        }
    }

    /**
     * Favourites need Wi-Fi, automatic uploads need Wi-Fi or the user's mobile-data opt-in on
     * mobile, and any other task only needs a connection.
     */
    private fun canUploadOrDownloadTask(task: PCBackgroundTask): Boolean {
        val isConnected = networkStateObserver.isConnected()
        return if (task.isAutomaticFavorite()) {
            isConnected && canDownloadAutomatically()
        } else if (task.isAutomaticUpload()) {
            isConnected && canUploadAutomatically(userProvider.get())
        } else {
            isConnected
        }
    }

    /**
     * Does nothing when no queued task has this name.
     */
    open fun cancelTask(name: String) {
        val task = taskQueue.getTaskByName(name)
        if (task != null) {
            cancelTask(task)
        }
    }

    fun cancelTask(task: PCBackgroundTask) {
        cancelTasks(listOf(task))
    }

    fun cancelAll() {
        cancelTasks(allTasks)
    }

    /**
     * The predicate runs over the queue inside the same doLocked block as the cancel, so the
     * selection and the removal see one state.
     */
    private fun cancelAll(predicate: (PCBackgroundTask) -> Boolean) {
        taskQueue.doLocked {
            cancelTasks(taskQueue.filter(predicate))
        }
    }

    open fun cancelAutoUploads() {
        cancelAll { it.getActionId() == PCBackgroundTaskInfo.ACTION_INSTANT_UPLOAD }
    }

    open fun cancelFavorites() {
        cancelAll { it.getActionId() == PCBackgroundTaskInfo.ACTION_LOW_FAVOURITE || it.getActionId() == PCBackgroundTaskInfo.ACTION_FAVOURITE }
    }

    /**
     * Looks up the task whose name equals each file's id; files without such a task are skipped,
     * and an empty result cancels nothing.
     */
    fun cancelFavTasksForFiles(files: Collection<PCFile>) {
        taskQueue.doLocked {
            var tasks = ArrayList<PCBackgroundTask>(files.size)
            files.forEach {
                val taskForFile = taskQueue.getTaskByName(it.id)
                if (taskForFile != null) {
                    tasks.add(taskForFile)
                }
            }
            cancelTasks(tasks)
        }
    }

    /**
     * Only queued tasks are marked canceled, told to cancel and removed, but every given task is
     * then passed on to be saved or deleted. An empty collection neither saves nor broadcasts.
     */
    fun cancelTasks(tasks: Collection<PCBackgroundTask>) {
        taskQueue.doLocked {
            if (!tasks.isEmpty()) {
                tasks.forEach {
                    if (taskQueue.contains(it)) {
                        it.setStatus(PCBackgroundTaskInfo.FLAG_CANCELED)
                        it.cancelTask()
                        taskQueue.remove(it)
                    }
                }
                saveOrDeleteTasks(tasks)
                broadcastTaskAction()
            }
        }
    }

    /**
     * Automatic uploads stay persisted with their current status, for example canceled, while
     * every other task is deleted from storage.
     */
    private fun saveOrDeleteTasks(tasks: Iterable<PCBackgroundTask>) {
        val (first, second) = tasks.partition { it.isAutomaticUpload() }
        persistenceModel.saveTasks(first)
        persistenceModel.deleteTasks(second)
    }

    /**
     * Only clears automatic upload tasks; other tasks and their statuses are left as they are.
     */
    fun restart() {
        clearAutoUploadTasks()
    }

    /**
     * Counts every queued task, whatever its status.
     */
    val managerLeftTasks: Int
        get() = taskQueue.size()

    val waitingForWiFiCount: Int
        get() = getTaskCountInternal { it.getStatus() == PCBackgroundTaskInfo.FLAG_WAITINGWIFI }

    val failedCount: Int
        get() = getTaskCountInternal { it.getStatus() == PCBackgroundTaskInfo.FLAG_FAILED }

    val pausedTasksCount: Int
        get() = getTaskCountInternal { it.getStatus() == PCBackgroundTaskInfo.FLAG_PAUSED }

    /**
     * With no flags the count covers all tasks; getTaskCount(FLAG_FAILED) counts only failed ones.
     * The first value is emitted on subscribe, and each broadcastTaskAction recounts through the
     * deferred observable.
     */
    fun getTaskCount(vararg statusFilter: Int): Observable<Int> {
        val predicate = if (statusFilter.isNotEmpty()) { task: PCBackgroundTask -> statusFilter.contains(task.getStatus()) } else null
        val itemsObservable = Observable.defer {
            Observable.just(getTaskCountInternal(predicate))
        }
        // switchMap drops a recount still in progress when a newer task action arrives.
        return taskActionSubject.switchMap { itemsObservable }.startWith(itemsObservable)
    }

    private fun getTaskCountInternal(predicate: ((PCBackgroundTask) -> Boolean)? = null): Int {
        return taskQueue.doLocked {
            if (predicate != null) {
                taskQueue.count(predicate)
            } else {
                taskQueue.size()
            }
        }
    }

    val allTasks: List<PCBackgroundTask>
        get() = taskQueue.asList()

    /**
     * Filters by status without a doLocked block, reading the list that asList returns.
     */
    protected fun getTasksInternal(@PCBackgroundTaskInfo.StatusFlag flag: Int): MutableList<PCBackgroundTask> {
        val result = ArrayList<PCBackgroundTask>()
        taskQueue.asList().forEach {
            if (it.getStatus() == flag) {
                result.add(it)
            }
        }
        return result
    }

    /**
     * Here the given numbers are matched against each task's action id, not its status; with none
     * given the whole queue is emitted. Like getTaskCount, it emits on subscribe and again after
     * each task action.
     */
    fun getTasks(vararg flags: Int): Observable<List<PCBackgroundTask>> {
        val itemsObservable = Observable.defer {
            if (flags.isEmpty()) {
                Observable.just(taskQueue.asList())
            } else {
                Observable.from(taskQueue.asList()).filter { item -> flags.contains(item.getActionId().toInt()) }.toList().defaultIfEmpty(Collections.emptyList())
            }
        }
        return taskActionSubject.switchMap { itemsObservable }.startWith(itemsObservable)
    }

    val uploadTasks: List<PCBackgroundTask>
        get() = taskQueue.asList().filter { it.getActionId() == PCBackgroundTaskInfo.ACTION_UPLOAD }

    val autoUploadTasks: List<PCBackgroundTask>
        get() = taskQueue.asList().filter { it.getActionId() == PCBackgroundTaskInfo.ACTION_INSTANT_UPLOAD }

    val favoriteTasks: List<PCBackgroundTask>
        get() = taskQueue.asList().filter { it.getActionId() == PCBackgroundTaskInfo.ACTION_FAVOURITE || it.getActionId() == PCBackgroundTaskInfo.ACTION_LOW_FAVOURITE }

    open fun get(name: String): PCBackgroundTask? {
        return taskQueue.getTaskByName(name)
    }

    /**
     * The task the queue reports as running, read through peekRunning; null between tasks.
     */
    val runningTask: PCBackgroundTask?
        get() = taskQueue.peekRunning()

    fun hasPendingOrRunning(): Boolean {
        taskQueue.doLocked {
            return taskQueue.any { it.getStatus() == PCBackgroundTaskInfo.FLAG_PENDING || it.getStatus() == PCBackgroundTaskInfo.FLAG_RUNNING }
        }
    }

    /**
     * If any task is paused, all paused tasks are resumed; otherwise every task is paused.
     */
    fun toggleResumePause() {
        if (pausedTasksCount > 0) {
            resumeAll()
        } else {
            pauseAll()
        }
    }

    fun resumeTask(task: PCBackgroundTask) {
        resumeTasks(listOf(task))
    }

    private fun resumeAll() {
        taskQueue.doLocked {
            resumeTasks(taskQueue.filter { it.getStatus() == PCBackgroundTaskInfo.FLAG_PAUSED })
        }
    }

    /**
     * Signals the queue only when at least one task went back to pending; all given tasks are
     * saved and a broadcast is sent even for an empty list.
     */
    fun resumeTasks(tasks: List<PCBackgroundTask>) {
        taskQueue.doLocked {
            if (!tasks.isEmpty()) {
                var hasResumedTask = false
                tasks.forEach {
                    if (setTaskResumed(it)) {
                        hasResumedTask = true
                    }
                }
                if (hasResumedTask) {
                    taskQueue.signalForPending()
                }
            }
            persistenceModel.saveTasks(tasks)
            broadcastTaskAction()
        }
    }

    /**
     * Returns true only when the network allows the task and it is still queued; a task the
     * network does not allow gets status 4 and is resumed even if it is no longer queued.
     */
    private fun setTaskResumed(task: PCBackgroundTask): Boolean {
        val resumed = true
        if (canUploadOrDownloadTask(task)) {
            if (taskQueue.contains(task)) {
                task.setStatus(PCBackgroundTaskInfo.FLAG_PENDING)
                task.resumeTask()
                return resumed
            }
        } else {
            task.setStatus(PCBackgroundTaskInfo.FLAG_WAITINGWIFI)
            task.resumeTask()
        }
        return false
    }

    fun pauseTask(task: PCBackgroundTask) {
        pauseTasks(listOf(task))
    }

    private fun pauseAll() {
        pauseTasks(allTasks)
    }

    /**
     * Failed tasks are skipped. Only queued tasks become paused, but pausing a task that was
     * running always releases the worker's wait so it can move on to the next pending task.
     */
    fun pauseTasks(tasks: Collection<PCBackgroundTask>) {
        taskQueue.doLocked {
            if (!tasks.isEmpty()) {
                tasks.forEach {
                    if (it.getStatus() != PCBackgroundTaskInfo.FLAG_FAILED) {
                        val oldStatus = it.getStatus()
                        if (taskQueue.contains(it)) {
                            it.setStatus(PCBackgroundTaskInfo.FLAG_PAUSED)
                            it.pauseTask()
                        }

                        if (oldStatus == PCBackgroundTaskInfo.FLAG_RUNNING) {
                            notifyTaskCompleted()
                        }
                    }
                }
                persistenceModel.saveTasks(tasks)
                broadcastTaskAction()
            }
        }
    }

    fun restartTask(task: PCBackgroundTask) {
        restartTasks(listOf(task))
    }

    fun restartAllFailed() {
        restartTasks { it.getStatus() == PCBackgroundTaskInfo.FLAG_FAILED }
    }

    fun restartTasks(predicate: (PCBackgroundTask) -> Boolean) {
        taskQueue.doLocked {
            restartTasks(taskQueue.filter(predicate))
        }
    }

    /**
     * Every given task is made pending and restarted whether or not it is still queued, then the
     * queue is signalled.
     */
    fun restartTasks(tasks: List<PCBackgroundTask>) {
        taskQueue.doLocked {
            if (!tasks.isEmpty()) {
                tasks.forEach {
                    it.setStatus(PCBackgroundTaskInfo.FLAG_PENDING)
                    it.restartTask()
                }
                taskQueue.signalForPending()

                persistenceModel.saveTasks(tasks)
                broadcastTaskAction()

            }
        }
    }

    fun clearAllFailed() {
        clearTasks { it.getStatus() == PCBackgroundTaskInfo.FLAG_FAILED }
    }

    fun clearTasks(predicate: (PCBackgroundTask) -> Boolean) {
        taskQueue.doLocked {
            clearTasks(taskQueue.filter(predicate))
        }
    }


    /**
     * Removes the queued ones among the given tasks, then saves automatic uploads and deletes the
     * rest from storage; it persists and broadcasts even when the list is empty.
     */
    fun clearTasks(tasks: List<PCBackgroundTask>) {
        taskQueue.doLocked {
            if (!tasks.isEmpty()) {
                tasks.forEach {
                    if (taskQueue.contains(it)) {
                        taskQueue.remove(it)
                    }
                }
            }
            saveOrDeleteTasks(tasks)
            broadcastTaskAction()
        }
    }

    /**
     * Synchronized with stopWorker so the two never interleave on tasksConsumer.
     */
    @Synchronized
    open fun startWorker() {
        if (tasksConsumer == null) {
            tasksConsumer = ConsumerThread()
        }
        if (tasksConsumer!!.isAlive() == false) {
            tasksConsumer!!.start()
        }
    }

    /**
     * Interrupting ends the worker's loop; clearing the field lets startWorker create a new
     * thread.
     */
    @Synchronized
    fun stopWorker() {
        tasksConsumer?.interrupt()
        tasksConsumer = null
    }

    /**
     * Loading is asynchronous; once tasks arrive they are queued, announced, then re-rated against
     * the current network.
     */
    fun loadTasksFromDb() {
        persistenceModel.loadTasks(object : TaskPersistenceModel.Callback {
            override fun onTasksLoaded(tasks: List<PCBackgroundTask>) {
                tasks.forEach { taskQueue.add(it) }
                broadcastTaskAction()
                setTasksWifiStatus()
            }
        })
    }

    /**
     * Reloads automatic uploads synchronously, then announces them and re-rates statuses for the
     * current network.
     */
    open fun restoreAutomaticUploadsFromDb() {
        persistenceModel.reloadAutomaticUploadTasks().forEach { taskQueue.add(it) }
        broadcastTaskAction()
        setTasksWifiStatus()
    }

    /**
     * Emits on taskActionSubject, which drives getTaskCount and getTasks, posts a sticky event,
     * then removes the notification when the queue is empty or shows the queue head with whether
     * the network allows it.
     */
    protected open fun broadcastTaskAction() {
        taskActionSubject.onNext(null)
        eventDriver.postSticky(BackgroundTaskEvent())
        val tasksLeft = managerLeftTasks
        if (tasksLeft == 0) {
            notifier.removeNotification()
        } else {
            val currentTask = taskQueue.peek()
            val canUploadOrDownload = currentTask?.let { canUploadOrDownloadTask(it) } ?: false
            notifier.createAndShowNotification(currentTask, tasksLeft, canUploadOrDownload)
        }
    }

    /**
     * Returns at once when no task is running; otherwise blocks the worker, with taskLock released
     * during the await, until notifyTaskCompleted signals.
     */
    fun waitForTaskToComplete() {
        taskLock.lock()
        try {
            if (hasRunningTask) {
                canRunNextTask.await()
            }
        } finally {
            taskLock.unlock()
        }
    }

    /**
     * Clears the flag before signalling, so a later waitForTaskToComplete call does not block.
     */
    fun notifyTaskCompleted() {
        hasRunningTask = false
        taskLock.lock()
        try {
            canRunNextTask.signalAll()
        } finally {
            taskLock.unlock()
        }
    }

    /**
     * With the worker alive, it is stopped, a running automatic upload is cancelled, the tasks are
     * removed and the worker restarted, so the worker never picks up a task being deleted.
     * Otherwise the tasks are only removed. Both paths delete the stored automatic uploads.
     */
    open fun clearAutoUploadTasks() {
        val deleteAutoUploadTasks = {
            taskQueue.removeAll(autoUploadTasks)
            persistenceModel.deleteAutomaticUploadTasks()
        }
        taskQueue.doLocked {
            if (isWorkerRunning()) {
                stopWorker()

                val task: PCBackgroundTask? = runningTask
                if (hasRunningTask && task != null && task.isAutomaticUpload()) {
                    task.cancelTask()
                }
                deleteAutoUploadTasks.invoke()
                startWorker()
            } else {
                deleteAutoUploadTasks.invoke()
            }
            broadcastTaskAction()
        }
    }

    /**
     * Alive and not yet flagged for interruption; stopWorker's interrupt makes this false at once.
     */
    open fun isWorkerRunning(): Boolean {
        return tasksConsumer?.isAlive == true && tasksConsumer?.isInterrupted == false
    }

    /**
     * One pass of the loop: pick a pending task when none is running, run it on the executor, wait
     * until it reports an end, then call takeNextPending(false) before looping.
     */
    inner class ConsumerThread() : Thread() {

        override fun run() {
            // One core and one maximum thread, so submitted tasks execute one after another, never
            // in parallel.
            val taskExecutor = ThreadPoolExecutor(1, 1,
                    0L, TimeUnit.MILLISECONDS,
                    LinkedBlockingQueue<Runnable>())

            // Checked when the runnable executes, not when it is submitted, so shutdown after
            // submission still skips the task.
            val shouldRunTask = {
                !isShutDown && !taskExecutor.isTerminating()
            }
            while (!isInterrupted) {
                try {
                    taskQueue.doLocked {
                        // The interrupt check repeats inside the doLocked block so no new task is
                        // started after stopWorker.
                        if (!isInterrupted && runningTask == null) {
                            taskQueue.findPending(false)?.let { currentTask ->
                                currentTask.setStatus(PCBackgroundTaskInfo.FLAG_RUNNING)
                                broadcastTaskAction()
                                // Set while still holding the queue lock, before submit;
                                // notifyTaskCompleted clears it again.
                                hasRunningTask = true
                                taskExecutor.submit {
                                    if (shouldRunTask()) {
                                        currentTask.addTaskProgressListener(object : TaskProgressListener.Stub() {
                                            override fun onProgress(progress: Int, pending: Long) {
                                            }

                                            // A finished task leaves the queue and storage;
                                            // observers hear of it only when nothing pending or
                                            // running is left, while the worker is always
                                            // released.
                                            override fun onFinish(remotePath: String) {
                                                taskQueue.remove(currentTask)
                                                persistenceModel.deleteSavedTask(currentTask)
                                                if (!hasPendingOrRunning()) {
                                                    broadcastTaskAction()
                                                }
                                                notifyTaskCompleted()
                                            }

                                            override fun onFailed(errorCode: Int) {
                                                // Error code 15 cancels the task; any other code
                                                // marks it failed, saves it and leaves it in the
                                                // queue.
                                                if (errorCode == 15) {
                                                    cancelTask(currentTask)
                                                } else {
                                                    currentTask.setStatus(PCBackgroundTaskInfo.FLAG_FAILED)
                                                    persistenceModel.saveTask(currentTask)
                                                    // The failed task stays queued, so a count of one
                                                    // means it is the last task and observers must be
                                                    // told.
                                                    if (managerLeftTasks == 1)
                                                        broadcastTaskAction()
                                                    notifyTaskCompleted()

                                                }
                                            }

                                            override fun onRestart() {
                                                notifyTaskCompleted()
                                            }

                                            override fun onCancelled() {
                                                notifyTaskCompleted()
                                            }
                                        })

                                        currentTask.execute()
                                    } else {
                                        // A skipped task still releases the worker so it does not
                                        // wait forever.
                                        notifyTaskCompleted()
                                    }
                                }
                            }
                        }
                    }
                    // InterruptedException from this wait or from takeNextPending lands in the
                    // catch below.
                    waitForTaskToComplete()
                    taskQueue.takeNextPending(false)
                } catch (e: InterruptedException) {
                    SLog.w("ConsumerThread", "interrupted", e)
                    taskExecutor.shutdownNow()
                    // Catching InterruptedException clears the thread's interrupt flag; setting it
                    // again makes the while condition end the loop.
                    interrupt()
                }
            }
            // Runs after the loop ends, so the executor is shut down even when the loop stopped
            // without an exception.
            taskExecutor.shutdownNow()
            SLog.i("ConsumerThread", "exiting due to interrupt")
        }

    }

    /**
     * With no user only Wi-Fi counts; a user with useMobileData true may also upload on mobile, so
     * on mobile a null user gives false.
     */
    fun canUploadAutomatically(user: PCUser?): Boolean {
        return if (user == null) {
            networkStateObserver.isWifiConnection()
        } else {
            networkStateObserver.isWifiConnection() || (user.useMobileData() && networkStateObserver.isMobileConnection())
        }
    }

    fun canDownloadAutomatically(): Boolean {
        return networkStateObserver.isWifiConnection()
    }

    /**
     * Automatic upload on or off for the signed-in user, the per-user setting that the settings
     * and drawer screens switch (SettingsUtils); false with no user.
     */
    fun getInstantUploadEnabled(): Boolean {
        val user: PCUser? = userProvider.get()
        return user != null && SettingsUtils.isAutoUploadEnabled(user.userid.toString())
    }

    /**
     * Does nothing when there is no signed-in user.
     */
    fun setInstantUploadState(state: Boolean) {
        val user: PCUser? = userProvider.get()
        if (user != null) {
            SettingsUtils.setAutoUploadEnabled(user.userid.toString(), state)
        }
    }

    companion object {

        /**
         * Log tag for this class's own warnings; the worker thread logs under its own literal tag.
         */
        private val TAG = BackgroundTasksManager2::class.java.simpleName
    }
}
