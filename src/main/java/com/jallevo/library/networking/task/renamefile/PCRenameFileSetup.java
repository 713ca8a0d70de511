/*
 * Builds and reads the "renamefile" command. The constructor fills the request parameters,
 * getCommand names the command, and parseResponse turns the reply into the renamed PCFile or null.
 */
package com.jallevo.library.networking.task.renamefile;

import com.jallevo.library.model.PCFile;
import com.jallevo.library.networking.BaseSetup;

public class PCRenameFileSetup extends BaseSetup <PCFile> {

    public PCRenameFileSetup(long target_file_id, String new_name) {
        addParam("fileid", target_file_id);
        addParam("toname", new_name);
        // Sent with every rename request, along with the file id and the new name.
        addParam("iconformat", "id");
    }

    @Override
    protected String getCommand() {
        return "renamefile";
    }

    @Override
    public PCFile parseResponse(Object jsonResult) {
        PCFile file = null;

        PCRenameFileBinaryParser parser = new PCRenameFileBinaryParser(jsonResult);
        // On an unsuccessful reply the parser's error handler runs and null is returned. A
        // NoSuchFieldException from parsing is printed and also yields null.
        if (!parser.isQuerySuccesfull()) {
            parser.handleError();
        }
        else {
            try {
                file = parser.parseRenamedFile();
            }
            catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }

        return file;
    }

}
