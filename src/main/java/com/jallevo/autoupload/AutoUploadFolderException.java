package com.jallevo.autoupload;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Exception carrying an error code, so that different failure reasons can be passed
 * without the need to create many different exception types.
 */
public class AutoUploadFolderException extends Exception {

    public static final int ERROR_NO_ROOT = -1;
    public static final int ERROR_NO_FOLDER = -2;

    /**
     * Source retention means lint checks the allowed codes at compile time. Nothing is enforced at
     * run time.
     */
    @IntDef({ERROR_NO_ROOT, ERROR_NO_FOLDER})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ERRORS {
    }

    @ERRORS
    private final int errorCode;

    public AutoUploadFolderException(@ERRORS int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public String getMessage() {
        // For example, ERROR_NO_FOLDER gives "Error code -2".
        return "Error code " + errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
