package com.jallevo.abstraction.networking.tasks.movemultiple;

import android.os.Bundle;

import com.jallevo.abstraction.networking.tasks.movefolder.PCMoveFolderSetup;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.networking.ResponseHandlerTask;
import com.jallevo.library.networking.ResultHandler;
import com.jallevo.library.networking.folders.PCMoveFileSetup;
import com.jallevo.library.utils.SLog;

import java.util.ArrayList;

/**
 * Use this class to move multiple files to a destination. If a single one
 * fails due to any reason, it reports the failure but doesn't terminate the
 * other moves.
 * <p/>
 * The class iterates a list of PCFiles and either calls for {@link
 * PCMoveFileSetup} or {@link PCMoveFolderSetup} Both of these classes perform
 * synchronous calls.
 */
public class MoveMultipleResponseHandlerTask extends ResponseHandlerTask {

    /**
     * A flag to find out if this failed due to a conflict or not. The value
     * assigned to this key is a boolean.
     */
    public static final String KEY_CONFLICT = "conflict";

    /**
     * If this failed due to conflict, then get it from here. The value returned
     * is a long(pcloud folder id)
     */
    public static final String KEY_DESTINATION = "destination";

    /**
     * Find out which file failed during this loop due to some reason. The value
     * assigned is the PCFile instance.
     */
    public static final String KEY_FILE = "file";

    /**
     * The token
     */
    private String token;

    /**
     * The files to move
     */
    private ArrayList<PCFile> files;

    /**
     * Might be a folderId or a rootFolderId (if you're moving them to the cloud root folder)
     */
    private long to_folder_id;

    /**
     * The move file class
     */
    private PCMoveFileSetup moveFileSetup;

    /**
     * The move folder class
     */
    private PCMoveFolderSetup moveFolderSetup;

    /**
     * We'll use a DB Reference to check if a folder already contains a child
     * with the same name and do not try to move it. Instead, notify of
     * conflict
     */
    private DBHelper DB_link;

    /**
     * The list is kept as passed, not copied, and the token is sent with every move in the batch.
     */
    public MoveMultipleResponseHandlerTask(ResultHandler handler, String token,
            ArrayList<PCFile> files, long to_folder_id) {
        super(handler);

        // init variables
        this.token = token;
        this.files = files;
        this.to_folder_id = to_folder_id;

        // init setups
        moveFileSetup = new PCMoveFileSetup();
        moveFolderSetup = new PCMoveFolderSetup();

        // init db link
        DB_link = DBHelper.getInstance();
    }

    /**
     * Pause, resume, cancel and restart do nothing, so once run starts it goes through every
     * entry.
     */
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
        // go through each of the files found here and move to the destination
        // notify of any possible duplicates
        // also, notify of any that it could not move to the folder
        for (PCFile forMove : files) {
            // Folders skip the name-conflict check, because the DB lookup below only finds child
            // files.
            if (forMove.isFolder) {
                // Each entry reports its own success or fail, so the handler gets one callback per
                // entry plus the closing success(null).
                if (moveFolder(forMove, to_folder_id)) {
                    success(forMove);
                } else {
                    // fail this one
                    Bundle b = new Bundle();

                    // folder has no duplicates
                    b.putBoolean(KEY_CONFLICT, false);
                    b.putSerializable(KEY_FILE, forMove);
                    fail(b);
                }
            } else {
                // safe-check if to_folder does not have the same child
                if (contains(forMove.name, to_folder_id)) {
                    Bundle b = new Bundle();

                    // folder does contain the same file (if its not a folder),
                    // no way to detect duplicate folders at the moment
                    b.putBoolean(KEY_CONFLICT, true);
                    // Only conflict failures carry KEY_DESTINATION; other failures carry
                    // KEY_CONFLICT false and KEY_FILE.
                    b.putLong(KEY_DESTINATION, to_folder_id);
                    b.putSerializable(KEY_FILE, forMove);
                    fail(b);
                } else {
                    if (moveFile(forMove.fileId, to_folder_id)) {
                        success(forMove);
                    } else {
                        // fail this one
                        Bundle b = new Bundle();

                        // folder has no duplicates
                        b.putBoolean(KEY_CONFLICT, false);
                        b.putSerializable(KEY_FILE, forMove);
                        fail(b);
                    }
                }
            }
        }

        // Sent after the loop even when some or all entries failed, and also for an empty list. It
        // marks the end of the batch, not overall success.
        success(null);
    }

    /**
     * Check if the {@link DBHelper} instance has folder with parent ID to_folder, containing {@code fileName} as a sub-object
     * @param fileName
     * @param to_folder
     * @return
     */
    private boolean contains(String fileName, long to_folder) {
        // check if this destination file id has a child file with such name
        long id = DB_link.getChildFileIdInParent(to_folder, fileName);

        // getChildFileIdInParent returns -1 when no child with that name is recorded.
        if (id != -1) {
            // yes, there is another file with such name
            return true;
        }

        // no such file
        return false;
    }

    /**
     * Synchronous method, moves folder {@code folder} to destination {@code to_folder}
     * @param folder
     * @param to_folder
     * @return
     */
    private boolean moveFolder(PCFile folder, long to_folder) {
        // try moving this folder in synchronous manner
        SLog.d("moving action", "moving " + folder.name + " to " + to_folder);
        Object response;

        try {

            // A null response and an IllegalArgumentException both count as a failed move, and
            // nothing is parsed.
            response = moveFolderSetup.doMoveFolder(token, folder.folderId,
                    to_folder);

            if (response == null) {
                return false;
            }
        } catch (IllegalArgumentException e) {
            SLog.e("Create Folder Error", e.getMessage());
            return false;
        }

        // A null result from parsing means the server did not confirm the move.
        PCFile movedFolder = moveFolderSetup.parseResponse(response);

        // return whether we succeeded or not
        return movedFolder != null;
    }

    /**
     * Synchronous method, moves file {@code file_id} to destination {@code to_folder}
     * @param file_id
     * @param to_folder
     * @return
     */
    private boolean moveFile(long file_id, long to_folder) {
        // try moving this file in synchronous manner
        SLog.d("moving action", "moving " + file_id + " to " + to_folder);
        Object response;

        try {
            response = moveFileSetup.doMoveFileQuery(token, file_id,
                    to_folder,
                    null);
            if (response == null) {
                return false;
            }
        } catch (IllegalArgumentException e) {
            SLog.e("Create Folder Error", e.getMessage());
            return false;
        }

        try {
            PCFile pastedFile = moveFileSetup
                    .parseResponse(response);

            // A NoSuchFieldException while parsing fails only this entry; the batch continues.
            return pastedFile != null;
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            return false;
        }
    }
}
