/*
 * Dagger module binding PCNotificationManager as a @Singleton built from the event driver, API
 * connector and database helper.
 */
package com.jallevo.notifications;

import com.jallevo.library.clients.EventDriver;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.networking.api.PCApiConnector;
import com.jallevo.networking.subscribe.PCNotificationManager;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class NotificationsModule {

    @Provides
    @Singleton
    PCNotificationManager provideNotificationManager(EventDriver eventDriver, PCApiConnector apiConnector, DBHelper dbHelper) {
        return new PCNotificationManager(eventDriver, apiConnector, dbHelper);
    }
}
