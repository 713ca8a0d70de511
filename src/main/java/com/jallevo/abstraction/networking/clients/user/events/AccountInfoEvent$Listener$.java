/*
 * Casts a raw event object to AccountInfoEvent and calls the listener's onEvent with it. A
 * mismatched type throws ClassCastException.
 */
package com.jallevo.abstraction.networking.clients.user.events;

import com.jallevo.library.clients.EventDriver;

public abstract class AccountInfoEvent$Listener$ implements EventDriver.EventListener<AccountInfoEvent> {

	public static void onEvent(AccountInfoEvent.Listener listener, Object event) {
		listener.onEvent((AccountInfoEvent) event);
	}
}
