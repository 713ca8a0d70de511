/*
 * Parses change-password responses with exactly the logic of PCLoginBinaryParser, adding nothing.
 */
package com.jallevo.library.networking.task.changepassword;

import com.jallevo.library.login.PCLoginBinaryParser;

public class PCChangepassBinaryParser extends PCLoginBinaryParser  {
	
	public PCChangepassBinaryParser(Object binaryResponse) {
		super(binaryResponse);
	}
}
