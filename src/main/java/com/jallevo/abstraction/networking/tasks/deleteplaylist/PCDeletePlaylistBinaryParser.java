/*
 * Binds a raw delete-playlist reply to the application's shared error handler so the base parser
 * can check and report it.
 */
package com.jallevo.abstraction.networking.tasks.deleteplaylist;

import com.jallevo.library.BaseApplication;
import com.jallevo.library.networking.parser.BaseBinaryParser;

public class PCDeletePlaylistBinaryParser extends BaseBinaryParser{

	public PCDeletePlaylistBinaryParser(Object reponse) {
		super(reponse, BaseApplication.getInstance().getErrorHandler());
	}	
}
