package com.jallevo.library.networking.task;

public interface BackgroundTaskNotifier {
    int ACTIVE_TASKS_NOTIF_ID = 1;

    /**
     * Create the service notification and associate it with the launching task.
     *
     * @param activeTask                The task that started the service.
     * @param leftTasks                 number of tasks left.
     * @param canUploadOrDownloadTask  Whether the task can run or not (Based on current wifi setting and network connection).
     */
    void createAndShowNotification(PCBackgroundTask activeTask, int leftTasks, boolean canUploadOrDownloadTask);

    /**
     * Remove the notification.
     */
    void removeNotification();

    /**
     * No-op notifier for callers that need an instance but should show nothing; both methods
     * ignore their arguments.
     */
    class Stub implements BackgroundTaskNotifier {
        @Override
        public void createAndShowNotification(PCBackgroundTask activeTask, int leftTasks, boolean canUploadOrDownloadTask) {
            // Does Nothing
        }

        @Override
        public void removeNotification() {
            // Does Nothing
        }
    }
}
