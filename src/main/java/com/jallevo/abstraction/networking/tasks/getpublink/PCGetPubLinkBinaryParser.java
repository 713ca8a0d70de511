/*
 * Reads the link field from a public or upload link response. fetchLink and fetchtLinkFromResponse
 * read the same key, and each throws InputMismatchException when resultOptString yields null for
 * it. parseResponse in the setup classes does not catch that exception.
 */
package com.jallevo.abstraction.networking.tasks.getpublink;

import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.library.networking.parser.PCUserInfoBinaryParser;

import java.util.InputMismatchException;

public class PCGetPubLinkBinaryParser extends PCUserInfoBinaryParser {

	public PCGetPubLinkBinaryParser(Object response) {
		super(response);
	}

	public String fetchLink(){
		String result = null;
		result = PCloudAPI.resultOptString(response, "link");
		if(result == null)
			throw new InputMismatchException("no link field");
		return result;
	}
	
	public String fetchtLinkFromResponse() {
		String result = null;
		result = PCloudAPI.resultOptString(response, "link");
		if(result == null)
			throw new InputMismatchException("no link field");
		return result;
	}

}
