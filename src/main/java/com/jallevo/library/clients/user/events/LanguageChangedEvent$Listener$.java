/*
 * Unlike the main-thread helpers, this dispatcher calls the listener's plain onEvent callback
 * after casting the untyped object to LanguageChangedEvent.
 */
package com.jallevo.library.clients.user.events;

import com.jallevo.library.clients.EventDriver;

public abstract class LanguageChangedEvent$Listener$ implements EventDriver.EventListener<LanguageChangedEvent>{

    public static void onEvent(LanguageChangedEvent.Listener listener, Object theEvent)
    {
        listener.onEvent((LanguageChangedEvent) theEvent);
    }
}
