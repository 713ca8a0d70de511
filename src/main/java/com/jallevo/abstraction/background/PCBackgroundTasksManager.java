/*
 * Keeps the background job queues for favourites and uploads, rebuilding task objects from
 * database rows and writing them back. Action ids decide the kind of task: 13 and 15 become
 * favourite-file tasks, and 14 and 16 become CryptoUpload tasks, while three lists sort the same
 * tasks by those ids. regenerateTasks empties every queue and list, reloads each queue from
 * DB_link and refills the lists; stashJobs, which close also runs, saves the running task and
 * every queued task back. pauseWorkers is raised while queues are swapped or saved and lowered
 * afterwards.
 */
package com.jallevo.abstraction.background;

import android.content.SharedPreferences;

import com.jallevo.abstraction.networking.tasks.favouritefile.FavouriteFileResponseHandlerTask;
import com.jallevo.abstraction.networking.tasks.favouritefile.FavouriteFolderResponseHandlerTask;
import com.jallevo.library.crypto.CryptoUpload;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.networking.ResultHandler;
import com.jallevo.library.networking.task.BackgroundTaskNotifier;
import com.jallevo.library.networking.task.BackgroundTasksManager;
import com.jallevo.library.networking.task.PCBackgroundTask;
import com.jallevo.library.networking.task.PCBackgroundTaskInfo;
import com.jallevo.library.networking.task.TaskQueue;
import com.jallevo.library.utils.MobileinnoNetworking;
import com.jallevo.library.utils.SLog;
import com.jallevo.library.utils.SettingsUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class PCBackgroundTasksManager extends BackgroundTasksManager
{
    public static final String TAG = "PCBackgroundTasksMgr";

    /**
     * Copy of the superclass user_id, taken in the constructor and used to read this user's
     * auto-upload setting.
     */
    String user_id;

    /**
     * Per-kind views over the tasks held in the queues, keyed by action id; regenerateTasks
     * replaces all three with empty lists before refilling them.
     */
    ArrayList<PCBackgroundTask> currentFavs = new ArrayList<PCBackgroundTask>();
    ArrayList<PCBackgroundTask> currentUps = new ArrayList<PCBackgroundTask>();
    ArrayList<PCBackgroundTask> currentInstantUps = new ArrayList<PCBackgroundTask>();

    PCBackgroundTask runningTask = null;

    /**
     * Starts from the stored auto-upload setting and changes only through setInstantUploadState;
     * an AtomicBoolean, so a write on one thread is seen by reads on others.
     */
    private AtomicBoolean instantUploadEnabled = new AtomicBoolean(false);


    public PCBackgroundTasksManager(DBHelper DB_link, BackgroundTaskNotifier backgroundTaskNotifier)
    {
        super(DB_link, backgroundTaskNotifier);
        user_id = super.user_id;

        instantUploadEnabled.set(SettingsUtils.isAutoUploadEnabled(user_id));
    }

    @Override
    public SharedPreferences getSettings()
    {
    	return SettingsUtils.getSettings();
    }

    @Override
    public void setInstantUploadState(boolean state)
    {
        instantUploadEnabled.set(state);
        SLog.d(TAG, "State set: " + instantUploadEnabled.get());
    }

    @Override
    public boolean getInstantUploadEnabled()
    {
        return instantUploadEnabled.get();
    }

    /**
     * Files the task in the list for its action id, skipping a task already present by equals; any
     * other action id is ignored.
     */
    @Override
    public void addToBackgroundCache(PCBackgroundTask task)
    {
        switch (task.getTaskInfo().getActionId())
        {
            case 13:
            case 15:
                if (!currentFavs.contains(task))
                    currentFavs.add(task);
                break;
            case 16:
                if (!currentUps.contains(task))
                    currentUps.add(task);
                break;
            case 14:
                if (!currentInstantUps.contains(task))
                    currentInstantUps.add(task);
                break;
        }
    }

    @Override
    public void removeFromBackgroundCache(PCBackgroundTask task)
    {
        // A null task is ignored, as is any action id outside 13 to 16.
        if (task != null)
        {
            switch (task.getTaskInfo().getActionId())
            {
                case 13:
                case 15:
                {
                    currentFavs.remove(task);
                    break;
                }
                case 16:
                {
                    currentUps.remove(task);
                    break;
                }
                case 14:
                {
                    currentInstantUps.remove(task);
                    break;
                }
            }
        }
    }

    /**
     * Synchronized so two rebuilds cannot interleave. The order matters: queues and lists are
     * first replaced with empty ones, restricted tasks may be dequeued, and the running task's
     * name is removed from pending. Only then are the five queues reloaded from DB_link and copied
     * into the lists through putQueueToCache.
     */
    public synchronized void regenerateTasks(boolean dequeueTask)
    {
        String currentTaskName = null;
        pauseWorkers = true;

        qPending = new TaskQueue();
        qPaused = new TaskQueue();
        qWaitingWifi = new TaskQueue();
        qFailed = new TaskQueue();
        qFinished = new TaskQueue();

        currentFavs = new ArrayList<PCBackgroundTask>();
        currentUps = new ArrayList<PCBackgroundTask>();
        currentInstantUps = new ArrayList<PCBackgroundTask>();

        if (dequeueTask)
            dequeueRestrictedTasks();

        // This removal happens before the pending queue is read from DB_link below.
        if (super.runningTask != null)
        {
            currentTaskName = super.runningTask.getTaskName();
            removeFromPending(currentTaskName);
        }

        regenerateQueue(qPending, DB_link.getPendingTasksQueue());
        regenerateQueue(qPaused, DB_link.getPausedTasksQueue());
        regenerateQueue(qWaitingWifi, DB_link.getWaitingWifiTasksQueue());
        regenerateQueue(qFailed, DB_link.getFailedTasksQueue());
        regenerateQueue(qFinished, DB_link.getFinishedTasksQueue());

        putQueueToCache(qPending);
        putQueueToCache(qPaused);
        putQueueToCache(qWaitingWifi);
        putQueueToCache(qFailed);
        putQueueToCache(qFinished);

        SLog.d(TAG, "regenerateTasks qPaused: " + qPaused.isEmpty());
        SLog.d(TAG, "regenerateTasks qPending: " + qPending.isEmpty());
        SLog.d(TAG, "regenerateTasks qFailed: " + qFailed.isEmpty());

        pauseWorkers = false;
    }

    private synchronized void regenerateQueue(TaskQueue queue, List<PCBackgroundTaskInfo> taskDataSet)
    {
        for (PCBackgroundTaskInfo taskInfo : taskDataSet)
        {
            regenerateTask(taskInfo, queue);
        }
    }

    /**
     * Builds one task from a stored row by its action id: 13 and 15 give a favourite-file task,
     * and 14 and 16 both go through generateUploadTask. Any other id, or a null result from
     * generation, adds nothing; each task that is created is queued and broadcast.
     */
    private synchronized void regenerateTask(PCBackgroundTaskInfo taskInfo, TaskQueue queue)
    {
        SLog.d(TAG, "regenerateTask status: " + taskInfo.statusFlag);

        PCBackgroundTask pbgt = null;
        switch (taskInfo.getActionId())
        {

            case 13:
            case 15:
            {
                pbgt = generateFavFileTask(taskInfo);
                break;
            }
            case 16:
            {
                pbgt = generateUploadTask(taskInfo);
                break;
            }
            case 14:
            {
                pbgt = generateUploadTask(taskInfo);
                break;
            }
        }

        if (pbgt != null)
        {
            queue.add(pbgt);
            broadcastTaskAction(pbgt);
        }
    }

    private FavouriteFileResponseHandlerTask generateFavFileTask(PCBackgroundTaskInfo taskInfo)
    {
        FavouriteFileResponseHandlerTask resultTask = new FavouriteFileResponseHandlerTask(taskInfo);
        return resultTask;
    }

    /**
     * Runs the folder job on a new thread straight away; it never enters a queue, so stashJobs and
     * contains do not see it.
     */
    public void submitFavoriteFolderJob(ResultHandler resultHandler, long folderId)
    {
        FavouriteFolderResponseHandlerTask resultTask = new FavouriteFolderResponseHandlerTask(resultHandler, folderId);

        Thread jobWorker = new Thread(resultTask);

        jobWorker.start();
    }

    /**
     * Returns null in three cases: a task with the same name already exists, no folder row matches
     * the target id, or that folder is encrypted. Only an unencrypted parent folder yields a new
     * CryptoUpload.
     */
    public CryptoUpload generateUploadTask(PCBackgroundTaskInfo taskInfo)
    {
        SLog.i(TAG, "generateUploadTask " + taskInfo.getFileName());
        PCBackgroundTask temp = get(taskInfo.getTaskName());

        CryptoUpload resultTask = null;

        if (temp == null)
        {
            PCFile parentFolder = DB_link.getCryptoFolderById(taskInfo.getTargetId());
            if (parentFolder != null)
            {
                if (parentFolder.isEcrypted)
                {
                    // Uploads into encrypted folders are not regenerated
                    SLog.i(TAG, "upload task target folder id is encrypted, regenerate a CryptoUpload");
                }
                else
                {
                    resultTask = CryptoUpload.startNewUpload(taskInfo);
                }
            }
        }

        return resultTask;
    }

    /**
     * Renames the task by appending the target id, so "photo" with target 42 becomes "photo_42"
     * and the same task name with another target gives a separate entry. The job is dropped when
     * pending already holds that name, when the local file is missing, or when the target folder
     * already lists a file with exactly the same name.
     */
    public void submitInstantUploadJobNoAct(PCBackgroundTaskInfo taskInfo)
    {
        String newName = taskInfo.getTaskName() + "_" + taskInfo.getTargetId();
        taskInfo.setTaskName(newName);

        taskInfo.action_id = 14;

        if (qPending.getTask(newName) != null)
        {
            SLog.w(TAG, "I will not upload " + newName + "! File found in pending queue!");
        }
        else
        {
            PCFile targetFolder = DB_link.getFolderById(taskInfo.getTargetId());
            File file = new File(taskInfo.fileURI.getPath());

            if (file.exists())
            {
                // When the folder is not found in the database, the name check is skipped and the
                // upload still goes ahead.
                if (targetFolder != null)
                for (PCFile f : targetFolder.files)
                {
                    if (f.name.equals(file.getName()))
                    {
                        SLog.w(TAG, "I will not upload " + file.getName() + "! File found in destination directory!");
                        return;
                    }
                }

                // fileDir receives the file's own absolute path, not the path of its parent
                // directory.
                taskInfo.fileDir = file.getAbsolutePath();
                taskInfo.action_id = 14;

                CryptoUpload task = generateUploadTask(taskInfo);
                if (task != null)
                {
                    putTask(task);
                }
            }
            else
            {
                SLog.i(TAG, "could not find file for the given URI");
            }
        }
    }

    /**
     * Rebuilds from the database, then reorders pending so that previously failed tasks come
     * first, followed by the reloaded pending ones and then the waiting-for-wifi tasks. The last
     * group moves only while canSyncFiles holds, checked before each move, so any remaining tasks
     * stay in qWaitingWifi.
     */
    @Override
    public synchronized void restartPendingTasks(boolean dequeuePending)
    {

        regenerateTasks(dequeuePending);

        pauseWorkers = true;

        if (dequeuePending)
            dequeueRestrictedTasks();

        TaskQueue temp = qPending;

        qPending = new TaskQueue();

        while (!qFailed.isEmpty())
        {
            qPending.add(qFailed.poll());
        }

        while (!temp.isEmpty())
        {
            qPending.add(temp.poll());
        }

        while (!qWaitingWifi.isEmpty() && MobileinnoNetworking.canSyncFiles())
        {
            qPending.add(qWaitingWifi.poll());
        }

        SLog.d(TAG, "restartPendingTasks pending queue size" + qPending.size());
        pauseWorkers = false;
    }

    /**
     * Moves every waiting-for-wifi task to pending without checking canSyncFiles, unlike
     * restartPendingTasks.
     */
    @Override
    public void startNotStartedJobs()
    {
        while (!qWaitingWifi.isEmpty())
        {
            addToPending(qWaitingWifi.poll());
        }
    }

    @Override
    public void broadcastTaskAction(PCBackgroundTask task)
    {
        if (task != null)
        {
            PCBackgroundTaskInfo info = task.getTaskInfo();

            // Upload ids 14 and 16 get an extra verbose log, and every task, even a null one, is
            // still passed to the superclass.
            if (info.action_id == 16
                    || info.action_id == 14)
            {
                SLog.v(TAG, "broadcast upload" + task.getStatus());
            }
        }

        super.broadcastTaskAction(task);
    }

    /**
     * Saves the running task only if it has not finished, then every task in the five queues,
     * through DB_link.putTask. The queues are iterated rather than drained, so they keep their
     * contents.
     */
    public void stashJobs()
    {
        pauseWorkers = true;
        if (super.runningTask != null && !super.runningTask.getHasFinished())
            DB_link.putTask(super.runningTask);

        stashQueue(qPending);
        stashQueue(qPaused);
        stashQueue(qWaitingWifi);
        stashQueue(qFailed);
        stashQueue(qFinished);

        pauseWorkers = false;
    }

    private void stashQueue(TaskQueue queue)
    {
        Iterator<PCBackgroundTask> it = queue.iterator();
        while (it.hasNext())
        {
            DB_link.putTask(it.next());
        }
    }

    @Override
    public synchronized void close(boolean stop)
    {
        // The superclass closes first, and the queues are saved afterwards.
        super.close(stop);
        pauseWorkers = true;
        stashJobs();
        pauseWorkers = false;
        SLog.d(TAG, "Jobs stashed and closed");
    }

    /**
     * Checks only the pending queue, whereas contains also checks the running task and the other
     * queues.
     */
    @Override
    public boolean isTaskQueued(String id)
    {
        PCBackgroundTask task = qPending.getTask(id);
        return task != null;
    }

    /**
     * True when the id names the unfinished running task or any task in the pending,
     * waiting-for-wifi, failed, finished or paused queue.
     */
    @Override
    public boolean contains(String id)
    {
        boolean contains = (super.runningTask != null && !super.runningTask.getHasFinished() && super.runningTask.getTaskName().equals(id));

        contains = contains || (qPending.getTask(id) != null);
        contains = contains || (qWaitingWifi.getTask(id) != null);
        contains = contains || (qFailed.getTask(id) != null);
        contains = contains || (qFinished.getTask(id) != null);
        contains = contains || (qPaused.getTask(id) != null);

        return contains;
    }

    public synchronized void cancelAllFavs()
    {
        // cancelAllType takes a byte, so each action id is cast.
        cancelAllType((byte) 15);
        cancelAllType((byte) 13);
    }

    public synchronized void cancelAllInsUploads()
    {
        cancelAllType((byte) 14);
    }

    @Override
    public ArrayList<PCBackgroundTask> getFavoriteTasks()
    {
        ArrayList<PCBackgroundTask> result = new ArrayList<>();
        // In the result, favourite tasks with id 15 come before those with id 13.
        result.addAll(getTasks(15));
        result.addAll(getTasks(13));
        return result;
    }

    public ArrayList<PCBackgroundTask> getInstantUploadTasks()
    {
        return getTasks(14);
    }
}
