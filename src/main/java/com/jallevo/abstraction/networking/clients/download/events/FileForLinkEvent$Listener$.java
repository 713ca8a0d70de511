/*
 * Casts a raw event object to FileForLinkEvent and calls the listener's onEvent with it. A
 * mismatched type throws ClassCastException.
 */
package com.jallevo.abstraction.networking.clients.download.events;

import com.jallevo.library.clients.EventDriver;

public abstract class FileForLinkEvent$Listener$ implements EventDriver.EventListener<FileForLinkEvent> {

	public static void onEvent(FileForLinkEvent.Listener listener, Object event){
		listener.onEvent((FileForLinkEvent) event);
	}
}
