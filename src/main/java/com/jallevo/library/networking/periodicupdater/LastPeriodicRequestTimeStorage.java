/*
 * Contract for saving and loading one timestamp per periodic task key.
 */
package com.jallevo.library.networking.periodicupdater;

public interface LastPeriodicRequestTimeStorage {
    void saveRequestTime(String periodicTaskKey, long timestamp);
    long loadLastRequestTime(String periodicTaskKey);
}
