/*
 * Collects the outcome of a bulk copy or move: name conflicts waiting to be resolved, metadata of
 * items the server returned as copied, and a success flag. The getters return the live lists, so
 * changes made through them show up here.
 */
package com.jallevo.library.networking.task.copy;

import android.support.annotation.NonNull;

import com.jallevo.library.model.PCFile;
import com.jallevo.library.networking.task.move.ConflictData;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class BulkCopyOrMoveResponse {

    private boolean hasSuccess = false;
    private List<ConflictData> conflicts = new LinkedList<>();

    private List<PCFile> modifiedFiles = new ArrayList<>();

    public BulkCopyOrMoveResponse(){

    }

    public void addConflict(@NonNull ConflictData conflictData){
        conflicts.add(conflictData);
    }

    public List<ConflictData> getConflicts(){
        return conflicts;
    }

    public void addModifiedFile(@NonNull PCFile fileMetadata){
        modifiedFiles.add(fileMetadata);
    }

    public List<PCFile> getModifiedFiles(){
        return modifiedFiles;
    }

    /**
     * Success holds if the flag was set or any modified file was recorded, so addModifiedFile
     * alone is enough to report success.
     */
    public boolean hasSuccess(){
        return hasSuccess || !modifiedFiles.isEmpty();
    }

    public void setHasSuccess(boolean has){
        this.hasSuccess = has;
    }

    @Override
    public String toString() {
        // The conflicts list is labelled "errors", and modifiedFiles is left out.
        return "BulkCopyOrMoveResponse{" +
                "errors=" + conflicts +
                ", hasSuccess=" + hasSuccess +
                '}';
    }
}
