/*
 * Casts a raw event object to DownloadFileEvent and calls the listener's onEvent with it. A
 * mismatched type throws ClassCastException.
 */
package com.jallevo.abstraction.networking.clients.download.events;

import com.jallevo.library.clients.EventDriver;

public abstract class DownloadFileEvent$Listener$ implements EventDriver.EventListener<DownloadFileEvent> {

	public static void onEvent(DownloadFileEvent.Listener listener, Object event){
		listener.onEvent((DownloadFileEvent) event);
	}
}
