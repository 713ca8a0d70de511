/*
 * Diff event that DiffEvent.forType creates for USER_INFO entries, delivered to its Listener on
 * the main thread.
 */
package com.jallevo.library.diff;

import com.jallevo.library.clients.EventDriver;

public class DiffUserEvent extends DiffEvent{

    public interface Listener extends EventDriver.EventMainThreadListener<DiffUserEvent>{
        void onEventMainThread(DiffUserEvent event);
    }

}
