/*
 * Static bridge that casts an untyped event object to ShareManager.SendSharesEvent and passes it
 * to an UpdateUIListener. An object of another type fails with ClassCastException.
 */
package com.jallevo.abstraction.networking.tasks.sharefolder;

import com.jallevo.library.clients.EventDriver;

/*
 * Event Listener Interfaces and Messages
 */
public abstract class ShareManager$UpdateUIListener$ implements EventDriver.EventMainThreadListener<ShareManager.SendSharesEvent> {
    public ShareManager$UpdateUIListener$ ()
    {}

    @SuppressWarnings("unchecked")
    public static void onEventMainThread(ShareManager.UpdateUIListener theReceiver, java.lang.Object object)
    {
        theReceiver.onEventMainThread((ShareManager.SendSharesEvent)object);
    }

}
