/*
 * Describes one file held back from a bulk move: the destination folder id, the file, and the
 * resolve action to apply later. equals and hashCode both use all three fields, so equal conflicts
 * also hash alike and collapse in hash-based sets.
 */
package com.jallevo.library.networking.task.move;

import android.support.annotation.Nullable;

import com.jallevo.library.model.PCFile;
import com.jallevo.library.navigation.NavigationPresenter;

import java.io.Serializable;

/**
 * Contains the data for the multiple conflicting files.
 * <p/>
 * @see com.jallevo.library.networking.task.move.BulkMoveMultipleResponseHandlerTask This class is created
 * in the BulkMoveMultipleResponseHandlerTask for conflicting files if shouldCheckForConflicts is true.
 */
public class ConflictData implements Serializable {
    private long toFolderId;
    private PCFile file;
    /**
     * Restricted by annotation to ResolveAction constants; the bulk move task always passes
     * RESOLVE_MOVE.
     */
    private @NavigationPresenter.ResolveAction int resolveAction;

    public ConflictData(long toFolderId, PCFile file, @NavigationPresenter.ResolveAction int resolveAction) {
        this.toFolderId = toFolderId;
        this.file = file;
        this.resolveAction = resolveAction;
    }


    public long getToFolderId() {
        return toFolderId;
    }

    @Nullable
    public PCFile getFile() {
        return file;
    }

    public @NavigationPresenter.ResolveAction int getResolveAction() {
        return resolveAction;
    }

    @Override
    public String toString() {
        // The text leaves out resolveAction, so two conflicts that differ only in their action
        // print the same.
        return "ErrorData{" +
                "toFolderId=" + toFolderId +
                ", file=" + file +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ConflictData conflictData = (ConflictData) o;

        if (toFolderId != conflictData.toFolderId) return false;
        if (resolveAction != conflictData.resolveAction) return false;
        // The file comparison is null-safe: two conflicts with null files and the same folder and
        // action are equal.
        return file != null ? file.equals(conflictData.file) : conflictData.file == null;

    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int by XORing its high and low halves; for example, id 42
        // has zero high bits and contributes 42.
        int result = (int) (toFolderId ^ (toFolderId >>> 32));
        result = 31 * result + (file != null ? file.hashCode() : 0);
        result = 31 * result + resolveAction;
        return result;
    }
}
