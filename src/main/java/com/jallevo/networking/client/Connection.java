/*
 * Describes a connection to an Endpoint that exposes buffered okio streams for reading and
 * writing, with adjustable read and write timeouts, and closes without a checked exception.
 */
package com.jallevo.networking.client;

import java.io.Closeable;
import java.net.SocketException;
import java.util.concurrent.TimeUnit;

import okio.BufferedSink;
import okio.BufferedSource;

interface Connection extends Closeable{
    Endpoint endpoint();

    BufferedSource source();

    BufferedSink sink();

    int readTimeout();

    void readTimeout(long duration, TimeUnit unit) throws SocketException;

    int writeTimeout();

    void writeTimeout(long duration, TimeUnit unit);

    @Override
    void close();
}
