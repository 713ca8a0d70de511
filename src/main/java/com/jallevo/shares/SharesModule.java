/*
 * Supplies the two share services to the Dagger graph, each built from the same event driver,
 * database helper and API connector. Both are user-scoped, so one instance is reused for the
 * lifetime of a user-scoped component.
 */
package com.jallevo.shares;

import com.jallevo.abstraction.networking.clients.SharesClient;
import com.jallevo.abstraction.networking.tasks.sharefolder.ShareManager;
import com.jallevo.library.clients.EventDriver;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.graph.UserScope;
import com.jallevo.library.networking.api.PCApiConnector;

import dagger.Module;
import dagger.Provides;

@Module
public class SharesModule {

    @Provides
    @UserScope
    SharesClient provideSharesClient(EventDriver eventDriver, DBHelper dbHelper, PCApiConnector apiConnector) {
        // The SharesClient instance is kept per user scope and is shared by every screen that
        // injects it, so the pager fragment and the list fragments see the same client.
        return new SharesClient(eventDriver, dbHelper, apiConnector);
    }

    @Provides
    @UserScope
    ShareManager provideShareManager(EventDriver eventDriver, DBHelper dbHelper, PCApiConnector apiConnector) {
        // Takes the same three dependencies as the client, but yields a separate ShareManager
        // object.
        return new ShareManager(eventDriver, dbHelper, apiConnector);
    }
}
