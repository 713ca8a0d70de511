/*
 * Parses the folder returned by a folder move reply.
 */
package com.jallevo.library.networking.task.move;

import com.jallevo.library.BaseApplication;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.networking.parser.PCAllDiffBinaryParser;

public class PCMoveFolderBinaryParser extends PCAllDiffBinaryParser {
    public PCMoveFolderBinaryParser(Object response) {
        super(response, BaseApplication.getInstance().getErrorHandler());
    }

    /**
     * Never lets NoSuchFieldException escape, so callers only need a null check.
     */
    public PCFile parsePastedFile() {
        PCFile resultFile = null;
        try {
            resultFile = parseFolder();
        } catch (NoSuchFieldException ex) {
            // missing fields leave the result as null
        }
        return resultFile;
    }

}
