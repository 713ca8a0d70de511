/*
 * Reads a change-share reply; all of its parsing comes from PCAllDiffBinaryParser, with nothing
 * added.
 */
package com.jallevo.abstraction.networking.tasks.changeshare;

import com.jallevo.library.networking.parser.PCAllDiffBinaryParser;

public class PCChangeShareParser extends PCAllDiffBinaryParser{
    public PCChangeShareParser(Object result){
        super(result);
    }
}
