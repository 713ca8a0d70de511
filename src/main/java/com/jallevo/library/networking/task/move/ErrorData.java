/*
 * Serializable record describing one move item that needs handling. It holds the destination
 * folder id, the file involved, whether the item is a conflict, and the resolve action chosen for
 * it. Being Serializable lets it be passed where objects must be serialized.
 */
package com.jallevo.library.networking.task.move;

import android.support.annotation.Nullable;

import com.jallevo.library.model.PCFile;
import com.jallevo.library.navigation.NavigationPresenter;

import java.io.Serializable;

public class ErrorData implements Serializable {
    private long toFolderId;
    private PCFile file;
    private boolean isConflict;
    /**
     * The annotation limits this int to NavigationPresenter.ResolveAction constants for annotation
     * checking, but nothing enforces it at runtime.
     */
    @NavigationPresenter.ResolveAction
    private int resolveAction;

    public ErrorData(long toFolderId, PCFile file, boolean isConflict, @NavigationPresenter.ResolveAction int resolveAction) {
        this.toFolderId = toFolderId;
        this.file = file;
        this.isConflict = isConflict;
        this.resolveAction = resolveAction;
    }

    public long getToFolderId() {
        return toFolderId;
    }

    @Nullable
    public PCFile getFile() {
        return file;
    }

    public boolean isConflict() {
        return isConflict;
    }

    @NavigationPresenter.ResolveAction
    public int getResolveAction() {
        return resolveAction;
    }

    /**
     * resolveAction is not part of this text form.
     */
    @Override
    public String toString() {
        return "ErrorData{" +
                "toFolderId=" + toFolderId +
                ", file=" + file +
                ", isConflict=" + isConflict +
                '}';
    }
}
