package com.jallevo.library.networking.api;

import com.jallevo.library.utils.SLog;

import java.util.Map;

/**
 * Logs API results in a readable form: objects as {key: value, ...}, arrays as [a, b, ...].
 */
public final class PCloudAPIDebug {

    private static final String TAG = "PCloudAPI";

    private PCloudAPIDebug() {
    }

    public static void print(Object value) {
        SLog.d(TAG, toString(value));
    }

    static String toString(Object value) {
        StringBuilder builder = new StringBuilder();
        append(builder, value);
        return builder.toString();
    }

    private static void append(StringBuilder builder, Object value) {
        if (value instanceof Map) {
            builder.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                if (!first) {
                    builder.append(", ");
                }
                first = false;
                builder.append(entry.getKey()).append(": ");
                append(builder, entry.getValue());
            }
            builder.append('}');
        } else if (value instanceof Object[]) {
            builder.append('[');
            Object[] array = (Object[]) value;
            for (int i = 0; i < array.length; i++) {
                if (i > 0) {
                    builder.append(", ");
                }
                append(builder, array[i]);
            }
            builder.append(']');
        } else if (value instanceof String) {
            builder.append('"').append(value).append('"');
        } else {
            builder.append(value);
        }
    }
}
