package com.jallevo.abstraction.networking.clients.download.events;

import com.jallevo.library.clients.EventDriver;

public abstract class SendPublicLinkEvent$Listener$ implements EventDriver.EventListener<SendPublicLinkEvent> {
  /**
   * Casts the raw event; any other type throws ClassCastException.
   */
  public static void onEvent(SendPublicLinkEvent.Listener _listener, final Object _eventObject) {
    _listener.onEvent((SendPublicLinkEvent) _eventObject);
  }
}
