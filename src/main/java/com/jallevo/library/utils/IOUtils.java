package com.jallevo.library.utils;

import android.support.annotation.Nullable;

import java.io.Closeable;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketException;
import java.net.UnknownHostException;

/**
 * Closing without throwing, and telling network failures apart from other errors.
 */
public class IOUtils {

    private IOUtils() {
    }

    /**
     * Closes the given object if it is not null; a failure while closing is ignored.
     */
    public static void closeQuietly(@Nullable Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException | RuntimeException ignored) {
            }
        }
    }

    /**
     * True when the error, or one of its causes, is a failure to reach or talk to the server: a
     * refused or dropped connection, an unknown host, a timeout.
     */
    public static boolean isNetworkError(@Nullable Throwable error) {
        Throwable current = error;
        while (current != null) {
            if (current instanceof SocketException
                    || current instanceof UnknownHostException
                    || current instanceof ConnectException
                    || current instanceof NoRouteToHostException
                    || current instanceof InterruptedIOException
                    || current instanceof javax.net.ssl.SSLException) {
                return true;
            }
            if (current.getCause() == current) {
                break;
            }
            current = current.getCause();
        }
        return false;
    }
}
