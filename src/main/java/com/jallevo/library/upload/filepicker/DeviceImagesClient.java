/*
 * Collects the file paths of images in external MediaStore storage and posts them as a
 * GalleryPhotosLoadedEvent. loadDeviceImages passes a Runnable to APIConnector.execute, and that
 * Runnable runs getGalleryPhotos and posts the resulting list through eventDriver with postSticky.
 */
package com.jallevo.library.upload.filepicker;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;

import com.jallevo.library.BaseApplication;
import com.jallevo.library.clients.EventDrivenClient;

import java.util.ArrayList;

public class DeviceImagesClient extends EventDrivenClient
{

	public void loadDeviceImages()
	{
		APIConnector.execute(new Runnable()
		{
			@Override
			public void run()
			{
				ArrayList<String> paths = getGalleryPhotos();
				eventDriver.postSticky(new GalleryPhotosLoadedEvent(paths));
			}
		});
	}

	private ArrayList<String> getGalleryPhotos()
	{
		ArrayList<String> paths = new ArrayList<String>();
		try
		{
			final String[] columns = { MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID };
			// Sorting by _ID descending puts the most recently inserted images first.
			final String orderBy = MediaStore.Images.Media._ID + " desc";

			ContentResolver resolver = BaseApplication.getInstance().getContentResolver();

			Cursor imagecursor = resolver.query( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null, orderBy );

			// A null or empty cursor leaves the list empty, so listeners get an event with an
			// empty list rather than none.
			if( imagecursor != null && imagecursor.getCount() > 0 )
			{
				while( imagecursor.moveToNext() )
				{
					// The column index is looked up for each row, and the DATA column holds the
					// file path that is added to the list.
					int dataColumnIndex = imagecursor.getColumnIndex( MediaStore.Images.Media.DATA );
					paths.add( imagecursor.getString( dataColumnIndex ) );
				}
			}

			if( imagecursor != null )
			{
				imagecursor.close();
			}
		}
		catch( Exception e )
		{
			// Any failure is only printed, and whatever paths were collected before it are still
			// returned.
			e.printStackTrace();
		}
		return paths;
	}
}
