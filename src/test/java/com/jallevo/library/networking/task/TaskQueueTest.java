/*
 * Checks TaskQueue ordering and retrieval using TestTask instances. Manual uploads and favourites
 * sort ahead of downloads and automatic uploads. findPending returns only a task in the pending
 * state and removes it only when asked. takeNextPending blocks until a pending task is added, then
 * removes and returns it.
 */
package com.jallevo.library.networking.task;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class TaskQueueTest {

    @Test
    public void uploadsAndFavouritesComeFirstThenTheOlderTask() {
        TaskQueue queue = new TaskQueue();
        TestTask download = new TestTask("download", PCBackgroundTaskInfo.ACTION_DOWNLOAD);
        TestTask autoUpload = new TestTask("auto", PCBackgroundTaskInfo.ACTION_INSTANT_UPLOAD);
        TestTask upload = new TestTask("upload", PCBackgroundTaskInfo.ACTION_UPLOAD);
        TestTask favourite = new TestTask("favourite", PCBackgroundTaskInfo.ACTION_FAVOURITE);
        // The download is added first, so priority rather than insertion order decides the result.
        for (TestTask task : Arrays.asList(download, autoUpload, upload, favourite)) {
            queue.add(task);
        }

        // The upload and favourite lead; of the remaining two, the download was added before the
        // automatic upload and so comes first.
        assertEquals(Arrays.asList(upload, favourite, download, autoUpload), queue.asList());
    }

    @Test
    public void findPendingSkipsOtherStatesAndRemovesOnlyWhenAsked() {
        TaskQueue queue = new TaskQueue();
        TestTask running = new TestTask("running", PCBackgroundTaskInfo.ACTION_UPLOAD);
        // A new TestTask starts pending, so after these two changes only the third task is
        // pending.
        running.setStatus(PCBackgroundTaskInfo.FLAG_RUNNING);
        TestTask paused = new TestTask("paused", PCBackgroundTaskInfo.ACTION_UPLOAD);
        paused.setStatus(PCBackgroundTaskInfo.FLAG_PAUSED);
        TestTask pending = new TestTask("pending", PCBackgroundTaskInfo.ACTION_DOWNLOAD);
        queue.add(running);
        queue.add(paused);
        queue.add(pending);

        // peekRunning finds the running task, and findPending(false) returns the pending one while
        // leaving all three queued.
        assertSame(running, queue.peekRunning());
        assertSame(pending, queue.findPending(false));
        assertEquals(3, queue.size());
        assertSame(pending, queue.findPending(true));
        assertEquals(2, queue.size());
        // Once the pending task is removed, none is left, because the running and paused tasks
        // never qualify.
        assertNull(queue.findPending(true));
    }

    @Test
    public void takeNextPendingWaitsForAPendingTask() throws Exception {
        TaskQueue queue = new TaskQueue();
        TestTask paused = new TestTask("paused", PCBackgroundTaskInfo.ACTION_UPLOAD);
        paused.setStatus(PCBackgroundTaskInfo.FLAG_PAUSED);
        queue.add(paused);
        AtomicReference<PCBackgroundTask> taken = new AtomicReference<>();
        // takeNextPending blocks on its own thread; an interrupt simply ends that thread.
        Thread taker = new Thread(() -> {
            try {
                taken.set(queue.takeNextPending());
            } catch (InterruptedException ignored) {
            }
        });
        taker.start();
        // After 200 ms the taker still holds nothing, because the only queued task is paused.
        taker.join(200);
        assertNull(taken.get());

        TestTask pending = new TestTask("pending", PCBackgroundTaskInfo.ACTION_DOWNLOAD);
        // Adding a pending task wakes the taker, which removes the task from the queue and returns
        // it.
        queue.add(pending);
        taker.join(5000);

        assertSame(pending, taken.get());
        assertFalse(queue.contains(pending));
    }
}
