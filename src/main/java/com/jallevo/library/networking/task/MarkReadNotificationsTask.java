package com.jallevo.library.networking.task;

import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.library.networking.api.PCloudApiFactory;
import com.jallevo.library.utils.SLog;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Hashtable;

/**
 * Marks a single notification read in one call. The pause, resume, cancel and restart requests are
 * all ignored.
 */
public class MarkReadNotificationsTask extends ControlledRunnable {
    private static final String METHOD = "readnotifications";
    public static final String TAG = MarkReadNotificationsTask.class.getSimpleName();

    private String token;
    private long notificationId;

    private MarkReadNotificationsTask.Listener listener;

    /**
     * The constructor takes arguments for authentication and the id of the notification to be marked as read.
     *
     * @param token          The auth token.
     * @param notificationId The notification id.
     * @param listener       The listener.
     */
    public MarkReadNotificationsTask(String token, long notificationId, MarkReadNotificationsTask.Listener listener) {
        this.token = token;
        this.notificationId = notificationId;
        this.listener = listener;
    }

    @Override
    public void run() {
        // Network and argument failures are only logged, so the listener below is called whether
        // or not the command succeeded.
        try {
            PCloudAPI conn = PCloudApiFactory.makeApiConnection();
            Hashtable<String, Object> params = new Hashtable<String, Object>();
            params.put("auth", token);
            params.put("notificationid", notificationId);

            conn.sendCommand(METHOD, params);
        } catch (SocketTimeoutException ex) {
            ex.printStackTrace();
        } catch (IOException | IllegalArgumentException e) {
            SLog.e(TAG, e.getMessage());
        }

        // The listener is optional. When set, it is invoked on the main thread, not on the thread
        // that ran this task.
        if (listener != null) {
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    listener.onMarkedAsRead();
                }
            });
        }
    }

    @Override
    public void pauseTask() {
        // Task Ignores pause requests.
    }

    @Override
    public void resumeTask() {
        // Task Ignores resume requests.
    }

    @Override
    public void cancelTask() {
        // Task Ignores cancel requests.
    }

    @Override
    public void restartTask() {
        // Task Ignores restart requests.
    }

    public interface Listener {
        void onMarkedAsRead();
    }
}
