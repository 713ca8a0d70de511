/*
 * Extracts the moved or copied file from a reply's metadata table using the inherited file
 * parsing.
 */
package com.jallevo.library.networking.task.move;

import com.jallevo.library.BaseApplication;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.library.networking.parser.PCAllDiffBinaryParser;

import java.util.Hashtable;

public class PCMoveFileBinaryParser extends PCAllDiffBinaryParser {
    public PCMoveFileBinaryParser(Object response) {
        super(response, BaseApplication.getInstance().getErrorHandler());
    }

    public PCFile parsePastedFile() throws NoSuchFieldException {
        @SuppressWarnings("unchecked")
        Hashtable<String, Object> metadata = (Hashtable<String, Object>)PCloudAPI.resultOptHashtable(response,"metadata");
        // Returns null when the reply has no "metadata" table instead of parsing an absent map.
        return metadata == null ? null : parseFile(metadata);
    }
}
