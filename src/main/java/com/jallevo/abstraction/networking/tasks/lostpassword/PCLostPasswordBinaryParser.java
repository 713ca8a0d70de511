package com.jallevo.abstraction.networking.tasks.lostpassword;

import com.jallevo.library.networking.parser.PCUserInfoBinaryParser;

/**
 * A simple extension class to parse the response that this API returns after a
 * lost password call (lostpassword).
 */
public class PCLostPasswordBinaryParser extends PCUserInfoBinaryParser {
    /**
     * Adds nothing of its own; the lostpassword reply is read with the same rules as a user-info
     * reply.
     */
    public PCLostPasswordBinaryParser(Object response) {
        super(response);
    }
}
