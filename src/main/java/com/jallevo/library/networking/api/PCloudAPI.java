package com.jallevo.library.networking.api;

import java.io.Closeable;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Map;

/**
 * A connection to the binary API that sends commands with their parameters as a map and returns
 * each result as a map: objects are Hashtable&lt;String, Object&gt;, arrays Object[], numbers Long,
 * strings String and booleans Boolean.
 */
public abstract class PCloudAPI implements Closeable {

    /**
     * Sends one command and waits for its result.
     */
    public abstract Map<String, Object> sendCommand(String command, Map<String, Object> params) throws IOException;

    /**
     * Starts a batch of commands that are sent together and answered in order.
     */
    public abstract MultiSender sendCommands();

    @Override
    public abstract void close();

    public abstract boolean isConnected();

    /**
     * The host of the endpoint commands go to.
     */
    public abstract String getHostName();

    private MultiSender queuedCommands;
    private ResponseIterator queuedResults;

    public Map<String, Object> sendCommand(String command) throws IOException {
        return sendCommand(command, new Hashtable<String, Object>());
    }

    /**
     * With waitForResult false the command is only queued and null is returned; the queued
     * commands go out together on the first {@link #getResult()}, which returns their results one
     * by one, in order.
     */
    public Map<String, Object> sendCommand(String command, Map<String, Object> params, boolean waitForResult) throws IOException {
        if (waitForResult) {
            return sendCommand(command, params);
        }
        synchronized (this) {
            if (queuedCommands == null) {
                queuedCommands = sendCommands();
            }
            queuedCommands.add(command, params);
        }
        return null;
    }

    public synchronized Map<String, Object> getResult() throws IOException {
        if (queuedResults == null) {
            if (queuedCommands == null) {
                throw new IllegalStateException("No command is waiting for its result.");
            }
            queuedResults = queuedCommands.commit();
            queuedCommands = null;
        }
        try {
            Map<String, Object> result = queuedResults.next();
            if (!queuedResults.hasNext()) {
                queuedResults.close();
                queuedResults = null;
            }
            return result;
        } catch (IOException | RuntimeException e) {
            queuedResults.close();
            queuedResults = null;
            throw e;
        }
    }

    public void closeConnection() {
        close();
    }

    public interface MultiSender {

        MultiSender add(String command) throws IOException;

        MultiSender add(String command, Map<String, Object> params) throws IOException;

        ResponseIterator commit() throws IOException;
    }

    public interface ResponseIterator extends Closeable {

        boolean hasNext();

        Map<String, Object> next() throws IOException;

        @Override
        void close();
    }

    public static Long resultOptLong(Object result, String key) {
        return opt(result, key, Long.class);
    }

    public static Long resultOptLongOrDefault(Object result, String key, Long defaultValue) {
        Long value = opt(result, key, Long.class);
        return value != null ? value : defaultValue;
    }

    public static Boolean resultOptBoolean(Object result, String key) {
        return opt(result, key, Boolean.class);
    }

    public static String resultOptString(Object result, String key) {
        return opt(result, key, String.class);
    }

    public static Object[] resultOptArray(Object result, String key) {
        return opt(result, key, Object[].class);
    }

    @SuppressWarnings("unchecked")
    public static Hashtable<String, Object> resultOptHashtable(Object result, String key) {
        return opt(result, key, Hashtable.class);
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Object> resultOptMap(Object result, String key) {
        return opt(result, key, Map.class);
    }

    /**
     * The value under key, which must be there; a value of another type fails the cast.
     */
    public static <T> T getValue(Object result, String key, Class<T> type) throws NoSuchFieldException {
        Object value = result instanceof Map ? ((Map<?, ?>) result).get(key) : null;
        if (value == null) {
            throw new NoSuchFieldException(key);
        }
        return type.cast(value);
    }

    public static <T> T getValueOrDefault(Object result, String key, Class<T> type, T defaultValue) {
        T value = opt(result, key, type);
        return value != null ? value : defaultValue;
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Object> getMap(Object result, String key) throws NoSuchFieldException {
        return getValue(result, key, Map.class);
    }

    /**
     * Null when the result is not a map, or holds no value of that type under key.
     */
    private static <T> T opt(Object result, String key, Class<T> type) {
        if (!(result instanceof Map)) {
            return null;
        }
        Object value = ((Map<?, ?>) result).get(key);
        return type.isInstance(value) ? type.cast(value) : null;
    }
}
