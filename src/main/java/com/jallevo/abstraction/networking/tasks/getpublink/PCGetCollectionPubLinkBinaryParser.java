/*
 * Parses the collection public link response with the application's error handler. getLink returns
 * whatever resultOptString gives for the link key, without the null check that
 * PCGetPubLinkBinaryParser applies.
 */
package com.jallevo.abstraction.networking.tasks.getpublink;

import com.jallevo.library.BaseApplication;
import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.library.networking.parser.BaseBinaryParser;

public class PCGetCollectionPubLinkBinaryParser extends BaseBinaryParser{

	public PCGetCollectionPubLinkBinaryParser(Object proportionSuccessResp) {
		super(proportionSuccessResp, BaseApplication.getInstance().getErrorHandler());
	}

	public String getLink() {
		String result = null;
		result = PCloudAPI.resultOptString(response, "link");
		return result;
	}
}
