package com.jallevo.library.networking.folders;

import com.jallevo.library.constants.ErrorCodes;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.library.networking.task.ControlledRunnable;
import com.jallevo.library.utils.SLog;

/**
 * Lists one folder's contents through the setup and hands the result to the listener. Pause,
 * resume, cancel and restart have no effect, so once started the task runs to its end.
 */
public class ListFolderTask extends ControlledRunnable {

    private String token;
    private Listener listener;
    protected long folder_id;
    private PCListFolderSetup setup;
    /**
     * Set through setIsResyncTask before run() for it to change how a failed listing is reported.
     */
    boolean isResyncTask = false;

    public void setIsResyncTask(boolean value) {
        isResyncTask = value;
    }

    /**
     * Initiates new Task used to get the list contents of a provided folder. After execution it
     * will call the provided {@link Listener}, passing in callback methods the requested
     * {@link PCFile} or the requested folder id in case of error.
     *
     * @param setup    The provided {@link PCListFolderSetup} implementation used to query and parse
     *                 the folder contents.
     * @param listener The {@link Listener} instance the Task will call on completion.
     * @param token    User identification token.
     * @param folder_id  Folder to search for contents
     */
    public ListFolderTask(PCListFolderSetup setup, Listener listener, String token, long folder_id) {
        this.token = token;
        this.listener = listener;
        this.folder_id = folder_id;
        this.setup = setup;

    }

    /**
     * Basic ListFolderTask constructor for a regular {@link PCFile} or folder.
     *
     * @param listener The {@link Listener} that will accept the result.
     * @param token    User identification token.
     * @param folder_id  Folder to search for contents
     * @see ListFolderTask#ListFolderTask(PCListFolderSetup, Listener, String, long)
     */
    public ListFolderTask(Listener listener, String token, long folder_id) {
        this(new PCListFolderSetup(), listener, token, folder_id);
    }

    @Override
    public void pauseTask() {

    }

    @Override
    public void resumeTask() {

    }

    @Override
    public void cancelTask() {
    }

    @Override
    public void restartTask() {


    }

    @Override
    public void run() {
        Object jsonResponse;
        try {
            jsonResponse = setup.doListFolderQuery(token, folder_id);
        } catch (IllegalArgumentException argIllegal) {
            SLog.e("List Folder Error", argIllegal.getMessage());
            return;
        }

        if (jsonResponse == null) {
            onFailure(folder_id);
        } else {
            PCFile folder = setup.parseResponse(jsonResponse);
            // A parsed item that is not a folder counts as failure, the same as a parse that
            // returned null.
            if (folder == null || !folder.isFolder) {
                // Only a resync task ends silently on result code 2005; a regular task reports it
                // through onFailure.
                if (PCloudAPI.resultOptLong(jsonResponse, "result").longValue() == ErrorCodes.FOLDER_DOES_NOT_EXIST && isResyncTask) {
                    return;
                }
                onFailure(folder_id);
            } else {
                onSuccess(folder);
            }

        }

    }

    protected void onFailure(final long folderId) {
        // Callbacks are posted through postToMainThread rather than called directly from run().
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                listener.onFailure(folderId);
            }
        });
    }

    protected void onSuccess(final PCFile folder) {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(folder);
            }
        });
    }

    public interface Listener {
        void onSuccess(PCFile folder);

        void onFailure(long folderID);
    }
}
