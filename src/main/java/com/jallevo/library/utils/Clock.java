/*
 * Supplies wall-clock time in milliseconds through an instance method that a subclass can
 * override.
 */
package com.jallevo.library.utils;

public class Clock {

    public long currentTimeMillis(){
        return System.currentTimeMillis();
    }

}
