package com.jallevo.abstraction.networking.tasks.receivevivapayment;

import com.jallevo.library.BaseApplication;
import com.jallevo.library.networking.parser.BaseBinaryParser;

/**
 * BinaryParser class for retrieving the parsed results of the 
 * receivevivapayment API call.
 *
 */
public class PCReceiveVivaPaymentBinaryParser extends BaseBinaryParser{

	/**
	 * Uses the application-wide error handler, so handleError reports through it.
	 */
	public PCReceiveVivaPaymentBinaryParser(Object response) {
		super(response, BaseApplication.getInstance().getErrorHandler());
	}

}
