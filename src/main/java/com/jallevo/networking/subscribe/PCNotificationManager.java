package com.jallevo.networking.subscribe;

import com.jallevo.library.clients.EventDrivenClient;
import com.jallevo.library.clients.EventDriver;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.model.PCNotification;
import com.jallevo.library.networking.api.PCApiConnector;
import com.jallevo.library.networking.task.MarkReadNotificationsTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds the last fetched notifications in memory and posts NotificationsFetchedEvent when they
 * change.
 */
public class PCNotificationManager extends EventDrivenClient {

    public static class NotificationsFetchedEvent {

        public interface Listener extends EventDriver.EventMainThreadListener<NotificationsFetchedEvent> {
            void onEventMainThread(NotificationsFetchedEvent e);
        }

        public NotificationsFetchedEvent(List<PCNotification> notifications) {
            this.notifications = notifications;
        }

        private List<PCNotification> notifications;

        public List<PCNotification> getNotifications() {
            return notifications;
        }
    }

    private PCApiConnector pcApiConnector;
    private DBHelper dbHelper;
    private final List<PCNotification> cachedNotifications;
    private final List<PCNotification> notifications ;


    public PCNotificationManager(EventDriver eventDriver, PCApiConnector pcApiConnector, DBHelper dbHelper) {
        super(eventDriver, dbHelper, pcApiConnector);
        this.pcApiConnector = pcApiConnector;
        this.dbHelper =  dbHelper;

        cachedNotifications = new ArrayList<>();
        notifications = new ArrayList<>();
        }

    /**
     * The cache keeps a copy, but the posted event carries the caller's own list.
     */
    public synchronized void updateNotifications(List<PCNotification> notifications) {
        cachedNotifications.clear();
        cachedNotifications.addAll(notifications);

        getEventDriver().post(new NotificationsFetchedEvent(notifications));
        }

    public synchronized List<PCNotification>  getNotifications() {
        // Returns the same internal list on every call, refilled from the cache, so a held result
        // changes on the next call.
        notifications.clear();
        notifications.addAll(cachedNotifications);
        return notifications;
    }

    public synchronized int getUnseenNotificationsCount() {
        int unread= 0;

        for (PCNotification notification : cachedNotifications) {
            if (notification.isUnread()) {
                unread++;
            }
        }
        return unread;
    }

    public long getLatestCachedNotificationId() {
        // Index 0 is taken as the latest, so the cache is expected newest first; 0 when empty.
        return !cachedNotifications.isEmpty() ? cachedNotifications.get(0).id() : 0;
    }

    public void markAsRead(long fromId) {
        MarkReadNotificationsTask markReadNotificationsTask = new MarkReadNotificationsTask(dbHelper.getAccessToken(), fromId, null);
        pcApiConnector.execute(markReadNotificationsTask);

        // Marks every cached notification read, not only those from fromId onward.
        synchronized (this) {
            int size = cachedNotifications.size();
            for (int i = 0; i < size; ++i) {
                // Notifications are rebuilt through their builder rather than changed in place.
                cachedNotifications.set(i,
                        cachedNotifications.get(i).newBuilder()
                                .setIsUnread(false)
                                .build());
            }

            // The event wraps a read-only copy of the cache, so later changes to the cache do not
            // show through it.
            getEventDriver().post(new NotificationsFetchedEvent(Collections.unmodifiableList(new ArrayList<>(cachedNotifications))));
        }
    }
}
