/*
 * Marks an object that reports whether it is available offline.
 */
package com.jallevo.file;

public interface OfflineAccessible {
    boolean availableOffline();
}
