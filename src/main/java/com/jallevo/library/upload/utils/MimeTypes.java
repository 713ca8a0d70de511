package com.jallevo.library.upload.utils;

import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.jallevo.library.utils.FileUtils;

import java.util.HashMap;
import java.util.Map;

public class MimeTypes {

	private Map<String, String> mMimeTypes;

    public MimeTypes(){
        mMimeTypes = new HashMap<String, String>();
    }

    /**
     * Keys are lowercased so lookups are case-insensitive. Putting the same extension again
     * replaces the earlier type.
     */
    public void put(String mimeType, String extension) {
		String lowExtension = extension.toLowerCase();
		mMimeTypes.put(lowExtension, mimeType);
	}

	public String getMimeType(String fileName) {

		String extension = FileUtils.getExtension(fileName);
		String mimetype;
		if (extension.length() > 0) {
			// The system lookup drops the extension's first character. The custom table is queried
			// with the full lowercased extension, so keys given to put must be in that same form.
			mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.substring(1));
			if (mimetype != null) {
				return mimetype;
			}
		}

		extension = extension.toLowerCase();
		mimetype = mMimeTypes.get(extension);
		if (mimetype == null) {
			mimetype = "*/*";
		}
		return mimetype;
	}

	public String getMimeType(Uri uri) {
		return getMimeType(FileUtils.getFile(uri).getName());
	}
}
