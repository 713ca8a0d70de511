/*
 * Pairs a result code with the affected file on success, or with an error message and no file on
 * failure.
 */
package com.jallevo.library.networking.folders;

import android.support.annotation.NonNull;

import com.jallevo.library.model.PCFile;
import com.jallevo.library.networking.BaseResponse;

import org.jetbrains.annotations.Nullable;

public class FileResponse extends BaseResponse {
    @Nullable
    private final PCFile file;

    public FileResponse(int result, @NonNull PCFile file) {
        super(result);
        this.file = file;
    }

    /**
     * Used for failures. getFile() returns null for any response built through this constructor.
     */
    public FileResponse(int result, String error, String reason) {
        super(result, error);
        file = null;
    }

    @Nullable
    public PCFile getFile() {
        return file;
    }
}
