/*
 * Reports a favourite change as the file, its State and whether the change succeeded, all set at
 * construction; its Listener extends the plain EventListener, not the main-thread one.
 */
package com.jallevo.library.favourites;

import com.jallevo.library.clients.EventDriver;
import com.jallevo.library.model.PCFile;

public class FavouriteChangedEvent {

    private PCFile file;
    private State state;
    private boolean success;

    public FavouriteChangedEvent(PCFile file, State state, boolean success) {
        this.file = file;
        this.state = state;
        this.success = success;
    }

    public PCFile getFile() {
        return file;
    }

    public State getState() {
        return state;
    }

    public boolean isSuccess() {
        return success;
    }

    /**
     * Two values only, so a file is either favourite or not.
     */
    public enum State {
        FAVOURITE, NOT_FAVOURITE
    }

    public interface Listener extends EventDriver.EventListener<FavouriteChangedEvent> {

    }
}
