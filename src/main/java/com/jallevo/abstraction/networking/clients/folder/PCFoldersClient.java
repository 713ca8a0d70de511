/*
 * Customizes the library folders client by supplying its own bulk-delete task. When the base
 * client needs a task to delete a list of files, this override wraps the given handler and list in
 * the app's mixed-response bulk-delete task.
 */
package com.jallevo.abstraction.networking.clients.folder;

import com.jallevo.abstraction.networking.tasks.deletemultiple.bulk.PCBulkDeleteMixedResponseHandlerTask;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.networking.ResultHandler;
import com.jallevo.library.networking.folders.BulkDeleteMixedResponseHandlerTask;
import com.jallevo.library.networking.folders.FoldersClient;

import java.util.List;

public class PCFoldersClient extends FoldersClient {

    @Override
    protected BulkDeleteMixedResponseHandlerTask createBulkDeleteTask(ResultHandler deleteHandler, List<PCFile> objectsToDelete) {
        return new PCBulkDeleteMixedResponseHandlerTask(deleteHandler, objectsToDelete);
    }
}
