/*
 * Serializable holder for a dialog's title and whether the dialog can be cancelled, with chained
 * setters; cancelable defaults to true.
 */
package com.jallevo.library.utils;

import java.io.Serializable;

public class DialogDataHolder implements Serializable{
    /**
     * A fixed serialVersionUID keeps serialized instances readable after compatible changes to
     * this class.
     */
    private static final long serialVersionUID = 1666534047315317798L;

    private String title;
    private boolean cancelable = true;


    public String getTitle(){
        return title;
    }

    public boolean isCancelable(){
        return cancelable;
    }

    public DialogDataHolder setTitle(String title){
        this.title = title;
        return this;
    }

    public DialogDataHolder setCancelable(boolean cancelable){
        this.cancelable = cancelable;
        return this;
    }

}
