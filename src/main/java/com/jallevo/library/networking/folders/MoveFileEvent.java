/*
 * Event type with no fields whose Listener receives it through EventDriver.
 */
package com.jallevo.library.networking.folders;

import com.jallevo.library.clients.EventDriver;

public class MoveFileEvent implements FolderEvent {


    public interface Listener extends EventDriver.EventListener<MoveFileEvent>  {
        void onEvent(MoveFileEvent event);
    }
}
