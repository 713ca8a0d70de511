/*
 * Parses a folder-move response by calling the inherited parseFolder, and returns null instead of
 * throwing when that parse raises NoSuchFieldException.
 */
package com.jallevo.abstraction.networking.tasks.movefolder;

import com.jallevo.library.model.PCFile;
import com.jallevo.library.networking.parser.PCAllDiffBinaryParser;

public class PCMoveFolderBinaryParser extends PCAllDiffBinaryParser{

	public PCMoveFolderBinaryParser(Object response) {
		super(response);
	}

	public PCFile parsePastedFile () {
		PCFile file = null;

        try {
            file = parseFolder();
        }
        catch (NoSuchFieldException ex) {

        }

		return file;
		
	}


}
