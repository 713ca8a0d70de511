/*
 * A marker interface with no members, shared by the download-related event classes.
 */
package com.jallevo.abstraction.networking.clients.download.events;

public interface DownloadEvent {
}
