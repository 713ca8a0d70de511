/*
 * Stores background tasks in PCDatabase and rebuilds them from saved task info. Single saves,
 * deletes through deleteSavedTask, batch writes and loadTasks run on the executor, which by
 * default is a single thread, so they run in the order they were submitted.
 * reloadAutomaticUploadTasks and deleteAutomaticUploadTasks run on the caller's thread. Each
 * loaded record goes through regenerateTask, which picks a factory path by action id and deletes
 * any record that yields no task.
 */
package com.jallevo.abstraction.background

import com.jallevo.library.database.PCDatabase
import com.jallevo.library.networking.task.BackgroundTaskFactory
import com.jallevo.library.networking.task.PCBackgroundTask
import com.jallevo.library.networking.task.PCBackgroundTaskInfo
import com.jallevo.library.networking.task.TaskPersistenceModel
import java.util.concurrent.Executor
import java.util.concurrent.Executors

class PCTaskPersistenceModel(val db: PCDatabase, val executor: Executor = Executors.newSingleThreadExecutor(),
                             val taskFactory: BackgroundTaskFactory) : TaskPersistenceModel {

    override fun saveTask(task: PCBackgroundTask?) {
        executor.execute { task?.let { db.putTask(it) } }
    }

    override fun deleteSavedTask(task: PCBackgroundTask?)=delete(task)

    /**
     * With onExecutor false the row is removed on the current thread. deleteTasks needs this
     * because it is already on the executor inside a transaction, and queuing the removal again
     * would run it outside that transaction.
     */
    fun delete(task: PCBackgroundTask?, onExecutor:Boolean = true){
        if(onExecutor) executor.execute { db.removeTask(task?.getTaskName()) }
        else db.removeTask(task?.getTaskName())
    }

    override fun saveTasks(tasks: Collection<PCBackgroundTask>) = executor.execute { transaction { tasks.forEach { db.putTask(it) } } }

    override fun deleteTasks(tasks: Collection<PCBackgroundTask>) = executor.execute { transaction { tasks.forEach { delete(it, false) } } }

    /**
     * setTransactionSuccessful is reached only when body returns normally. If body throws,
     * endTransaction rolls back every write made in the batch.
     */
    private fun transaction(body: ()->Unit) {
        val sqliteDatabase = db.instanceWritableDB
        sqliteDatabase.beginTransaction()
        try {
            body()
            sqliteDatabase.setTransactionSuccessful()
        } finally {
            sqliteDatabase.endTransaction()
        }
    }

    override fun loadTasks(callback: TaskPersistenceModel.Callback){
        loadOnExecutor(callback){db.loadTasks()}
    }

    override fun reloadAutomaticUploadTasks() : List<PCBackgroundTask>{
        val taskInfoList = db.reloadAutomaticUploadTasks()
        // Records that give no task are filtered out here, and regenerateTask has already removed
        // their rows.
        val taskList = taskInfoList.map{regenerateTask(it)}.filterNotNull()
        return taskList
    }

    private fun loadOnExecutor(callback: TaskPersistenceModel.Callback, loaderFunction : ()->List<PCBackgroundTaskInfo>) {
        executor.execute {
            val taskInfoList = loaderFunction()
            val taskList = taskInfoList.map{regenerateTask(it)}.filterNotNull()
            callback.onTasksLoaded(taskList)
        }
    }

    /**
     * Both an unknown action id and a null result from a generator remove the stored record by
     * task name, so that record is never loaded again. For example, an upload into an encrypted
     * folder returns null from generateUploadTask, and its row is deleted.
     */
    private fun regenerateTask(taskInfo: PCBackgroundTaskInfo) : PCBackgroundTask?{
        val task: PCBackgroundTask? =
                when(taskInfo.actionId){
                    PCBackgroundTaskInfo.ACTION_FAVOURITE, PCBackgroundTaskInfo.ACTION_LOW_FAVOURITE -> generateFavFileTask(taskInfo)
                    PCBackgroundTaskInfo.ACTION_UPLOAD -> generateUploadTask(taskInfo)
                    PCBackgroundTaskInfo.ACTION_INSTANT_UPLOAD -> generateAutoUploadTask(taskInfo)
                    else -> null
                }
        if(task == null) db.removeTask(taskInfo.taskName)
        return task
    }

    private fun generateFavFileTask(taskInfo: PCBackgroundTaskInfo) = taskFactory.createTask(taskInfo)

    fun generateAutoUploadTask(taskInfo: PCBackgroundTaskInfo): PCBackgroundTask? {
        // Canceled and failed automatic uploads are reset to pending before they are recreated, so
        // a reload retries them instead of restoring the final state.
        if (taskInfo.statusFlag == PCBackgroundTaskInfo.FLAG_CANCELED || taskInfo.statusFlag == PCBackgroundTaskInfo.FLAG_FAILED) taskInfo.statusFlag = PCBackgroundTaskInfo.FLAG_PENDING
        return taskFactory.createTask(taskInfo)
    }

    fun generateUploadTask(taskInfo: PCBackgroundTaskInfo): PCBackgroundTask? {
        // A target folder that is not in the database is treated the same as an encrypted one and
        // gives null.
        val targetFolderFile = db.getFolderById(taskInfo.parentFolderId, false, true)

        //If the target folder is encrypted just skip the upload...
        if (targetFolderFile == null || targetFolderFile.isEcrypted) return null

        //For the rest just continue the task
        return taskFactory.createTask(taskInfo)
    }

    override fun deleteAutomaticUploadTasks() {
        db.removeAutoUploadTasks()
    }

}
