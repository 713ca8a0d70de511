package com.jallevo.library.utils;

/**
 * Progress dialog texts and flags given all at once: title, message, whether the progress is
 * indeterminate and whether the dialog can be cancelled.
 */
public class PCDialogDataHolder extends ProgressDialogDataHolder {

    private static final long serialVersionUID = -2735360771870163213L;

    public PCDialogDataHolder(String title, String message, boolean indeterminate, boolean cancelable) {
        setTitle(title);
        setMessage(message);
        setIndeterminate(indeterminate);
        setCancelable(cancelable);
    }
}
