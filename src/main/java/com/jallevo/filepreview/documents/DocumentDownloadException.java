/*
 * Checked exception that carries a numeric error code alongside its message. The non-PDF download
 * throws it on cancel.
 */
package com.jallevo.filepreview.documents;

public class DocumentDownloadException extends InterruptedException {
    private int errorCode;

    public DocumentDownloadException(int code, String detailMessage) {
        super(detailMessage);
        errorCode = code;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
