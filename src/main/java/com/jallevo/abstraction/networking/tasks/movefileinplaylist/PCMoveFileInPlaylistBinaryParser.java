/*
 * Parser for the collection_move response; it adds nothing to the base binary parser beyond
 * supplying the error handler obtained from the application instance.
 */
package com.jallevo.abstraction.networking.tasks.movefileinplaylist;

import com.jallevo.library.BaseApplication;
import com.jallevo.library.networking.parser.BaseBinaryParser;

public class PCMoveFileInPlaylistBinaryParser extends BaseBinaryParser{

	public PCMoveFileInPlaylistBinaryParser(Object response) {
		super(response, BaseApplication.getInstance().getErrorHandler());
	}
	
}
