/*
 * Response parser for the set-language command; it only wires the application's error handler into
 * BaseBinaryParser.
 */
package com.jallevo.library.networking.task.setlanguage;

import com.jallevo.library.BaseApplication;
import com.jallevo.library.networking.parser.BaseBinaryParser;

public class PCSetLangBinaryParser extends BaseBinaryParser {

    public PCSetLangBinaryParser(Object json) {
        super( json, BaseApplication.getInstance().getErrorHandler());
    }

}
