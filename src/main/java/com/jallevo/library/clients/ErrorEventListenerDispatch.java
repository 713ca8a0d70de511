package com.jallevo.library.clients;

/**
 * Forwards an untyped event to an {@link ErrorEvent.Listener}.
 */
public abstract class ErrorEventListenerDispatch implements EventDriver.EventListener<ErrorEvent> {

    /**
     * Throws ClassCastException if the event is not an ErrorEvent.
     */
    public static void onEvent(ErrorEvent.Listener errorEventListener, Object event) {
        errorEventListener.onEvent((ErrorEvent) event);
    }
}
