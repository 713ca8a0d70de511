/*
 * Carries an integer status fixed at construction, and declares a main-thread listener type for it
 * that adds no method.
 */
package com.jallevo.library.events;

import com.jallevo.library.clients.EventDriver;

public class CryptoLockEvent {
    public CryptoLockEvent(int status) {
        this.status = status;
    }

    private final int status;

    public int getStatus() {return status;}

    public interface Listener extends EventDriver.EventMainThreadListener<CryptoLockEvent> {

    }
}
