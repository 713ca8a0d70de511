/*
 * Static dispatch helper that casts a raw event object to FolderResyncFinishedEvent and passes it
 * to the listener's main-thread callback. An object of any other type throws ClassCastException.
 */
package com.jallevo.abstraction.networking.clients;

import com.jallevo.library.clients.EventDriver;

public abstract class FolderResyncClient$FolderResyncFinishedEvent$Listener$ implements EventDriver.EventMainThreadListener<FolderResyncClient.FolderResyncFinishedEvent>{

	public static void onEventMainThread(FolderResyncClient.FolderResyncFinishedEvent.Listener listener, Object event){
		listener.onEventMainThread((FolderResyncClient.FolderResyncFinishedEvent) event);
	}
}
