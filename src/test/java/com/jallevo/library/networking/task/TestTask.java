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

    TestTask(String name, byte actionId) {
        super(new PCBackgroundTaskInfo.Builder(name, 1L).setActionId(actionId).build());
    }

    @Override
    public void execute() {
        executed.countDown();
        if (failWith == 0) {
            onFinish("/remote/" + getTaskName());
        } else {
            onFailed(failWith);
        }
    }

    @Override
    public void handleCancellationRequest() {
        cancelled = true;
    }
}
