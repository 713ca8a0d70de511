/*
 * Builds the LinksClient singleton by passing the @Global Context, the EventDriver, the DBHelper
 * and the PCApiConnector to its constructor in that order.
 */
package com.jallevo.graph;

import android.content.Context;

import com.jallevo.abstraction.networking.clients.LinksClient;
import com.jallevo.library.clients.EventDriver;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.graph.qualifier.Global;
import com.jallevo.library.networking.api.PCApiConnector;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class LinksModule {
    @Provides
    @Singleton
    public LinksClient provideLinksClient(@Global Context context, EventDriver eventDriver, DBHelper dbHelper, PCApiConnector apiConnector ){
        return new LinksClient(context, eventDriver, dbHelper, apiConnector);
    }
}
