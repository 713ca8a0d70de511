/*
 * Adapts the generic event-driver listener for folder events into five typed callbacks, for
 * listing folder items, renaming, bulk deletion, copying and moving. Each final onEvent overload
 * for a concrete event type forwards to its abstract handler, so subclasses implement only the
 * handlers and cannot change the routing.
 */
package com.jallevo.abstraction.networking.clients.folder.events;

import com.jallevo.library.clients.EventDriver;
import com.jallevo.library.networking.folders.BulkDeleteEvent;
import com.jallevo.library.networking.folders.CopyFileEvent;
import com.jallevo.library.networking.folders.FolderEvent;
import com.jallevo.library.networking.folders.FolderItemsEvent;
import com.jallevo.library.networking.folders.MoveFileEvent;
import com.jallevo.library.networking.folders.RenameFileEvent;

public abstract class FoldersEventListener implements EventDriver.EventListener<FolderEvent> {

    public abstract void onGetFolderItems(FolderItemsEvent event);

    public abstract void onRenameFile(RenameFileEvent event);

    public abstract void onBulkDelete(BulkDeleteEvent event);

    public abstract void onCopyFile(CopyFileEvent event);

    public abstract void onMoveFile(MoveFileEvent event);

    /**
     * This base-type overload is empty and final, so a folder event reaching it triggers none of
     * the five handlers.
     */
    @Override
    public final void onEvent(FolderEvent event) { }

    public final void onEvent(FolderItemsEvent event) {
        onGetFolderItems(event);
    }

    public final void onEvent(RenameFileEvent event) {
        onRenameFile(event);
    }

    public final void onEvent(BulkDeleteEvent event) {
        onBulkDelete(event);
    }

    public final void onEvent(CopyFileEvent event) {
        onCopyFile(event);
    }

    public final void onEvent(MoveFileEvent event) {
        onMoveFile(event);
    }
}
