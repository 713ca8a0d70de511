/*
 * Builds the "renamefolder" command from the folderid, toname and iconformat parameters and parses
 * its reply. parseResponse returns the folder as a PCFile on success, or runs the parser's error
 * handler and returns null.
 */
package com.jallevo.library.networking.task.renamefolder;

import com.jallevo.library.model.PCFile;
import com.jallevo.library.networking.BaseSetup;

public class PCRenameFolderSetup extends BaseSetup <PCFile> {

    public PCRenameFolderSetup(long target_folder_id, String new_name) {
        addParam("folderid", target_folder_id);
        addParam("toname", new_name);
        addParam("iconformat", "id");
    }

    @Override
    protected String getCommand() {
        return "renamefolder";
    }

    @Override
    public PCFile parseResponse(Object jsonResult) {
        PCFile file = null;

        PCRenameFolderBinaryParser parser = new PCRenameFolderBinaryParser(jsonResult);
        if (!parser.isQuerySuccesfull()) {
            parser.handleError();
        }
        else {
            // parseRenamedFile already catches its own parse error, so no try block is needed
            // here.
            file = parser.parseRenamedFile();
        }

        return file;
    }

}
