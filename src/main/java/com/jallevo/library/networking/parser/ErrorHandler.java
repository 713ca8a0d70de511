package com.jallevo.library.networking.parser;

/**
 * A listener for an error catched during parsing of a response
 */
public interface ErrorHandler {

	/**
	 * Error listener
	 * @param errorCode - an error code which will help you identify the error.
	 * @param error - the error passed from the API.
	 */
	public void onError(int errorCode, String error);
}
