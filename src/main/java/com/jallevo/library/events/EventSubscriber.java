/*
 * Contract for objects that attach and detach themselves as event listeners.
 */
package com.jallevo.library.events;

public interface EventSubscriber {
    void registerEventListener();
    void unregisterEventListener();
}
