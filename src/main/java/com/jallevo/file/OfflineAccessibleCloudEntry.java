/*
 * A RemoteFile that also reports whether it is available offline.
 */
package com.jallevo.file;

public interface OfflineAccessibleCloudEntry extends RemoteFile,OfflineAccessible {
}
