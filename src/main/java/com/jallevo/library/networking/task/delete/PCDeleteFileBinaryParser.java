/*
 * Parses the file metadata from a delete reply, adding the isdeleted flag on top of the fields the
 * base parser reads.
 */
package com.jallevo.library.networking.task.delete;

import com.jallevo.library.BaseApplication;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.library.networking.parser.PCAllDiffBinaryParser;

import java.util.Hashtable;
import java.util.Map;

public class PCDeleteFileBinaryParser extends PCAllDiffBinaryParser {

    public PCDeleteFileBinaryParser(Object response) {
        super(response, BaseApplication.getInstance().getErrorHandler());
    }

    /**
     * Pulls the "metadata" table out of the raw response and runs it through the overridden
     * parseFile below.
     */
    public PCFile parseDeletedFile() throws NoSuchFieldException {
        @SuppressWarnings("unchecked")
        Hashtable<String, Object> metadata = (Hashtable<String, Object>)PCloudAPI.resultOptHashtable(response,"metadata");
        PCFile resultFile = parseFile(metadata);
        return resultFile;
    }

    @Override
    protected PCFile parseFile(Map metadata) throws NoSuchFieldException {
        PCFile deletedFile = super.parseFile(metadata);
        // isDeleted is only set when the key is present, so the model's default stays when it is
        // absent.
        Boolean isDeleted = PCloudAPI.resultOptBoolean(metadata, "isdeleted");
        if (isDeleted != null)
            deletedFile.isDeleted = isDeleted.booleanValue();
        return deletedFile;
    }
}
