/*
 * Forwards an untyped event object to a LoadUsersAndTeamsEvent.Listener by casting it to
 * LoadUsersAndTeamsEvent. Any other object fails there with ClassCastException.
 */
package com.jallevo.library.clients.user;

import com.jallevo.library.clients.EventDriver;

public abstract class BusinessUsersManager$LoadUsersAndTeamsEvent$Listener$ implements EventDriver.EventMainThreadListener<BusinessUsersManager.LoadUsersAndTeamsEvent> {
    public BusinessUsersManager$LoadUsersAndTeamsEvent$Listener$() {
    }

    public static void onEventMainThread(BusinessUsersManager.LoadUsersAndTeamsEvent.Listener receiver, Object event) {
        receiver.onEventMainThread((BusinessUsersManager.LoadUsersAndTeamsEvent) event);
    }
}
