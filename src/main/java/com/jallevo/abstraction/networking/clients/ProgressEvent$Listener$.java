/*
 * Casts a raw event object to ProgressEvent and hands it to the listener's onEvent. Any other type
 * throws ClassCastException.
 */
package com.jallevo.abstraction.networking.clients;

import com.jallevo.library.clients.EventDriver;

public abstract class ProgressEvent$Listener$ implements EventDriver.EventListener<ProgressEvent> {

	public static void onEvent(ProgressEvent.Listener listener, Object event){
		listener.onEvent((ProgressEvent) event);
	}
}
