/*
 * Drives BackgroundTasksManager2 with a real NetworkStateObserver, a fresh EventBus, a stub
 * notifier, and a persistence model that records saves and deletes. TestTask scripts each task's
 * outcome. The tests switch the observer between no network, mobile and Wi-Fi to show when queued
 * tasks wait or run. They also check how finishing, failing, error code 15, pause and resume, and
 * cancelling change a task's status and what is deleted from storage. Tasks run on the manager's
 * worker thread, so the tests wait on latches or poll with waitFor, and tearDown stops the worker.
 */
package com.jallevo.library.networking.task;

import com.jallevo.library.clients.DefaultEventDriver;
import com.jallevo.library.networking.NetworkStateObserver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTasksManager2Test {

    /**
     * Stays in its initial state until a test sets one; the offline tests add tasks in that state
     * and expect them to wait.
     */
    private NetworkStateObserver network;
    private RecordingPersistence persistence;
    private BackgroundTasksManager2 manager;

    @Before
    public void setUp() {
        network = new NetworkStateObserver();
        persistence = new RecordingPersistence();
        // Each test builds a new manager and bus, so no queued task or event carries over from
        // another test.
        manager = new BackgroundTasksManager2(network, () -> null,
                DefaultEventDriver.withBus(new EventBus()), persistence,
                taskInfo -> null, new BackgroundTaskNotifier.Stub());
    }

    @After
    public void tearDown() {
        // Stops the worker thread started for this test's manager.
        manager.stopWorker();
    }

    @Test
    public void aQueuedTaskRunsAndLeavesTheQueueWhenFinished() throws Exception {
        network.setCurrentState(NetworkStateObserver.WIFI);
        TestTask upload = new TestTask("photo.jpg", PCBackgroundTaskInfo.ACTION_UPLOAD);

        manager.addTask(upload);

        // The latch shows that execute ran; deleting from storage happens afterwards on the
        // worker, so that step is polled.
        assertTrue(upload.executed.await(5, TimeUnit.SECONDS));
        waitFor(() -> persistence.deleted.contains(upload));
        // The task is saved when it is added and deleted once it has finished.
        assertTrue(persistence.saved.contains(upload));
        assertEquals(0, manager.getManagerLeftTasks());
    }

    @Test
    public void aFailedTaskStaysAsFailedAndErrorFifteenCancelsIt() throws Exception {
        network.setCurrentState(NetworkStateObserver.WIFI);
        TestTask failing = new TestTask("a", PCBackgroundTaskInfo.ACTION_UPLOAD);
        // With 2000 the task stays in the manager marked FLAG_FAILED and is counted as failed.
        failing.failWith = 2000;
        manager.addTask(failing);
        waitFor(() -> failing.getStatus() == PCBackgroundTaskInfo.FLAG_FAILED);
        assertEquals(1, manager.getFailedCount());

        TestTask refused = new TestTask("b", PCBackgroundTaskInfo.ACTION_UPLOAD);
        // Unlike 2000, error 15 makes the manager cancel the task, remove it by name and delete it
        // from storage.
        refused.failWith = 15;
        manager.addTask(refused);
        waitFor(() -> refused.cancelled);
        waitFor(() -> manager.get("b") == null);
        assertEquals(PCBackgroundTaskInfo.FLAG_CANCELED, refused.getStatus());
        assertTrue(persistence.deleted.contains(refused));
    }

    @Test
    public void tasksWaitOfflineAndAutomaticFavouritesWaitForWifi() throws Exception {
        TestTask download = new TestTask("doc.pdf", PCBackgroundTaskInfo.ACTION_DOWNLOAD);
        manager.addTask(download);
        // With no network state set yet, even an ordinary download waits at once with
        // FLAG_WAITINGWIFI.
        assertEquals(PCBackgroundTaskInfo.FLAG_WAITINGWIFI, download.getStatus());

        TestTask favourite = new TestTask("fav", PCBackgroundTaskInfo.ACTION_LOW_FAVOURITE);
        // Mobile data lets the waiting download run, while the automatic favourite keeps waiting
        // for Wi-Fi.
        network.setCurrentState(NetworkStateObserver.MOBILE);
        manager.addTask(favourite);

        assertTrue(download.executed.await(5, TimeUnit.SECONDS));
        assertEquals(PCBackgroundTaskInfo.FLAG_WAITINGWIFI, favourite.getStatus());

        network.setCurrentState(NetworkStateObserver.WIFI);
        assertTrue(favourite.executed.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void anUploadPausedThenResumedOfflineFinishesWhenTheNetworkComesBack() throws Exception {
        TestTask upload = new TestTask("photo.jpg", PCBackgroundTaskInfo.ACTION_UPLOAD);
        manager.addTask(upload);
        // Pausing and then resuming while offline must leave the upload waiting rather than
        // paused, so the later switch to Wi-Fi can start it.
        manager.toggleResumePause(); // "Pause all"
        manager.toggleResumePause(); // "Resume all", still offline
        assertEquals(PCBackgroundTaskInfo.FLAG_WAITINGWIFI, upload.getStatus());

        network.setCurrentState(NetworkStateObserver.WIFI);
        waitFor(() -> persistence.deleted.contains(upload));
    }

    @Test
    public void cancellingKeepsAutomaticUploadsStoredAndDeletesOthers() {
        TestTask auto = new TestTask("auto", PCBackgroundTaskInfo.ACTION_INSTANT_UPLOAD);
        TestTask manual = new TestTask("manual", PCBackgroundTaskInfo.ACTION_UPLOAD);
        manager.addTasks(java.util.Arrays.<PCBackgroundTask>asList(auto, manual));

        // cancelTask finds the task by its name.
        manager.cancelTask("manual");
        // Automatic uploads are cancelled and marked FLAG_CANCELED, but unlike the manual upload
        // they are not deleted from storage.
        manager.cancelAutoUploads();

        assertTrue(manual.cancelled);
        assertTrue(auto.cancelled);
        assertEquals(PCBackgroundTaskInfo.FLAG_CANCELED, auto.getStatus());
        assertTrue(persistence.deleted.contains(manual));
        assertFalse(persistence.deleted.contains(auto));
        // Both tasks leave the manager, although only the manual one was deleted.
        assertEquals(0, manager.getManagerLeftTasks());
    }

    /**
     * Polls every 10 ms for up to 5 seconds and fails on timeout; used where the worker thread
     * sets the result after execute returns.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    /**
     * Stores saves and deletes in synchronized lists, because the worker thread writes them while
     * the test thread reads them.
     */
    private static class RecordingPersistence implements TaskPersistenceModel {
        final List<PCBackgroundTask> saved = Collections.synchronizedList(new ArrayList<>());
        final List<PCBackgroundTask> deleted = Collections.synchronizedList(new ArrayList<>());

        @Override
        public void loadTasks(Callback callback) {
            // Reports an empty stored queue, so the manager starts with no tasks left from before.
            callback.onTasksLoaded(new ArrayList<>());
        }

        @Override
        public void saveTask(PCBackgroundTask task) {
            saved.add(task);
        }

        @Override
        public void saveTasks(Collection<PCBackgroundTask> tasks) {
            saved.addAll(tasks);
        }

        @Override
        public void deleteSavedTask(PCBackgroundTask task) {
            deleted.add(task);
        }

        @Override
        public void deleteTasks(Collection<PCBackgroundTask> tasks) {
            deleted.addAll(tasks);
        }

        @Override
        public void deleteAutomaticUploadTasks() {
        }

        @Override
        public List<PCBackgroundTask> reloadAutomaticUploadTasks() {
            return new ArrayList<>();
        }
    }
}
