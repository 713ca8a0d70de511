package com.jallevo.utils;

import android.support.annotation.Nullable;

import java.io.Closeable;
import java.io.IOException;

/**
 * Stream helpers of the application module.
 */
public class IOUtils {

    private IOUtils() {
    }

    /**
     * Closes the resource, if any, and drops a failure to close: the caller is already on its
     * error path or done with the resource.
     */
    public static void closeQuietly(@Nullable Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
