/*
 * Casts an untyped event to ChangePasswordEvent and forwards it to the given listener's
 * main-thread callback; any other type fails the cast.
 */
package com.jallevo.library.events;

import com.jallevo.library.clients.EventDriver;

public abstract class ChangePasswordEvent$Listener$ implements EventDriver.EventMainThreadListener<ChangePasswordEvent> {
    public static void onEventMainThread(ChangePasswordEvent.Listener listener, Object event) {
        listener.onEventMainThread((ChangePasswordEvent) event);
    }
}
