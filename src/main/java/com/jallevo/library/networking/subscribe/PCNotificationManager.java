/*
 * Holds the latest notification list in memory and tells subscribers through the EventDriver
 * whenever it changes. updateNotifications replaces the cache, readers get copies or counts under
 * the object lock, and markAsRead starts the server call and clears the new flags locally. Each
 * change posts a NotificationsFetchedEvent.
 */
package com.jallevo.library.networking.subscribe;

import com.jallevo.library.clients.EventDrivenClient;
import com.jallevo.library.clients.EventDriver;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.model.PCNotification;
import com.jallevo.library.networking.api.PCApiConnector;
import com.jallevo.library.networking.task.MarkReadNotificationsTask;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class PCNotificationManager extends EventDrivenClient {

    public static class NotificationsFetchedEvent {
        private List<PCNotification> notifications;

        public NotificationsFetchedEvent(List<PCNotification> notifications) {
            this.notifications = notifications;
        }

        public List<PCNotification> getNotifications() {
            return notifications;
        }

        public static interface Listener extends EventDriver.EventMainThreadListener<NotificationsFetchedEvent> {
            public void onEventMainThread(NotificationsFetchedEvent event);
        }
    }

    /**
     * The cache, whose order decides which id counts as the latest; the synchronized methods and
     * the block in markAsRead change it under the object lock.
     */
    private final List<PCNotification> cachedNotifications;
    /**
     * Reused as the return value of getNotifications, so it is cleared and refilled on every call.
     */
    private final List<PCNotification> notifications;
    private PCApiConnector pcApiConnector;
    private DBHelper dbHelper;

    @Inject
    public PCNotificationManager(EventDriver eventDriver, PCApiConnector pcApiConnector, DBHelper dbHelper) {
        super(eventDriver);
        this.pcApiConnector = pcApiConnector;
        this.dbHelper = dbHelper;
        this.cachedNotifications = new ArrayList<PCNotification>();
        this.notifications = new ArrayList<PCNotification>();
    }

    public synchronized void updateNotifications(List<PCNotification> notifications) {
        cachedNotifications.clear();
        cachedNotifications.addAll(notifications);

        // The event carries the caller's list, not the cache, so later changes to the cache do not
        // show up in it.
        getEventDriver().post(new NotificationsFetchedEvent(notifications));
    }

    /**
     * Returns copies made by the PCNotification copy constructor, but the list itself is the same
     * instance every time, and the next call clears it.
     */
    public synchronized List<PCNotification> getNotifications() {
        notifications.clear();
        for (PCNotification notification : cachedNotifications) {
            notifications.add(new PCNotification(notification));
        }
        return notifications;
    }

    public synchronized int getUnseenNotificationsCount() {
        int unseen = 0;
        for (PCNotification notification : cachedNotifications) {
            if (notification.getIsNew()) {
                unseen++;
            }
        }

        return unseen;
    }

    /**
     * Takes the first cached entry as the latest, so the cache is expected to be newest first; an
     * empty cache gives 0.
     */
    public long getLatestCachedNotificationId() {
        return !cachedNotifications.isEmpty() ? cachedNotifications.get(0).getId() : 0;
    }

    /**
     * Clears the new flags locally right after handing the task to the connector, without waiting
     * for its result, then posts a copy of the cached list.
     */
    public void markAsRead(long lastNotificationId) {
        MarkReadNotificationsTask markAsReadTask =
                new MarkReadNotificationsTask(dbHelper.getAccessToken(), lastNotificationId, null);
        pcApiConnector.execute(markAsReadTask);

        synchronized (this) {
            for (PCNotification notification : cachedNotifications) {
                notification.setIsNew(false);
            }
            // The posted list is a new list holding the same notification objects as the cache.
            getEventDriver().post(new NotificationsFetchedEvent(new ArrayList<PCNotification>(cachedNotifications)));
        }
    }
}
