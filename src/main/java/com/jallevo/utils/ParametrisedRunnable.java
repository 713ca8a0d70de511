/*
 * Runnable base that keeps one constructor argument in data for subclasses.
 */
package com.jallevo.utils;

public abstract class ParametrisedRunnable implements Runnable{

    protected Object data;

    public ParametrisedRunnable(Object data){
        this.data = data;
    }

}
