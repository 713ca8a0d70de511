/*
 * Binds a raw delete-download-link reply to the application's shared error handler so the base
 * parser can check and report it.
 */
package com.jallevo.abstraction.networking.tasks.deletedownlink;

import com.jallevo.library.BaseApplication;
import com.jallevo.library.networking.parser.BaseBinaryParser;

public class PCDeleteDownLinkBinaryParser extends BaseBinaryParser{

    public PCDeleteDownLinkBinaryParser(Object reponse) {
    	super(reponse, BaseApplication.getInstance().getErrorHandler());
	}
}
