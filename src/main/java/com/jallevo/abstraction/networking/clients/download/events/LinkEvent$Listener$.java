/*
 * A static helper that casts an untyped event object to LinkEvent and hands it to a listener's
 * main-thread callback. Passing any other type throws ClassCastException.
 */
package com.jallevo.abstraction.networking.clients.download.events;

import com.jallevo.library.clients.EventDriver;

public abstract class LinkEvent$Listener$ implements EventDriver.EventMainThreadListener<LinkEvent> {
  public static void onEventMainThread(LinkEvent.Listener _listener, final Object _eventObject) {
    _listener.onEventMainThread((LinkEvent) _eventObject);
  }
}
