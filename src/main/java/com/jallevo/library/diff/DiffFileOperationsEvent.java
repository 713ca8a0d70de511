/*
 * Diff event for file operations. It offers one listener type for main-thread delivery and one for
 * plain EventDriver delivery.
 */
package com.jallevo.library.diff;

import com.jallevo.library.clients.EventDriver;

public class DiffFileOperationsEvent extends DiffEvent {

    public interface MainThreadListener extends EventDriver.EventMainThreadListener<DiffFileOperationsEvent>{

    }

    public interface Listener extends EventDriver.EventListener<DiffFileOperationsEvent>{

    }

}
