/*
 * Static dispatch helper: casts an untyped event to LoginEvent and hands it to the listener's
 * main-thread callback.
 */
package com.jallevo.library.clients.user.events;

import com.jallevo.library.clients.EventDriver;

public abstract class LoginEvent$Listener$ implements EventDriver.EventMainThreadListener<LoginEvent>{

    public static void onEventMainThread(LoginEvent.Listener listener, Object event) {
        listener.onEventMainThread((LoginEvent) event);
    }

}
