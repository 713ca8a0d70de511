package com.jallevo.library.networking.task;

import java.util.concurrent.CountDownLatch;

/**
 * Test helper: a background task whose execute() reports the outcome it was given.
 */
class TestTask extends PCBackgroundTask {

    /** Error code to fail with, or 0 to finish. */
    int failWith;
    final CountDownLatch executed = new CountDownLatch(1);
    volatile boolean cancelled;
    /** As an upload: a paused task's execute() returns at once, neither finished nor failed. */
    volatile boolean paused;

    TestTask(String name, byte actionId) {
        super(new PCBackgroundTaskInfo.Builder(name, 1L).setActionId(actionId).build());
    }

    @Override
    public void execute() {
        executed.countDown();
        if (paused) {
            return;
        }
        if (failWith == 0) {
            onFinish("/remote/" + getTaskName());
        } else {
            onFailed(failWith);
        }
    }

    @Override
    public void pauseTask() {
        paused = true;
    }

    @Override
    public void resumeTask() {
        paused = false;
    }

    @Override
    public void handleCancellationRequest() {
        cancelled = true;
    }
}
