/*
 * Diff event that DiffEvent.forType creates for SHARE entries, delivered to its Listener on the
 * main thread.
 */
package com.jallevo.library.diff;

import com.jallevo.library.clients.EventDriver;

public class DiffShareEvent extends DiffEvent{

    public interface Listener extends EventDriver.EventMainThreadListener<DiffShareEvent>{
        void onEventMainThread(DiffShareEvent event);
    }

}
