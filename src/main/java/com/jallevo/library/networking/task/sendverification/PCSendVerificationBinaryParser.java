/*
 * Response parser for sending the verification email; it only wires the application's error
 * handler into BaseBinaryParser.
 */
package com.jallevo.library.networking.task.sendverification;

import com.jallevo.library.BaseApplication;
import com.jallevo.library.networking.parser.BaseBinaryParser;

public class PCSendVerificationBinaryParser extends BaseBinaryParser {

    public PCSendVerificationBinaryParser(Object json) {
        super( json, BaseApplication.getInstance().getErrorHandler());
    }

}
