/*
 * Accept-share response parser that only forwards the raw response to PCAllDiffBinaryParser.
 */
package com.jallevo.abstraction.networking.tasks.acceptrequest;

import com.jallevo.library.networking.parser.PCAllDiffBinaryParser;

public class PCAcceptShareBinaryParser extends PCAllDiffBinaryParser{

    public PCAcceptShareBinaryParser(Object response) {
        super(response);
    }
}
