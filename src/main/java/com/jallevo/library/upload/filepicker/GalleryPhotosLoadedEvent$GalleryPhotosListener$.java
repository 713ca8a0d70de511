package com.jallevo.library.upload.filepicker;

import com.jallevo.library.clients.EventDriver;

public abstract class GalleryPhotosLoadedEvent$GalleryPhotosListener$ implements EventDriver.EventMainThreadListener<GalleryPhotosLoadedEvent>
{
	/**
	 * Casts the untyped event, so passing anything other than GalleryPhotosLoadedEvent throws
	 * ClassCastException.
	 */
	public static void onEventMainThread( GalleryPhotosLoadedEvent.GalleryPhotosListener listener, Object event )
	{
		listener.onEventMainThread( (GalleryPhotosLoadedEvent) event );
	}
}
