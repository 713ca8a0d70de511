/*
 * Event type with no fields whose Listener receives it through EventDriver.
 */
package com.jallevo.library.networking.folders;

import com.jallevo.library.clients.EventDriver;

@Deprecated
public class CopyFileEvent implements FolderEvent {

    public interface Listener extends EventDriver.EventListener<CopyFileEvent>{
        void onEvent(CopyFileEvent event);
    }
}
