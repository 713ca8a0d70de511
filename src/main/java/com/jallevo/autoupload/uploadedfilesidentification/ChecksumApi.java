/*
 * Fetches a file's SHA-1 checksum from the server. getSha1 takes a PCloudAPI connection from a
 * shared ConnectionPool and sends a checksumfile command with the auth token and file id. It
 * returns the sha1 field of the reply and hands the connection back to the pool on success or
 * failure. The nested Factory wraps either a new pool of a given size or an existing pool, and
 * shutdown shuts that pool down.
 */
package com.jallevo.autoupload.uploadedfilesidentification;

import com.jallevo.library.networking.ConnectionPool;
import com.jallevo.library.networking.api.ApiException;
import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.library.networking.api.PCloudApiFactory;

import java.util.HashMap;
import java.util.Map;

public class ChecksumApi {
    /**
     * Both methods end in the ChecksumApi constructor; the first only builds the pool from a
     * connection limit and an API factory.
     */
    public static class Factory {
        public ChecksumApi create(int maxConnections, PCloudApiFactory pCloudApiFactory) {
            return create(new ConnectionPool(maxConnections, pCloudApiFactory));
        }

        public ChecksumApi create(ConnectionPool connectionPool) {
            return new ChecksumApi(connectionPool);
        }
    }

    private final ConnectionPool connectionPool;

    public ChecksumApi(ConnectionPool connectionPool) {
        this.connectionPool = connectionPool;
    }

    public String getSha1(final String authToken, final long fileId)
            throws Exception {
        PCloudAPI pCloudAPI = connectionPool.take();

        // The finally block below returns the connection to the pool even when the command or the
        // result check throws.
        try {
            Map<String, Object> parameters = new HashMap<>();
            parameters.put("auth", authToken);
            parameters.put("fileid", fileId);
            Map<String, Object> result = pCloudAPI.sendCommand("checksumfile", parameters);
            long serverResult = (Long) result.get("result");
            // A nonzero result code is the server's refusal and becomes an ApiException carrying
            // that code; only a zero result reaches the sha1 lookup.
            if (serverResult != 0L) {
                throw new ApiException((int) serverResult);
            }
            return (String) result.get("sha1");
        } finally {
            connectionPool.recycle(pCloudAPI);
        }
    }

    public void shutdown() {
        connectionPool.shutdown();
    }
}
