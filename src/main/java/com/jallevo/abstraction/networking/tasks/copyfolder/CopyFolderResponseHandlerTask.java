/*
 * Copies a folder tree into a destination folder, working level by level through copyFolder. At
 * each level it looks up the matching destination subfolder in the local database and creates it
 * if it is missing. It then recurses into child folders and collects the remaining files into one
 * bulk copy request for that level. Each skipped or failed child is reported through fail(name).
 * run then finishes with success(null) or fail(null), depending only on the top level.
 */
package com.jallevo.abstraction.networking.tasks.copyfolder;

import com.jallevo.library.database.DBHelper;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.networking.ResponseHandlerTask;
import com.jallevo.library.networking.ResultHandler;
import com.jallevo.library.networking.api.PCloudAPIDebug;
import com.jallevo.library.networking.folders.CreateFolderSetup;
import com.jallevo.library.networking.task.copy.PCBulkCopySetup;
import com.jallevo.library.utils.SLog;

import java.util.ArrayList;

public class CopyFolderResponseHandlerTask extends ResponseHandlerTask {

    private DBHelper DB_link;

    private CreateFolderSetup createFolderSetup;
    /**
     * One bulk-copy setup is shared by every recursion level and reused for each request.
     */
    private PCBulkCopySetup copyFileSetup;

    private PCFile folder;
    private long to_folder_id;

    /**
     * The token is sent only with bulk copy requests; folder creation goes through
     * CreateFolderSetup, which is not given it.
     */
    private String token;

    public CopyFolderResponseHandlerTask(ResultHandler result_handler, String cur_token, PCFile cur_folder, long to_folder_id) {
        super(result_handler);

        this.token = cur_token;
        this.folder = cur_folder;
        this.to_folder_id = to_folder_id;

        this.copyFileSetup = new PCBulkCopySetup();
        // copyFolder rebuilds this setup before every createFolder call, so the folder that gets
        // created matches the current recursion level.
        this.createFolderSetup = new CreateFolderSetup(cur_folder.name, to_folder_id);
        this.DB_link = DBHelper.getInstance();
    }

    /**
     * These lifecycle hooks do nothing, so once run starts it goes on until the whole tree has
     * been walked.
     */
    @Override
    public void pauseTask() {
        return;
    }

    @Override
    public void resumeTask() {
        return;
    }

    @Override
    public void cancelTask() {
        return;
    }

    @Override
    public void restartTask() {
        return;
    }

    @Override
    public void run() {
        // Only the outcome for the root folder decides between success(null) and fail(null).
        if(copyFolder(this.folder,this.to_folder_id)) {
            success(null);
        }
        else {
            fail(null);
        }

    }

    private boolean copyFolder(PCFile cur_folder,long to_folder) {

        SLog.d("coping action", "coping " + cur_folder.name + " to " + to_folder);

        long destinationFolderId;

        SLog.d("getting childId", to_folder);
        // A folder with the same name already in the destination is reused, so copying into a tree
        // that partly exists merges into it; -1 means no such child.
        destinationFolderId = DB_link.getChildFolderIdInParent(to_folder, cur_folder.name);
        SLog.d("child folderId got",destinationFolderId);

        if(destinationFolderId == -1){
            SLog.d("destination","destination not found so creating");
            // The setup holds a fixed name and parent, so it must be rebuilt for this level before
            // createFolder is called.
            this.createFolderSetup = new CreateFolderSetup(cur_folder.name, to_folder);
            PCFile createdFolder = createFolder();
            if (createdFolder != null) {
                destinationFolderId = createdFolder.folderId;
            }
        }

        // This catches both a failed lookup and a failed creation, because createFolder returns
        // null and the id stays -1.
        if(destinationFolderId == -1){
            SLog.e("error","No destination folder");
            return false;
        }

        // Failures of single children are reported via fail(name); the result reflects the bulk copy only
        boolean result_code = true;
        SLog.d("getting folder children", cur_folder.name);
        // Children are read from the local database, not from the server.
        ArrayList<PCFile> result = DB_link.getChildren(cur_folder.folderId, 4, true, true);
        SLog.d("starting copy for", cur_folder.name);
        PCFile file;
        ArrayList<PCFile> localfiles = new ArrayList<PCFile>();
        for (PCFile childrenChild : result) {
            file = childrenChild;
            if (file.isFolder) {
                SLog.d("coping", file.name);
                if (!copyFolder(file, destinationFolderId)) {
                    fail(file.name);
                }
                SLog.d("copied", file.name);
            } else {
                SLog.d("coping", file.name);
                // A file whose name already exists in the destination is not overwritten; it is
                // left out of the bulk copy and reported instead.
                if(contains(file.name,destinationFolderId)){
                    fail(file.name);
                }else{
                    localfiles.add(file);
                }
                SLog.d("copied", file.name);
            }
        }
        // All non-conflicting files of this level go in one request; the list may be empty when a
        // folder holds only subfolders or conflicts.
        if(!this.bulkCopyFile(localfiles.toArray(new PCFile[localfiles.size()]), destinationFolderId)){
            result_code = false;
        }
        return result_code;
    }

    private boolean contains(String name, long to_folder){
        // A lookup by name among the destination's child files; -1 means absent.
        long id = this.DB_link.getChildFileIdInParent(to_folder,name);
        return (id!=-1);
    }

    private PCFile createFolder() {
        PCFile result = null;
        try {
            // An IllegalArgumentException is logged and turned into a null result; other
            // exceptions pass through to run.
            result = this.createFolderSetup.doQuery();
        } catch (IllegalArgumentException e) {
            SLog.e("Create Folder Error", e.getMessage());
        }
        return result;
    }

    private boolean bulkCopyFile(PCFile[] files, long to_folder){
        PCFile pastedFile;
        Object[] multi_responce;
        try{
            // A null response or an IllegalArgumentException counts as failure of the whole batch.
            multi_responce = this.copyFileSetup.doCopyFileQuery(token, files, to_folder);
            if (multi_responce == null) {
                return false;
            }
        } catch (IllegalArgumentException e) {
            SLog.e("Create Folder Error", e.getMessage());
            return false;
        }
        boolean result = true;
        // Every response item is printed and parsed, even after one has failed; any unparsable
        // item makes the result false.
        for(Object responce: multi_responce){
            PCloudAPIDebug.print(responce);
            pastedFile = this.copyFileSetup.parseResponse(responce);
            if (pastedFile == null) {
                result = false;
            }
        }
        return result;
    }

}
