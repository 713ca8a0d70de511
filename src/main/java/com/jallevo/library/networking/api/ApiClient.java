/*
 * Supplies a new PCloudAPI connection, declaring IOException for failures while creating it.
 */
package com.jallevo.library.networking.api;

import android.support.annotation.NonNull;

import java.io.IOException;

interface ApiClient {

    @NonNull PCloudAPI createConnection() throws IOException;

}
