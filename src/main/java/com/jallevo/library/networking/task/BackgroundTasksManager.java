/*
 * Tracks background jobs in five queues (pending, paused, waiting for Wi‑Fi, failed, finished)
 * plus one running task. Each move sets a numeric status, updates a cache that a subclass defines,
 * writes the task through DBHelper and posts a sticky event. A worker thread started by the
 * constructor polls pending and marks the task it takes as running. It then calls run() outside
 * the lock, so the public operations can reach the task while it works. Those synchronized
 * operations hold the manager itself, which is also the worker's lock. Status values set here are
 * 0 running, 1 pending, 2 paused, 3 failed, 4 waiting, 5 finished and -1 cancelled or removed.
 */
package com.jallevo.library.networking.task;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.jallevo.library.BaseApplication;
import com.jallevo.library.clients.EventDriver;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.events.BackgroundTaskEvent;
import com.jallevo.library.model.PCUser;
import com.jallevo.library.utils.MobileinnoNetworking;
import com.jallevo.library.utils.SLog;
import com.jallevo.library.utils.SettingsUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Subclasses supply only the two cache hooks; all queue moves, persistence and events are handled
 * here.
 */
public abstract class BackgroundTasksManager {
	public static final String TAG = "PCBackgroundTasksMgr";
	protected DBHelper DB_link = null;
	protected BackgroundTaskNotifier backgroundTaskNotifier;
	private NotificationManager mNotifyManager;

	/**
	 * A task is found by its name in each queue. The add methods drop a failed copy of the same
	 * name, and addToFinished clears the name from every other queue.
	 */
	protected TaskQueue qPending = new TaskQueue(),
			qPaused = new TaskQueue(),
			qWaitingWifi = new TaskQueue(),
			qFailed = new TaskQueue(),
			qFinished = new TaskQueue();

	protected String user_id;
	/**
	 * Set by the worker when it takes a task and cleared by pause, cancel, popTask and
	 * addToFailed. The getters treat a non-null task whose hasFinished is true as not running.
	 */
	protected PCBackgroundTask runningTask = null;
	protected Thread loop = null;
	private EventDriver eventDriver;

	/**
	 * While true, the worker skips picking tasks and sleeps. The worker reads it without the lock,
	 * hence volatile.
	 */
	public volatile boolean pauseWorkers = false;

	// protects our queues and the running job; it is the manager itself, which the synchronized
	// methods hold too
	protected Object lock;

	/**
	 * The worker is started before the cached user is read. With no cached user, user_id stays
	 * null and the notification manager is not set up.
	 */
	public BackgroundTasksManager(DBHelper DB_link, BackgroundTaskNotifier backgroundTaskNotifier) {
		eventDriver = BaseApplication.getInstance().getDefaultEventDriver();
		this.DB_link = DB_link;
		this.backgroundTaskNotifier = backgroundTaskNotifier;
		// Using the manager as the monitor makes the synchronized methods and the worker's
		// synchronized(lock) block exclude each other.
		lock = this;
		startWorkers();
		PCUser curUser = DB_link.getCachedUser();
		if (curUser != null) {
			// Kept as a string because putTask passes it to SettingsUtils.useMobileData.
			user_id = "" + curUser.userid;
			initNotificationManager();
		}
	}

	public void initNotificationManager() {
		mNotifyManager = (NotificationManager) BaseApplication.getInstance().getSystemService(
				Context.NOTIFICATION_SERVICE);
		SLog.d(TAG,
				String.format("initManager user_id: %s, mNotifyManager: %s)", user_id, mNotifyManager));
	}

	/**
	 * Called by every add method after the task is queued.
	 */
	protected abstract void addToBackgroundCache(PCBackgroundTask task);

	/**
	 * Receives whatever the queue's remove returned. popTask treats that value as possibly null,
	 * so implementations may get null for a name that was not queued.
	 */
	protected abstract void removeFromBackgroundCache(PCBackgroundTask task);

	// all of this methods need to be synchronised by the @synchronized
	// mechanism in other methods, to prevent possible queue items overwrite
	public final PCBackgroundTask removeFromPending(String taskressName) {
		PCBackgroundTask t = qPending.remove(taskressName);
		removeFromBackgroundCache(t);
		SLog.d(TAG, "Removed from pending");
		return t;
	}

	public final void addToPending(PCBackgroundTask t) {
		addToPending(t, true);
	}

	/**
	 * persistOperation false keeps the queue and cache change but skips the DB write; putTask
	 * passes its own flag through. Status 1 is set before queuing, so the broadcast event already
	 * shows pending.
	 */
	public final void addToPending(PCBackgroundTask t, boolean persistOperation) {
		SLog.d(TAG, "Task put to pending: " + t.getTaskName());
		t.setStatus(1);
		qPending.add(t);
		qFailed.remove(t.getTaskName());
		addToBackgroundCache(t);
		if (persistOperation) {
			DB_link.putTask(t.getTaskInfo());
		}
		broadcastTaskAction(t);
	}

	public final PCBackgroundTask removeFromPaused(String taskName) {
		SLog.d(TAG, "Removed from paused");
		PCBackgroundTask t = qPaused.remove(taskName);
		removeFromBackgroundCache(t);
		return t;
	}

	public final void addToPaused(PCBackgroundTask t) {
		addToPaused(t, true);
	}

	/**
	 * Status 2 is set before queuing. Dropping a failed copy prevents the same name from being
	 * listed as both paused and failed.
	 */
	public final void addToPaused(PCBackgroundTask t, boolean persistOperation) {
		SLog.d(TAG, "Task put to paused");
		t.setStatus(2);
		qPaused.add(t);
		qFailed.remove(t.getTaskName());
		addToBackgroundCache(t);
		if (persistOperation) {
			DB_link.putTask(t.getTaskInfo());
		}
		broadcastTaskAction(t);
	}

	public final PCBackgroundTask removeFromFailed(String taskName) {
		SLog.d(TAG, "Removed from failed");
		PCBackgroundTask t = qFailed.remove(taskName);
		removeFromBackgroundCache(t);
		return t;
	}

	/**
	 * A running task that is paused or cancelled still returns from run() through its listener.
	 * The status check keeps such a task out of failed.
	 */
	public final void addToFailed(PCBackgroundTask t) {
		// paused or cancelled tasks are not marked as failed
		if (t.getTaskInfo().statusFlag == 2
				|| t.getTaskInfo().statusFlag == -1) {
			return;
		}

		get(t.getTaskName());
		removeFromBackgroundCache(t);
		SLog.d(TAG, "Task put to failed");
		// Unlike the other add methods, the DB write here does not depend on a flag.
		t.setStatus(3);
		qFailed.add(t);
		addToBackgroundCache(t);
		DB_link.putTask(t.getTaskInfo());
		broadcastTaskAction(t);
		// Clearing runningTask lets the worker poll the next pending task instead of taking this
		// one again.
		runningTask = null;
	}

	public final PCBackgroundTask removeFromWaiting(String taskName) {
		SLog.d(TAG, "Removed from waiting");
		PCBackgroundTask t = qWaitingWifi.remove(taskName);
		removeFromBackgroundCache(t);
		return t;
	}

	public final void addToWaitingWifi(PCBackgroundTask t) {
		addToWaitingWifi(t, true);
	}

	/**
	 * Status 4 marks a task held back until a Wi‑Fi or sync condition allows it; putTask,
	 * resumeTask and dequeueRestrictedTasks choose this route.
	 */
	public final void addToWaitingWifi(PCBackgroundTask t, boolean persistOperation) {
		SLog.d(TAG, "Task put to waiting");
		t.setStatus(4);
		qWaitingWifi.add(t);
		qFailed.remove(t.getTaskName());
		addToBackgroundCache(t);
		if (persistOperation) {
			DB_link.putTask(t.getTaskInfo());
		}
		broadcastTaskAction(t);
	}

	public final PCBackgroundTask removeFromFinished(String taskName) {
		SLog.d(TAG, "Removed from finished");
		PCBackgroundTask t = qFinished.remove(taskName);
		removeFromBackgroundCache(t);
		return t;
	}

	/**
	 * No event is sent here; popTask sends it. Trace: the task enters finished with status 5 and
	 * is removed from the other queues. popTask then finds it in finished, deletes its DB row and
	 * broadcasts status 5. It also clears runningTask when the names match, so the finished task
	 * does not stay in the manager.
	 */
	public final void addToFinished(PCBackgroundTask t) {
		SLog.d(TAG, "Task put to finished");
		t.setStatus(5);
		qFinished.add(t);
		addToBackgroundCache(t);
		DB_link.putTask(t.getTaskInfo());

		String taskName = t.getTaskName();
		qPending.remove(taskName);
		qPaused.remove(taskName);
		qWaitingWifi.remove(taskName);
		qFailed.remove(taskName);
		popTask(taskName);
	}

	// -----------------------------THREAD----------------------------------
	public void startWorkers() {
		SLog.d(TAG, String.format("startWorkers - loop: %s", loop));
		if (loop == null) {
			// Only one worker exists at a time; a new one is made only after stopWorkers has set
			// loop to null.
			loop = new Thread() {
				private static final int POLL_TIME = 3000;

				// polling can have a max delay of 3000ms to start a stopped
				// task. this is easier than using
				// wait()/notify() and is not that bad
				@Override
				public void run() {
					while (true) {
						if (isInterrupted()) {
							return;
						}
						try {
							// The notification is removed on every paused pass, so a pause clears
							// it even while the queues still hold tasks.
							if (pauseWorkers == true) {
								backgroundTaskNotifier.removeNotification();
								Thread.sleep(POLL_TIME);
								continue;
							}

							// the task is taken and started while the lock is held, and runs
							// after it is released
							PCBackgroundTask t = null;
							synchronized (lock) {
								// A task left in runningTask takes priority over the head of
								// pending.
								if (runningTask != null)
									t = runningTask;
								else
									t = qPending.poll();

								// wait() releases the lock for up to POLL_TIME.
								if (t == null || !MobileinnoNetworking.haveInternet()) {
									lock.wait(POLL_TIME);
									continue;
								}

								runningTask = t;
								// Status 0 is what isCurrentTaskRunning and hasPendingOrRunning
								// test for.
								runningTask.setStatus(0);

								backgroundTaskNotifier.createAndShowNotification(runningTask);
								String name = runningTask.getTaskName();
								SLog.d(TAG, name + " job started with priority "
										+ (int) runningTask.getTaskInfo().getActionId());
								// Resetting hasFinished makes getRunningTask, contains and
								// getPending report this task again.
								runningTask.hasFinished = false;
								broadcastTaskAction(runningTask);
							}
							// run() blocks this thread, without the lock, so a pause or cancel can
							// reach the task. Nothing in this loop clears runningTask, so unless a
							// callback does, the next pass runs the same task again.
							t.run();

							SLog.d(TAG, t.getTaskName() + " job ended");
							// Finished tasks are not counted, so the notification goes once only
							// finished tasks remain.
							if (getManagerLeftTasks() == 0) {
								backgroundTaskNotifier.removeNotification();
							}
							// stopWorkers interrupts the thread. If that happens while run()
							// works, the flag is seen here. If it happens during sleep or wait,
							// the InterruptedException below ends the loop.
							if (isInterrupted()) {
								return;
							}
						} catch (InterruptedException e) {

							Log.w(TAG, "BTManager, loop stopped");
							return;
						}
					}
				}
			};

			loop.start();
		}
	}

	/**
	 * Setting loop to null lets a later startWorkers create a fresh thread while the old one winds
	 * down.
	 */
	public final void stopWorkers() {
		if (loop != null && loop.isAlive()) {
			loop.interrupt();
			loop = null;
		}
	}

	// ------------------BACKGROUND_WORK-----------------------

	public SharedPreferences getSettings() {
		return SettingsUtils.getSettings();
	}

	/**
	 * Adds each task of one queue to the cache again, without changing its queue, status or DB
	 * row.
	 */
	public void putQueueToCache(TaskQueue q) {
		Iterator<PCBackgroundTask> itr = q.iterator();
		while (itr.hasNext()) {
			PCBackgroundTask t = itr.next();
			addToBackgroundCache(t);
		}
	}

	/**
	 * The name gets the target id appended, so equal names with different targets do not clash in
	 * contains. For example "a.jpg" with target 42 becomes "a.jpg_42". Action 16 is not 13 or 14,
	 * so putTask sends it straight to pending when online.
	 */
	public void submitUploadJob(PCBackgroundTask t) {
		PCBackgroundTaskInfo ti = t.getTaskInfo();
		ti.action_id = 16;
		ti.forceStart = true;
		String title = ti.getTaskName();
		title += "_" + ti.getTargetId();
		ti.setTaskName(title);
		putTask(t);
	}

	/**
	 * Each moved task is written to the DB again and broadcast with status 1.
	 */
	public void startNotStartedJobs() {
		while (!qWaitingWifi.isEmpty()) {
			addToPending(qWaitingWifi.poll());
		}
	}

	/**
	 * Pending is swapped for an empty queue first, so re-adding tasks fills the new queue while
	 * the old one is drained. Actions 13 and 14 go to waiting whenever canSyncFiles is false; all
	 * others return to pending in their polled order.
	 */
	public void dequeueRestrictedTasks() {

		TaskQueue qTemp = qPending;
		qPending = new TaskQueue();
		while (!qTemp.isEmpty()) {
			PCBackgroundTask t = qTemp.poll();
			SLog.d(TAG, "dequeue debug: " + t.getTaskName());
			if ((t.getActionId() == 13 || t.getActionId() == 14)
					&& !MobileinnoNetworking.canSyncFiles()) {
				addToWaitingWifi(t);
			} else {
				addToPending(t);
			}
		}
	}

	/**
	 * broadcasts a {@link PCBackgroundTask} job action through the events bus.
	 * 
	 * @param t
	 *            the backgroud task
	 */
	public void broadcastTaskAction(PCBackgroundTask t) {
		// Sticky posting keeps the last event for subscribers that register later; a null task is
		// ignored.
		if (t != null) {
			BackgroundTaskEvent event = BackgroundTaskEvent.fromTaskInfo(t.getTaskInfo());
			eventDriver.postSticky(event);
		}
	}

	/**
	 * @return the event driver
	 */
	public EventDriver getEventDriver() {
		return eventDriver;
	}

	/**
	 * Queues and DB rows are untouched; only the worker may be stopped, and pauseWorkers ends
	 * false either way.
	 */
	public synchronized void close(boolean stopWorkers) {
		pauseWorkers = true;

		if (stopWorkers) {
			stopWorkers();
		}

		pauseWorkers = false;
		SLog.d(TAG, "Jobs stashed and closed");
	}

	// ------------------------nonStatic---------------------------------------
	public boolean isTaskQueued(String taskName) {
		PCBackgroundTask t = qPending.getTask(taskName);
		return t != null;
	}

	/**
	 * Tasks in finished count as present, and the running task counts only while not finished.
	 */
	public boolean contains(String taskName) {
		return (runningTask != null && !runningTask.getHasFinished() && runningTask.getTaskName()
				.equals(taskName))
				|| qPending.getTask(taskName) != null
				|| qWaitingWifi.getTask(taskName) != null
				|| qFailed.getTask(taskName) != null
				|| qFinished.getTask(taskName) != null || qPaused.getTask(taskName) != null;
	}

	public final void putTask(PCBackgroundTask t) {
		putTask(t, true);
	}

	/**
	 * A name already known is rejected. Without internet the task object goes to the DB and to no
	 * queue. Actions 13 and 14 enter pending only with forceStart, the mobile data setting or a
	 * Wi‑Fi link. For example, action 13 on cellular with mobile data off and no forceStart goes
	 * to waiting with status 4.
	 */
	public final void putTask(PCBackgroundTask t, boolean persistOperation) {
		if (contains(t.getTaskName())) {
			SLog.e(TAG, "Task already in!");
			return;
		} else if (!MobileinnoNetworking.haveInternet()) {
			DB_link.putTask(t);
			SLog.d(TAG, "Task putted in db - no Internet");
			return;
		}
		
		boolean useMobileData = SettingsUtils.useMobileData(user_id);

		if (t.getActionId() == 13
				|| t.getActionId() == 14) {
			if (t.getTaskInfo().forceStart || useMobileData
					|| MobileinnoNetworking.isWifiConnection()) {
				addToPending(t, persistOperation);
				SLog.d(TAG, "Task putted in pending");
			} else {
				addToWaitingWifi(t, persistOperation);
				SLog.d(TAG, "Task putted in waiting");
			}
		} else {
			addToPending(t, persistOperation);
			SLog.d(TAG, "Task putted in pending");
		}
	}

	/**
	 * Search order: the running task, pending, waiting and paused via getPending, then finished,
	 * then failed; null if none match.
	 */
	public final PCBackgroundTask get(String taskName) {
		PCBackgroundTask temp = getPending(taskName);
		if (temp == null) {
			temp = qFinished.getTask(taskName);
			if (temp == null) {
				temp = qFailed.getTask(taskName);
				temp = temp != null ? temp : null;
			}
		}
		return temp;
	}

	public final PCBackgroundTask getPending(String taskName) {
		PCBackgroundTask temp = null;
		if (runningTask != null && !runningTask.getHasFinished()
				&& runningTask.getTaskName().equals(taskName)) {
			temp = runningTask;
		} else if ((temp = qPending.getTask(taskName)) == null) {
			if ((temp = qWaitingWifi.getTask(taskName)) == null) {
				temp = qPaused.getTask(taskName);
			}
		}

		return temp;
	}

	/**
	 * The running task is cleared even if finished, and the notification is refreshed with what is
	 * left. Only the first queue holding the name is emptied: finished keeps status 5, the others
	 * get -1. The DB row is deleted even when no queue holds the name.
	 */
	public final synchronized void popTask(String taskName) {
		if (taskName == null) {
			throw new IllegalArgumentException("Provided id is null");
		}

		if (runningTask != null && runningTask.getTaskName().equals(taskName)) {
			runningTask = null;
		}
		backgroundTaskNotifier.createAndShowNotification(runningTask);

		PCBackgroundTask t = removeFromPending(taskName);
		if (t != null) {
			DB_link.removeTask(taskName);
			t.setStatus(-1);
			broadcastTaskAction(t);
		} else if ((t = removeFromFinished(taskName)) != null) {
			DB_link.removeTask(taskName);
			t.setStatus(5);
			broadcastTaskAction(t);
		} else if ((t = removeFromWaiting(taskName)) != null) {
			DB_link.removeTask(taskName);
			t.setStatus(-1);
			broadcastTaskAction(t);
		} else if ((t = removeFromPaused(taskName)) != null) {
			DB_link.removeTask(taskName);
			t.setStatus(-1);
			broadcastTaskAction(t);
		} else if ((t = removeFromFailed(taskName)) != null) {
			DB_link.removeTask(taskName);
			t.setStatus(-1);
			broadcastTaskAction(t);
		} else {
			DB_link.removeTask(taskName);
		}
	}

	/**
	 * will pause all tasks and will cancel the taskName task
	 * 
	 * @param taskName
	 *            : name of the task to cancel
	 */
	public final synchronized void cancelTask(String taskName) {
		pauseWorkers = true;
		PCBackgroundTask temp;
		if (runningTask != null && runningTask.getTaskName().equals(taskName)) {
			temp = runningTask;
			runningTask = null;
		} else {
			temp = get(taskName);
		}
		if (temp != null) {
			temp.setStatus(-1);
			temp.cancelTask();
			DB_link.removeTask(taskName);
			popTask(taskName);
			if (temp.getActionId() == 15
					|| temp.getActionId() == 13) {
				DB_link.unfavouriteRecoursively(taskName, true);
			}
			broadcastTaskAction(temp);
		}
		backgroundTaskNotifier.removeNotification();
		pauseWorkers = false;
	}

	/**
	 * The running task is handled first and cleared, so the getTasks calls below do not return it
	 * again. Only actions 15, 13, 16 and 14 are removed, in every queue including finished and
	 * failed. Actions 15 and 13 also get unfavouriteRecoursively.
	 */
	public final synchronized void cancelAll() {
		pauseWorkers = true;

		if (runningTask != null) {
			runningTask.setStatus(-1);
			runningTask.cancelTask();
			DB_link.removeTask(runningTask.getTaskName());
			removeFromPending(runningTask.getTaskName());
			if (runningTask.getActionId() == 15
					|| runningTask.getActionId() == 13) {
				DB_link.unfavouriteRecoursively(runningTask.getTaskName(), true);

			}
			broadcastTaskAction(runningTask);
			pauseWorkers = false;
			runningTask = null;
		}

		ArrayList<PCBackgroundTask> temp = getTasks(15);
		for (PCBackgroundTask t : temp) {
			popTask(t.getTaskName());
			DB_link.unfavouriteRecoursively(t.getTaskName(), true);
		}

		temp = getTasks(13);
		for (PCBackgroundTask t : temp) {
			popTask(t.getTaskName());
			DB_link.unfavouriteRecoursively(t.getTaskName(), true);
		}

		temp = getTasks(16);
		for (PCBackgroundTask t : temp) {
			popTask(t.getTaskName());
		}

		temp = getTasks(14);
		for (PCBackgroundTask t : temp) {
			popTask(t.getTaskName());
		}

		pauseWorkers = false;

		backgroundTaskNotifier.removeNotification();

	}

	public final synchronized void cancelAllUploads() {
		cancelAllType((byte) 16);
	}

	/**
	 * The running task is matched by target id and isUploadTask but not cleared here. getTasks(16)
	 * or getTasks(14) still returns it when its action matches, and popTask then clears
	 * runningTask. Queued tasks are removed only for actions 16 and 14.
	 */
	public final synchronized void cancelAllUploadsInFolder(long folderid) {

		if (runningTask != null && runningTask.getTaskInfo().getTargetId() == folderid
				&& runningTask.isUploadTask()) {
			runningTask.setStatus(-1);
			runningTask.cancelTask();
			removeFromPending(runningTask.getTaskName());
			DB_link.removeTask(runningTask.getTaskName());

			broadcastTaskAction(runningTask);
			pauseWorkers = false;
		}

		pauseWorkers = true;

		ArrayList<PCBackgroundTask> temp;
		temp = getTasks(16);

		for (PCBackgroundTask t : temp) {
			if (t.getTargetId() == folderid) {
				popTask(t.getTaskName());
			}
		}

		temp = getTasks(14);

		for (PCBackgroundTask t : temp) {
			if (t.getTargetId() == folderid) {
				popTask(t.getTaskName());
			}
		}

		pauseWorkers = false;
	}

	/**
	 * clear all pending operations with given #type && also operation that is
	 * in the manager at the moment; all given type operations will be removed #
	 * type constants in {@link PCBackgroundTask}
	 * 
	 * @param type
	 *            - type of the operation {@link PCBackgroundTask}
	 */
	public final synchronized void cancelAllType(byte type) {
		pauseWorkers = true;
		if (runningTask != null && runningTask.getActionId() == type) {
			runningTask.setStatus(-1);
			runningTask.cancelTask();
			removeFromPending(runningTask.getTaskName());
			DB_link.removeTask(runningTask.getTaskName());
			if (type == 15
					|| type == 13) {
				DB_link.unfavouriteRecoursively(runningTask.getTaskName(), true);
			}
			broadcastTaskAction(runningTask);
			pauseWorkers = false;
		}
		ArrayList<PCBackgroundTask> temp = getTasks(type);
		for (PCBackgroundTask t : temp) {
			popTask(t.getTaskName());
			if (type == 15
					|| type == 13) {
				DB_link.unfavouriteRecoursively(t.getTaskName(), true);
			}
		}
		pauseWorkers = false;
	}

	/**
	 * Failed is swapped out first, so popTask finds each task in no queue and only deletes its DB
	 * row. Status -1 and the broadcast are then applied here.
	 */
	public final synchronized void clearAllFailed() {
		TaskQueue qTemp = qFailed;
		qFailed = new TaskQueue();
		while (!qTemp.isEmpty()) {
			PCBackgroundTask t = qTemp.poll();
			SLog.d(TAG, "Clear all debug: " + t.getTaskName());
			popTask(t.getTaskName());
			t.setStatus(-1);
			if (t.getActionId() == 15
					|| t.getActionId() == 13) {
				DB_link.unfavouriteRecoursively(t.getTaskName(), true);
			}
			removeFromPending(t.getTaskName());
			broadcastTaskAction(t);
		}
	}

	/**
	 * Always throws IllegalStateException.
	 */
	public void setInstantUploadState(boolean state) {
		throw new IllegalStateException("No-op, stays until some bigger refactor");

	}

	/**
	 * Always false.
	 */
	public boolean getInstantUploadEnabled() {
		return false;
	}

	/**
	 * A running task gets status 2 before pauseTask(), so addToFailed ignores a failure it reports
	 * afterwards. Tasks in failed, finished or unknown to the manager are left as they are.
	 */
	public final synchronized void pauseTask(String taskName) {
		pauseWorkers = true;
		SLog.d(TAG, "trying to pause task");
		PCBackgroundTask temp = null;
		if (runningTask != null && !runningTask.getHasFinished()
				&& runningTask.getTaskName().equals(taskName)) {
			temp = runningTask;
			runningTask = null;
			temp.setStatus(2);
			temp.pauseTask();
			addToPaused(temp);
		} else if ((temp = qPending.getTask(taskName)) != null) {
			temp = removeFromPending(taskName);
			addToPaused(temp);
		} else if ((temp = qWaitingWifi.getTask(taskName)) != null) {
			temp = removeFromWaiting(taskName);
			addToPaused(temp);
		}
		pauseWorkers = false;
	}

	/**
	 * Each pauseTask removes the head, so peeking again always reaches the next task and the loops
	 * end once both queues are empty. The running task is paused last.
	 */
	public final synchronized void pauseAll() {
		pauseWorkers = true;
		while (!qPending.isEmpty()) {
			pauseTask(qPending.peek().getTaskName());
		}
		while (!qWaitingWifi.isEmpty()) {
			pauseTask(qWaitingWifi.peek().getTaskName());
		}
		if (runningTask != null) {
			pauseTask(runningTask.getTaskName());
		}
		pauseWorkers = false;
	}

	public void pauseAllUploads() {
		pauseAllType((byte) 16);
	}

	/**
	 * Pending and waiting are rebuilt by draining a swapped-out copy. Matching tasks are dropped
	 * from the cache before addToPaused re-adds them. Other tasks go back through add alone, with
	 * no status change, DB write or event.
	 */
	protected final synchronized void pauseAllType(byte type) {
		pauseWorkers = true;
		// The running task is added to paused and runningTask is cleared.
		if (runningTask != null && !runningTask.getHasFinished()
				&& runningTask.getActionId() == type) {
			runningTask.setStatus(2);
			addToPaused(runningTask);
			runningTask.pauseTask();
			runningTask = null;
		}

		TaskQueue qPendingTemp = qPending;
		qPending = new TaskQueue();
		while (!qPendingTemp.isEmpty()) {
			PCBackgroundTask t = qPendingTemp.poll();
			if (type == t.getActionId()) {
				removeFromBackgroundCache(t);
				addToPaused(t);
			} else {
				qPending.add(t);
			}
		}

		TaskQueue qWaitingWifiTemp = qWaitingWifi;
		qWaitingWifi = new TaskQueue();
		while (!qWaitingWifiTemp.isEmpty()) {
			PCBackgroundTask t = qWaitingWifiTemp.poll();
			if (type == t.getActionId()) {
				removeFromBackgroundCache(t);
				addToPaused(t);
			} else {
				qWaitingWifi.add(t);
			}
		}
		pauseWorkers = false;
	}

	public final synchronized int getPausedTasksCount() {
		return qPaused.size();
	}

	/**
	 * will resume paused task and change its status to pending or waiting.
	 * Note: there is no way to resume task without starting it<br>
	 * this method will try to resume task with the same id<br>
	 * returns void<br>
	 * 
	 * @param taskName
	 *            name of the paused task
	 */
	public final synchronized void resumeTask(String taskName) {
		pauseWorkers = true;
		SLog.d(TAG, "trying to resume task");
		PCBackgroundTask temp = null;
		if (qPaused.getTask(taskName) != null) {
			temp = removeFromPaused(taskName);
			if (temp != null) {
				if (temp.getActionId() == 13
						|| temp.getActionId() == 14) {
					if (temp.getTaskInfo().forceStart || MobileinnoNetworking.canSyncFiles()) {
						temp.resumeTask();
						addToPending(temp);
						SLog.d(TAG, "Task put in pending");
					} else {
						temp.resumeTask();
						addToWaitingWifi(temp);
						SLog.d(TAG, "Task put in waiting");
					}
				} else {
					temp.resumeTask();
					addToPending(temp);
					SLog.d(TAG, "Task put in pending");
				}
			}
		}
		pauseWorkers = false;
	}

	/**
	 * Tasks are polled straight from paused, so the cache entry is removed here instead of through
	 * removeFromPaused. Routing matches resumeTask.
	 */
	public final synchronized void resumeAll() {
		pauseWorkers = true;
		PCBackgroundTask temp;

		while (!qPaused.isEmpty()) {
			temp = qPaused.poll();
			removeFromBackgroundCache(temp);
			SLog.d(TAG, "Resume task target: " + temp.getTaskName());
			if (temp != null) {
				if (temp.getActionId() == 13
						|| temp.getActionId() == 14) {
					if (temp.getTaskInfo().forceStart || MobileinnoNetworking.canSyncFiles()) {
						temp.resumeTask();
						addToPending(temp);
						SLog.d(TAG, "Task putted in pending");
					} else {
						temp.resumeTask();
						addToWaitingWifi(temp);
						SLog.d(TAG, "Task putted in waiting");
					}
				} else {
					temp.resumeTask();
					addToPending(temp);
					SLog.d(TAG, "Task putted in pending");
				}
			}
		}
		pauseWorkers = false;
	}

	/**
	 * moves the given task to the end of its queue. A running task is paused
	 * and put back to pending. Has no effect for tasks that are not in the
	 * manager.
	 */
	public final synchronized void doLastTask(String taskName) {
		pauseWorkers = true;
		SLog.d(TAG, "Trying to do last task");
		PCBackgroundTask temp = null;
		if (runningTask != null && !runningTask.getHasFinished()
				&& runningTask.getTaskName().equals(taskName)) {
			// runningTask is cleared, so the worker takes the task from pending again later.
			runningTask.setDoLast(true);
			runningTask.pauseTask();
			addToPending(runningTask);
			runningTask = null;
		} else if (qPending.getTask(taskName) != null) {
			temp = removeFromPending(taskName);
			temp.setDoLast(true);
			addToPending(temp);
		} else if (qWaitingWifi.getTask(taskName) != null) {
			temp = removeFromWaiting(taskName);
			addToWaitingWifi(temp);
		}
		pauseWorkers = false;
	}

	/**
	 * Only a failed task is restarted; it returns to pending with status 1 whatever its action.
	 */
	public final synchronized void restartTask(String taskName) {
		SLog.d(TAG, "Trying to restart task");
		PCBackgroundTask temp = null;
		if (qFailed.getTask(taskName) != null) {
			temp = removeFromFailed(taskName);
			addToPending(temp);
		}
	}

	/**
	 * Failed is swapped for an empty queue first, so every task goes to pending even on
	 * Wi‑Fi-restricted actions.
	 */
	public final synchronized void restartAllFailed() {
		TaskQueue qTemp = qFailed;
		qFailed = new TaskQueue();
		while (!qTemp.isEmpty()) {
			PCBackgroundTask temp = qTemp.poll();
			addToPending(temp);
		}
	}

	// ---------------------------GETTERS-----------------------------------

	public final PCBackgroundTask getRunningTask() {
		return runningTask != null && !runningTask.getHasFinished() ? runningTask : null;
	}

	public final boolean isCurrentTaskRunning() {
		// Status 0 is set by the worker; a paused or cancelled task kept in runningTask does not
		// count.
		return getRunningTask() != null && runningTask.getStatus() == 0;
	}

	public final int getFailedCount() {
		return qFailed.size();
	}

	public final int getWaitingForWiFiCount() {
		return qWaitingWifi.size();
	}

	/**
	 * Waiting, paused and failed tasks are not counted.
	 */
	public final boolean hasPendingOrRunning() {
		pauseWorkers = true;
		boolean hasPending = false;

		if (runningTask != null && !runningTask.getHasFinished()
				&& runningTask.getStatus() == 0) {
			SLog.d(TAG, "hasPending, running Task");
			hasPending = true;
		}

		int pendingSize = qPending.size();
		if (pendingSize > 0) {
			SLog.d(TAG, "hasPending, size > 0");
			hasPending = true;
		}

		pauseWorkers = false;
		return hasPending;
	}

	/**
	 * Finished tasks are excluded. For example, 2 pending, 1 paused and an unfinished running task
	 * give 4.
	 */
	public final int getManagerLeftTasks() {
		pauseWorkers = true;
		int othersCount = qPending.size() + qPaused.size() + qWaitingWifi.size() + qFailed.size();
		if (runningTask != null && !runningTask.getHasFinished()) {
			othersCount += 1;
		}
		pauseWorkers = false;
		return othersCount;
	}

	/**
	 * The running task comes first, then matches from every queue. addAllExceptRunning skips the
	 * running object by identity, so it is listed once.
	 */
	protected final ArrayList<PCBackgroundTask> getTasks(int taskId) {
		ArrayList<PCBackgroundTask> ret = new ArrayList<PCBackgroundTask>();

		if (runningTask != null && runningTask.getActionId() == taskId) {
			ret.add(runningTask);
		}

		addAllExceptRunning(ret, getTasksFromQueue(qPending, taskId));
		addAllExceptRunning(ret, getTasksFromQueue(qPaused, taskId));
		addAllExceptRunning(ret, getTasksFromQueue(qWaitingWifi, taskId));
		addAllExceptRunning(ret, getTasksFromQueue(qFailed, taskId));
		addAllExceptRunning(ret, getTasksFromQueue(qFinished, taskId));

		return ret;
	}

	private void addAllExceptRunning(Collection<PCBackgroundTask> ret,
			Collection<PCBackgroundTask> from) {
		Iterator<PCBackgroundTask> temp = from.iterator();

		while (temp.hasNext()) {
			PCBackgroundTask t = temp.next();
			if (t != runningTask) {
				ret.add(t);
			}
		}
	}

	/**
	 * Returns a separate list, so callers can popTask while looping over it without changing the
	 * queue under this iterator.
	 */
	protected final ArrayList<PCBackgroundTask> getTasksFromQueue(TaskQueue q, int taskId) {
		ArrayList<PCBackgroundTask> ret = new ArrayList<PCBackgroundTask>();
		Iterator<PCBackgroundTask> itr = q.iterator();
		while (itr.hasNext()) {
			PCBackgroundTask t = itr.next();
			if (t.getActionId() == taskId) {
				ret.add(t);
			}
		}
		return ret;
	}

	public ArrayList<PCBackgroundTask> getUploadTasks() {
		return getTasks(16);
	}

	public ArrayList<PCBackgroundTask> getAutoUploadTasks() {
		return getTasks(14);
	}

	public ArrayList<PCBackgroundTask> getFavoriteTasks() {
		return getTasks(15);
	}

	/**
	 * dummy stub, does nothing
	 */
	public synchronized void restartPendingTasks(boolean pauseRunning) {

	}
}
