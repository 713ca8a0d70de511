/*
 * Extracts the file that a copy command produced from a response, reusing the inherited diff
 * parser's file parsing on the response's metadata map.
 */
package com.jallevo.library.networking.folders;

import com.jallevo.library.model.PCFile;
import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.library.networking.parser.PCAllDiffBinaryParser;

import java.util.Map;

public class PCCopyFileBinaryParser extends PCAllDiffBinaryParser {

	public PCCopyFileBinaryParser(Object response) {
		super(response);
	}

	/**
	 * Retrieves the metadata of the pasted PCFile.
	 * @return created <b>{@link com.jallevo.library.model.PCFile}</b> from parsing the response<br>
	 */
	public PCFile parsePastedFile(){
            PCFile newFile = null;
            
            // If no metadata map comes back, null is returned; if parseFile throws
            // NoSuchFieldException, the trace is printed and null is still returned.
            Map<String, Object> metadata = PCloudAPI.resultOptMap(response, "metadata");
            if(metadata != null){
                try {
                    newFile = parseFile(metadata);
                } catch (NoSuchFieldException ex) {
                    ex.printStackTrace();
                }
            }
            return newFile;
	}	
}
