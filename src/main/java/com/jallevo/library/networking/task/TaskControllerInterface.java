/*
 * Control requests a caller can send to a task: pause, resume, cancel, restart.
 */
package com.jallevo.library.networking.task;

public interface TaskControllerInterface {
    void pauseTask();

    void resumeTask();

    void cancelTask();

    void restartTask();
}
