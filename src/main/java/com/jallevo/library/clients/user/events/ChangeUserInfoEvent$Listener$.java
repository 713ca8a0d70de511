/*
 * Bridges the event driver to ChangeUserInfoEvent listeners: the static helper casts the untyped
 * event and calls the listener's main-thread callback.
 */
package com.jallevo.library.clients.user.events;

import com.jallevo.library.clients.EventDriver;

public abstract class ChangeUserInfoEvent$Listener$ implements EventDriver.EventMainThreadListener<ChangeUserInfoEvent>{

	public static void onEventMainThread(ChangeUserInfoEvent.Listener listener, Object theEvent)
	{
        listener.onEventMainThread((ChangeUserInfoEvent) theEvent);
	}
}
