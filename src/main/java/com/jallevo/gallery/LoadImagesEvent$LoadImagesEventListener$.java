/*
 * Static bridge that casts a raw event to LoadImagesEvent and forwards it to the given listener's
 * onEventMainThread.
 */
package com.jallevo.gallery;

import com.jallevo.library.clients.EventDriver;

public abstract class LoadImagesEvent$LoadImagesEventListener$ implements EventDriver.EventMainThreadListener<LoadImagesEvent> {
	public static void onEventMainThread(LoadImagesEvent.LoadImagesEventListener loadImagesEventListener, Object anEvent) {
		loadImagesEventListener.onEventMainThread((LoadImagesEvent) anEvent);
	}
}
