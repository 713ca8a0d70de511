/*
 * Diff event that DiffEvent.forType creates for BUSINESS_SHARE entries, delivered to its Listener
 * on the main thread.
 */
package com.jallevo.library.diff;

import com.jallevo.library.clients.EventDriver;

public class DiffBusinessShareEvent extends DiffEvent{

    public interface Listener extends EventDriver.EventMainThreadListener<DiffBusinessShareEvent>{
        void onEventMainThread(DiffBusinessShareEvent event);
    }

}
