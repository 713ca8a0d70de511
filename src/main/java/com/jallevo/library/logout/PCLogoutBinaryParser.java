/*
 * Logout response parser wired at construction to the error handler of the application singleton.
 */
package com.jallevo.library.logout;

import com.jallevo.library.BaseApplication;
import com.jallevo.library.networking.parser.BaseBinaryParser;

public class PCLogoutBinaryParser extends BaseBinaryParser {

	public PCLogoutBinaryParser(Object response) {
		super(response, BaseApplication.getInstance().getErrorHandler());
	}
}
