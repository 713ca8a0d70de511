/*
 * Pools PCloudAPI connections up to maxSize. The factory opens new ones, close discards them, and
 * resetState does nothing to a connection.
 */
package com.jallevo.library.networking;

import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.library.networking.api.PCloudApiFactory;
import com.jallevo.utils.ResourcePool;

public class ConnectionPool extends ResourcePool<PCloudAPI> {

    private final PCloudApiFactory apiFactory;

    public ConnectionPool(int maxSize, PCloudApiFactory apiFactory) {
        super(maxSize);
        this.apiFactory = apiFactory;
    }

    @Override
    protected PCloudAPI create() throws Exception {
        // Any exception from the factory propagates out of create.
        return apiFactory.createConnection();
    }

    @Override
    protected void destroy(PCloudAPI connection) {
        connection.close();
    }

    @Override
    protected void resetState(PCloudAPI connection) {
    }
}
