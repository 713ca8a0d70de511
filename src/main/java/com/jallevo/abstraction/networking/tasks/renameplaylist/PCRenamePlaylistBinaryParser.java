/*
 * Parses a rename-playlist response, using the error handler taken from the BaseApplication
 * instance at construction.
 */
package com.jallevo.abstraction.networking.tasks.renameplaylist;

import com.jallevo.library.BaseApplication;
import com.jallevo.library.networking.parser.BaseBinaryParser;

public class PCRenamePlaylistBinaryParser extends BaseBinaryParser {

	public PCRenamePlaylistBinaryParser(Object response) {
		super(response, BaseApplication.getInstance().getErrorHandler());
	}

}
