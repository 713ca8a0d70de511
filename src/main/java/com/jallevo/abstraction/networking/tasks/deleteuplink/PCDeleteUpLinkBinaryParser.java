/*
 * Binds a raw delete-upload-link reply to the application's shared error handler so the base
 * parser can check and report it.
 */
package com.jallevo.abstraction.networking.tasks.deleteuplink;

import com.jallevo.library.BaseApplication;
import com.jallevo.library.networking.parser.BaseBinaryParser;

public class PCDeleteUpLinkBinaryParser extends BaseBinaryParser{

    public PCDeleteUpLinkBinaryParser(Object reponse) {
    	super(reponse, BaseApplication.getInstance().getErrorHandler());
	}
}
