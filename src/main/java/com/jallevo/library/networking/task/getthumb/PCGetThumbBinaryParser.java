/*
 * Thumbnail link parser that adds nothing to PCGetLinkBinaryParser and inherits all of its
 * parsing.
 */
package com.jallevo.library.networking.task.getthumb;

public class PCGetThumbBinaryParser extends PCGetLinkBinaryParser {

	public PCGetThumbBinaryParser(Object response) {
		super(response);
	}
}
