/*
 * Parses a rename-file response into a PCFile. parseRenamedFile takes the "metadata" map out of
 * the response and hands it to parseFile, which reuses the inherited file parsing and then adds
 * the deletedfileid field.
 */
package com.jallevo.library.networking.task.renamefile;

import com.jallevo.library.model.PCFile;
import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.library.networking.parser.PCAllDiffBinaryParser;

import java.util.Map;

public class PCRenameFileBinaryParser extends PCAllDiffBinaryParser {

    public PCRenameFileBinaryParser(Object response) {
        super(response);

    }

    @SuppressWarnings("unchecked")
    public PCFile parseRenamedFile() throws NoSuchFieldException {
        Map<String, Object> metamap = PCloudAPI.resultOptMap(response, "metadata");

        // A response with no "metadata" entry yields null, which the setup passes on as its
        // result.
        if (metamap == null) {
            return null;
        }

        return parseFile(metamap);
    }

    @Override
    @SuppressWarnings("rawtypes")
    protected PCFile parseFile(Map metamap) throws NoSuchFieldException {
        PCFile file = super.parseFile(metamap);
        // -1L is passed as the default value for deletedfileid.
        file.deletedfileid = PCloudAPI.getValueOrDefault(metamap, "deletedfileid", Long.class, -1L);
        return file;
    }

}
