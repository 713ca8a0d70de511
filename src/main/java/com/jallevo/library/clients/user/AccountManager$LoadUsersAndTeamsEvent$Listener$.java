/*
 * Static bridge that hands an untyped event object to a LoadUsersAndTeamsEvent listener by casting
 * it; any other object type throws ClassCastException.
 */
package com.jallevo.library.clients.user;

import com.jallevo.library.clients.EventDriver;

public abstract class AccountManager$LoadUsersAndTeamsEvent$Listener$ implements EventDriver.EventMainThreadListener<AccountManager.LoadUsersAndTeamsEvent> {

    public static void onEventMainThread(AccountManager.LoadUsersAndTeamsEvent.Listener listener, Object event) {
        listener.onEventMainThread((AccountManager.LoadUsersAndTeamsEvent)event);
    }

}
