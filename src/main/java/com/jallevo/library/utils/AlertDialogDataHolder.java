/*
 * Carries the content of an alert dialog as one Serializable value: title, message, the texts of
 * up to three buttons, and whether the dialog can be cancelled. Each setter returns the same
 * instance, so a whole dialog is described in one chain, such as new
 * AlertDialogDataHolder().setTitle(t).setMessage(m).setCancelable(false).
 */
package com.jallevo.library.utils;

import java.io.Serializable;

public class AlertDialogDataHolder implements Serializable{
    private String title, message;
    private String confirmButtonText, cancelButtonText, neutralButtonText;
    /**
     * Defaults to true; only setCancelable(false) changes it.
     */
    private boolean cancelable = true;

    public AlertDialogDataHolder setTitle(String title){
        this.title = title;
        return this;
    }

    public AlertDialogDataHolder setMessage(String message){
        this.message = message;
        return this;
    }

    public AlertDialogDataHolder setConfirmButtonText(String text){
        confirmButtonText = text;
        return this;
    }

    public AlertDialogDataHolder setCancelButtonText(String text){
        cancelButtonText = text;
        return this;
    }

    public AlertDialogDataHolder setNeutralButtonText(String text){
        neutralButtonText = text;
        return this;
    }

    public AlertDialogDataHolder setCancelable(boolean cancelable){
        this.cancelable = cancelable;
        return this;
    }

    public String getConfirmButtonText(){
        return confirmButtonText;
    }

    public String getCancelButtonText(){
        return cancelButtonText;
    }

    public String getNeutralButtonText(){
        return neutralButtonText;
    }

    public String getTitle(){
        return title;
    }

    public String getMessage(){
        return message;
    }

    public boolean isCancelable(){
        return cancelable;
    }
}
