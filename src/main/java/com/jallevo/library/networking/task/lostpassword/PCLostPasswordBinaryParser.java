/*
 * Parses lostpassword responses using the inherited PCUserInfoBinaryParser logic unchanged.
 */
package com.jallevo.library.networking.task.lostpassword;

import com.jallevo.library.networking.parser.PCUserInfoBinaryParser;

public class PCLostPasswordBinaryParser extends PCUserInfoBinaryParser {

    public PCLostPasswordBinaryParser(Object jsonObject) {
        super(jsonObject);
    }
}
