/*
 * Parses a remove-from-playlist response, using the error handler taken from the BaseApplication
 * instance at construction.
 */
package com.jallevo.abstraction.networking.tasks.removefilefromplaylist;

import com.jallevo.library.BaseApplication;
import com.jallevo.library.networking.parser.BaseBinaryParser;

public class PCRemoveFileFromPlaylistBinaryParser extends BaseBinaryParser {

	public PCRemoveFileFromPlaylistBinaryParser(Object response) {
		super(response, BaseApplication.getInstance().getErrorHandler());
	}

}
