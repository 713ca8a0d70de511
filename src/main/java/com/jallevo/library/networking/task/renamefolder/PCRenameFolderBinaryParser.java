/*
 * Turns a rename-folder response into a PCFile, using the inherited parseFolder.
 */
package com.jallevo.library.networking.task.renamefolder;

import com.jallevo.library.model.PCFile;
import com.jallevo.library.networking.parser.PCAllDiffBinaryParser;

public class PCRenameFolderBinaryParser extends PCAllDiffBinaryParser {


    public PCRenameFolderBinaryParser(Object response) {
        super(response);
    }

    public PCFile parseRenamedFile() {
        PCFile file = null;

        try {
            // A NoSuchFieldException is printed and swallowed, so callers get null instead of an
            // exception.
            file = parseFolder();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        return file;
    }

}
