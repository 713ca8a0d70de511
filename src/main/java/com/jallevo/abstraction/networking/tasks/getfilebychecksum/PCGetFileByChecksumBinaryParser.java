/*
 * Turns a getfilesbychecksum reply into PCFile objects, using BaseBinaryParser with the
 * application's error handler. Each entry of the reply's metadata array becomes one PCFile
 * carrying its name, fileid and parentfolderid. An empty array gives an empty list.
 */
package com.jallevo.abstraction.networking.tasks.getfilebychecksum;

import com.jallevo.library.BaseApplication;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.library.networking.parser.BaseBinaryParser;
import com.jallevo.library.utils.SLog;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class PCGetFileByChecksumBinaryParser extends BaseBinaryParser {

    public PCGetFileByChecksumBinaryParser(Object resp) {
        super(resp, BaseApplication.getInstance().getErrorHandler());
    }

    public List<PCFile> parseFileInfo() {
        Object[] metadata = PCloudAPI.resultOptArray(response, "metadata");

        SLog.i("PCGetFileByChecksumBinaryParser", "parseFileInfo " + metadata.length);

        List<PCFile> result;

        // Both branches build an empty ArrayList, and only the loop fills it. For example, two
        // metadata tables give a two-element list in reply order.
        if (metadata.length == 0) { // no results
            result = new ArrayList<>();
        } else {
            result = new ArrayList<>();

            for (int i = 0; i < metadata.length; i++) {
                // Each entry must be a Hashtable, otherwise the cast throws ClassCastException.
                Hashtable metaTable = (Hashtable) metadata[i];
                PCFile existingFile = new PCFile(PCloudAPI.resultOptString(metaTable, "name"));
                existingFile.fileId = PCloudAPI.resultOptLong(metaTable, "fileid");
                existingFile.parentfolder_id = PCloudAPI.resultOptLong(metaTable, "parentfolderid");

                result.add(existingFile);
            }
        }

        return result;
    }
}
