package com.jallevo.library.upload.filepicker;

import com.jallevo.library.clients.EventDriver;

import java.util.ArrayList;

/**
 * Carries gallery image paths from DeviceImagesClient. The list is kept as passed, not copied.
 */
public class GalleryPhotosLoadedEvent
{

	ArrayList<String> paths;

	public GalleryPhotosLoadedEvent( ArrayList<String> paths )
	{
		this.paths = paths;
	}

	public ArrayList<String> getPaths()
	{
		return paths;
	}

	public interface GalleryPhotosListener extends EventDriver.EventMainThreadListener<GalleryPhotosLoadedEvent>
	{
		void onEventMainThread( GalleryPhotosLoadedEvent event );
	}
}
